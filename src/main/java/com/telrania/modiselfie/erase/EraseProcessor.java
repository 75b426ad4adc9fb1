package com.telrania.modiselfie.erase;

import android.content.Context;
import android.graphics.Bitmap;

import com.telrania.modiselfie.save.EraseTask;

/**
 * Saves the erase screen's result as a PNG (through EraseTask, in the "main" folder as every
 * other screen does) and tells the screen: progress while it runs, then the file's path, or a
 * message when the save failed.
 */
public final class EraseProcessor {
    private final ProcessListener listener;
    private EraseTask saveTask;

    public interface ProcessListener {
        void showProgress(String message);

        void showSnackbar(String message);

        void returnImagePath(String path);

        void dismissProgress();
    }

    public EraseProcessor(ProcessListener listener) {
        this.listener = listener;
    }

    public void process(Context context, Bitmap bitmap) {
        listener.showProgress("processing...");
        saveTask = new EraseTask(context, "main", path -> {
            listener.dismissProgress();
            if (path != null) {
                listener.returnImagePath(path);
            } else {
                listener.showSnackbar("failed to process image");
            }
        });
        saveTask.execute(new Bitmap[]{bitmap});
    }

    /**
     * Cancels a save still running, so its result does not reach a screen that is gone.
     */
    public void onPause() {
        if (saveTask != null && !saveTask.isCancelled()) {
            saveTask.cancel(true);
        }
    }
}
