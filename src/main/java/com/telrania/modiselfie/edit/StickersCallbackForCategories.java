package com.telrania.modiselfie.edit;

import com.telrania.modiselfie.networking.model.StickersModel;
import com.telrania.modiselfie.networking.request.StickersLoader;

/**
 * @class StickersCallbackForCategories
 * @brief StickersLoader callback
 */
public final class StickersCallbackForCategories implements StickersLoader.Listener {

    /**
     * @property presenter
     * @brief presenter
     * @details edit presenter
     */
    final EditPresenter presenter;

    /**
     * @fn StickersCallbackForCategories
     * @brief constructor
     * @param presenter - edit presenter
     */
    StickersCallbackForCategories(EditPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onResult(StickersModel model) {
        if (model != null) {
            presenter.view.showStickers(model);
        }
    }

    @Override
    public final void onError(String error) {
    }
}
