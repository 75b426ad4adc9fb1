/*
 * Resizes and turns the StickerView's current sticker around the view's midPoint so it follows the
 * finger, and reports the end of the zoom on release. It reads the reference state the view keeps
 * from touch down: downMatrix, oldDistance and oldRotation.
 */
package com.telrania.modiselfie.TextSticker;

import android.view.MotionEvent;

public final class ResizeIconEvent implements IconEventListener {

    @Override
    public void onTouchMove(final StickerView stickerView, final MotionEvent event) {
        if (stickerView.handlingSticker != null) {
            final float newDistance = StickerView.calculateDistance(stickerView.midPoint.x, stickerView.midPoint.y, event.getX(), event.getY());
            final float newRotation = StickerView.calculateRotation(stickerView.midPoint.x, stickerView.midPoint.y, event.getX(), event.getY());

            // Starting each move from downMatrix keeps the result relative to touch down instead
            // of compounding move after move.
            stickerView.moveMatrix.set(stickerView.downMatrix);
            // The scale factor is the current finger distance from midPoint over the starting one:
            // 150 px against 100 px gives 1.5 on both axes.
            stickerView.moveMatrix.postScale(newDistance / stickerView.oldDistance, newDistance / stickerView.oldDistance, stickerView.midPoint.x, stickerView.midPoint.y);
            stickerView.moveMatrix.postRotate(newRotation - stickerView.oldRotation, stickerView.midPoint.x, stickerView.midPoint.y);
            stickerView.handlingSticker.setMatrix(stickerView.moveMatrix);
        }
    }

    @Override
    public void onTouchUp(final StickerView stickerView, final MotionEvent event) {
        // The listener is optional; nothing is reported without one.
        if (stickerView.getOnStickerOperationListener() != null) {
            stickerView.getOnStickerOperationListener().onStickerZoomFinished(stickerView.getCurrentSticker());
        }
    }

}
