package com.telrania.modiselfie.freecrop;

import com.telrania.modiselfie.save.EraseTask;

public final class SaveFinishedListener implements EraseTask.OnSaveFinishedListener {
    final FreeCropPresenter presenter;

    SaveFinishedListener(FreeCropPresenter freeCropPresenter) {
        this.presenter = freeCropPresenter;
    }

    @Override
    public final void onSavingFinished(String str) {
        this.presenter.view.hideLoading();
        if (str != null) {
            this.presenter.view.openEraseScreen(str);
        }
    }
}
