package com.telrania.modiselfie.edit;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * @class ShowStickerPathAction
 * @brief passes a sticker path to the edit view
 */
final class ShowStickerPathAction implements Function1<String, Unit> {

    /**
     * @property presenter
     * @brief presenter
     */
    final EditPresenter presenter;

    /**
     * @fn ShowStickerPathAction
     * @brief constructor
     * @param presenter - presenter
     */
    ShowStickerPathAction(EditPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final Unit invoke(String path) {
        presenter.view.showStickerPath(path);
        return Unit.INSTANCE;
    }
}
