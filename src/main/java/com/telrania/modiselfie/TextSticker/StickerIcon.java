package com.telrania.modiselfie.TextSticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

/**
 * A round handle that StickerView draws at one corner of the handled sticker. gravity names the
 * corner: 0 left-top, 1 right-top, 2 left-bottom, 3 right-bottom. A touch that starts on it goes to
 * its IconEventListener.
 */
public final class StickerIcon {

    /** Radius in px when the drawable has no intrinsic size. */
    private static final float DEFAULT_RADIUS = 30f;

    private final Drawable drawable;
    private final int gravity;
    private final float radius;
    private IconEventListener iconEvent;
    private float x;
    private float y;

    public StickerIcon(Drawable drawable, int gravity) {
        this.drawable = drawable;
        this.gravity = gravity;
        float size = drawable == null ? 0f : Math.max(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        this.radius = size > 0f ? size / 2f : DEFAULT_RADIUS;
    }

    public void setIconEvent(IconEventListener iconEvent) {
        this.iconEvent = iconEvent;
    }

    int getGravity() {
        return gravity;
    }

    /** Places the icon's centre. */
    void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    boolean contains(float touchX, float touchY) {
        float dx = touchX - x;
        float dy = touchY - y;
        return dx * dx + dy * dy <= radius * radius;
    }

    void draw(Canvas canvas) {
        if (drawable != null) {
            drawable.setBounds((int) (x - radius), (int) (y - radius), (int) (x + radius), (int) (y + radius));
            drawable.draw(canvas);
        }
    }

    void onTouchMove(StickerView stickerView, MotionEvent event) {
        if (iconEvent != null) {
            iconEvent.onTouchMove(stickerView, event);
        }
    }

    void onTouchUp(StickerView stickerView, MotionEvent event) {
        if (iconEvent != null) {
            iconEvent.onTouchUp(stickerView, event);
        }
    }
}
