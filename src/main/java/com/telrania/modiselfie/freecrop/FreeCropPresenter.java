/*
 * Keeps the running save task and the screen that save results are reported to; the activity and
 * SaveFinishedListener read these package-private fields directly.
 */
package com.telrania.modiselfie.freecrop;

import com.telrania.modiselfie.save.EraseTask;

public final class FreeCropPresenter {
    EraseTask saveTask;
    final View view;

    public interface View {
        void showLoading(String message);

        void openEraseScreen(String path);

        void hideLoading();
    }

    public FreeCropPresenter(View view) {
        this.view = view;
    }
}
