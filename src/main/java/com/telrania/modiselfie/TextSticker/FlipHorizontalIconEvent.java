package com.telrania.modiselfie.TextSticker;

import android.view.MotionEvent;

/**
 * Lifting the finger on this icon mirrors the handled sticker left to right.
 */
public final class FlipHorizontalIconEvent implements IconEventListener {

    @Override
    public void onTouchMove(final StickerView stickerView, final MotionEvent event) {
    }

    @Override
    public void onTouchUp(final StickerView stickerView, final MotionEvent event) {
        stickerView.flipCurrentSticker(true);
    }
}
