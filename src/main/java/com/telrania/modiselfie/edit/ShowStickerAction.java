package com.telrania.modiselfie.edit;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * @class ShowStickerAction
 * @brief passes a sticker to the edit view
 */
final class ShowStickerAction implements Function1<String, Unit> {

    /**
     * @property presenter
     * @brief presenter
     */
    final EditPresenter presenter;

    /**
     * @fn ShowStickerAction
     * @brief constructor
     * @param presenter - presenter
     */
    ShowStickerAction(EditPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final Unit invoke(String path) {
        this.presenter.view.showSticker(path);
        return Unit.INSTANCE;
    }
}
