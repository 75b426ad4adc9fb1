package com.telrania.modiselfie.TextSticker;

import android.view.MotionEvent;

/**
 * Lifting the finger on the delete icon removes the handled sticker.
 */
public final class DeleteIconEvent implements IconEventListener {

    @Override
    public void onTouchMove(final StickerView stickerView, final MotionEvent event) {
    }

    @Override
    public void onTouchUp(final StickerView stickerView, final MotionEvent event) {
        stickerView.removeCurrentSticker();
    }
}
