/*
 * Holds the view that receives the more-apps model and the MoreAppsLoader fetching it. The
 * activity assigns request after construction and cancels it in onDestroy, while ModelCallback
 * reaches the view through getView.
 */
package com.telrania.modiselfie.share;

import com.telrania.modiselfie.networking.model.MoreAppsModel;
import com.telrania.modiselfie.networking.request.MoreAppsLoader;

public final class SharePresenter {
    public static final Companion companion = new Companion((byte) 0);

    /**
     * Package-private and assigned after construction; null until the activity sets it.
     */
    MoreAppsLoader request;

    private final ShareView view;

    public SharePresenter(ShareView shareView) {
        this.view = shareView;
    }

    public static final ShareView getView(SharePresenter presenter) {
        return presenter.view;
    }

    public interface ShareView {
        void showMoreApps(MoreAppsModel moreAppsModel);
    }

    public static final class Companion {
        private Companion() {

        }

        public Companion(byte b) {
            this();
        }
    }
}
