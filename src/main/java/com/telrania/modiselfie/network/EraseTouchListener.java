package com.telrania.modiselfie.network;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Moves, scales and rotates the touched view: one finger drags it, two fingers pinch and turn it.
 * A touch that neither moves past the touch slop nor uses a second finger is a tap and goes to the
 * callback, when there is one.
 *
 * Finger positions are taken in the parent's coordinates (the view's own matrix applied to the
 * local point), so they do not shift while the view itself moves under the finger.
 */
public final class EraseTouchListener implements View.OnTouchListener {

    private static final float MIN_SCALE = 0.2f;
    private static final float MAX_SCALE = 3.0f;

    private final Callback2 callback;

    private final float[] point = new float[2];
    private int activePointerId = -1;
    private boolean moved;
    private boolean multiTouch;
    private float downX;
    private float downY;
    private float downTranslationX;
    private float downTranslationY;
    private float downDistance;
    private float downAngle;
    private float downScale;
    private float downRotation;

    public EraseTouchListener(Callback2 callback) {
        this.callback = callback;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                multiTouch = false;
                activePointerId = event.getPointerId(0);
                startDrag(view, event, 0);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                multiTouch = true;
                if (event.getPointerCount() == 2) {
                    startPinch(view, event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    pinch(view, event);
                } else {
                    int index = event.findPointerIndex(activePointerId);
                    if (index >= 0) {
                        drag(view, event, index);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP: {
                // The drag goes on with a finger that stays down.
                int upIndex = event.getActionIndex();
                int keep = upIndex == 0 ? 1 : 0;
                activePointerId = event.getPointerId(keep);
                startDrag(view, event, keep);
                break;
            }
            case MotionEvent.ACTION_UP:
                if (!moved && !multiTouch && callback != null) {
                    callback.onImageClicked(view);
                }
                activePointerId = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                activePointerId = -1;
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Writes the pointer's position in the parent's coordinates into point.
     */
    private void toParent(View view, MotionEvent event, int index) {
        point[0] = event.getX(index);
        point[1] = event.getY(index);
        view.getMatrix().mapPoints(point);
        point[0] += view.getLeft();
        point[1] += view.getTop();
    }

    private void startDrag(View view, MotionEvent event, int index) {
        toParent(view, event, index);
        downX = point[0];
        downY = point[1];
        downTranslationX = view.getTranslationX();
        downTranslationY = view.getTranslationY();
    }

    private void drag(View view, MotionEvent event, int index) {
        toParent(view, event, index);
        float dx = point[0] - downX;
        float dy = point[1] - downY;
        if (!moved) {
            int slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
            if (dx * dx + dy * dy < slop * slop) {
                return;
            }
            moved = true;
        }
        view.setTranslationX(downTranslationX + dx);
        view.setTranslationY(downTranslationY + dy);
    }

    private void startPinch(View view, MotionEvent event) {
        toParent(view, event, 0);
        float x0 = point[0];
        float y0 = point[1];
        toParent(view, event, 1);
        downX = (x0 + point[0]) / 2f;
        downY = (y0 + point[1]) / 2f;
        downDistance = (float) Math.hypot(point[0] - x0, point[1] - y0);
        downAngle = (float) Math.toDegrees(Math.atan2(point[1] - y0, point[0] - x0));
        downTranslationX = view.getTranslationX();
        downTranslationY = view.getTranslationY();
        downScale = view.getScaleX();
        downRotation = view.getRotation();
    }

    /**
     * Each step starts again from the state at the second finger's touch down: the scale is the
     * finger distance over the distance then (kept within 0.2 to 3, both axes alike), the rotation
     * the change of the fingers' angle (kept within -180 to 180), the move that of their midpoint.
     */
    private void pinch(View view, MotionEvent event) {
        if (downDistance <= 0f) {
            return;
        }
        toParent(view, event, 0);
        float x0 = point[0];
        float y0 = point[1];
        toParent(view, event, 1);
        float distance = (float) Math.hypot(point[0] - x0, point[1] - y0);
        float angle = (float) Math.toDegrees(Math.atan2(point[1] - y0, point[0] - x0));
        float midX = (x0 + point[0]) / 2f;
        float midY = (y0 + point[1]) / 2f;
        moved = true;

        float scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, downScale * distance / downDistance));
        float rotation = downRotation + angle - downAngle;
        if (rotation > 180f) {
            rotation -= 360f;
        } else if (rotation < -180f) {
            rotation += 360f;
        }
        view.setScaleX(scale);
        view.setScaleY(scale);
        view.setRotation(rotation);
        view.setTranslationX(downTranslationX + midX - downX);
        view.setTranslationY(downTranslationY + midY - downY);
    }

    /**
     * Told of a tap on the view this listener moves.
     */
    public interface Callback2 {
        void onImageClicked(View view);
    }
}
