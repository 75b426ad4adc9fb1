/*
 * Handles the move and release touches of a sticker icon, each given the StickerView to act on.
 */
package com.telrania.modiselfie.TextSticker;

import android.view.MotionEvent;

public interface IconEventListener {

    void onTouchMove(final StickerView stickerView, final MotionEvent event);

    void onTouchUp(final StickerView stickerView, final MotionEvent event);
}
