package com.telrania.modiselfie.edit;

import com.telrania.modiselfie.networking.model.StickersModel;
import com.telrania.modiselfie.networking.request.StickersLoader;

/**
 * @class StickersCallbackForSubCategories
 * @brief StickersLoader callback
 */
public final class StickersCallbackForSubCategories implements StickersLoader.Listener {

    /**
     * @property presenter
     * @brief presenter
     * @details edit presenter
     */
    final EditPresenter presenter;

    /**
     * @fn StickersCallbackForSubCategories
     * @brief constructor
     * @param presenter - edit presenter
     */
    StickersCallbackForSubCategories(EditPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onResult(StickersModel model) {
        if (model != null) {
            presenter.view.showSubCategories(model);
        }
    }

    @Override
    public final void onError(String error) {
    }
}
