/*
 * Receives the save result on behalf of the presenter: it always closes the loading dialog, and it
 * opens the erase screen only when a path came back. A null path leaves the user on the crop
 * screen.
 */
package com.telrania.modiselfie.freecrop;

import com.telrania.modiselfie.save.EraseTask;

public final class SaveFinishedListener implements EraseTask.OnSaveFinishedListener {
    final FreeCropPresenter presenter;

    SaveFinishedListener(FreeCropPresenter freeCropPresenter) {
        this.presenter = freeCropPresenter;
    }

    @Override
    public final void onSavingFinished(String path) {
        this.presenter.view.hideLoading();
        if (path != null) {
            this.presenter.view.openEraseScreen(path);
        }
    }
}
