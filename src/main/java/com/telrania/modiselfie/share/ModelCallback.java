/*
 * Receives the more-apps result from MoreAppsLoader and passes it to the presenter's view, which
 * fills the activity's app grid.
 */
package com.telrania.modiselfie.share;

import com.telrania.modiselfie.networking.model.MoreAppsModel;
import com.telrania.modiselfie.networking.request.MoreAppsLoader;

public final class ModelCallback implements MoreAppsLoader.Listener {
    final SharePresenter presenter;

    ModelCallback(SharePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onResult(MoreAppsModel moreAppsModel) {
        // A null result is dropped, leaving the grid as it was.
        if (moreAppsModel != null) {
            SharePresenter.getView(this.presenter).showMoreApps(moreAppsModel);
        }
    }
}
