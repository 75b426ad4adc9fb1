package com.telrania.modiselfie.network;

import android.view.MotionEvent;
import android.view.View;

/**
 * Two-finger gesture detector, like android.view.ScaleGestureDetector, that hands the listener the
 * view the events came from and also exposes the vector between the two fingers (for rotation).
 *
 * A gesture begins when a second finger is down and ends when one of the two lifts. Focus, scale
 * factor and vector compare the current event with a reference state: the state at the gesture's
 * start, moved on to the current event only when onScale returns true. So when onScale returns
 * false every value is measured from the start of the gesture.
 */
public final class ScaleGestureHelper {
    private final ScaleGestureListener listener;
    private boolean inProgress;
    private float focusX;
    private float focusY;
    private final PointVector vector = new PointVector();
    private final PointVector referenceVector = new PointVector();

    public ScaleGestureHelper(ScaleGestureListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(View view, MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (inProgress) {
                inProgress = false;
                listener.onScaleEnd(view, this);
            }
            return true;
        }
        if (event.getPointerCount() < 2) {
            return true;
        }
        readPointers(event);
        if (!inProgress) {
            referenceVector.set(vector);
            inProgress = listener.onScaleBegin(view, this);
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (listener.onScale(view, this)) {
                referenceVector.set(vector);
            }
        }
        return true;
    }

    private void readPointers(MotionEvent event) {
        float x0 = event.getX(0);
        float y0 = event.getY(0);
        float x1 = event.getX(1);
        float y1 = event.getY(1);
        focusX = (x0 + x1) / 2f;
        focusY = (y0 + y1) / 2f;
        vector.set(x1 - x0, y1 - y0);
    }

    public boolean isInProgress() {
        return inProgress;
    }

    /**
     * The midpoint of the two fingers in the current event.
     */
    public float getFocusX() {
        return focusX;
    }

    public float getFocusY() {
        return focusY;
    }

    /**
     * The finger distance now over the distance in the reference state; 1 when that was 0.
     */
    public float getScaleFactor() {
        float reference = referenceVector.length();
        return reference > 0f ? vector.length() / reference : 1f;
    }

    /**
     * The vector from the first finger to the second in the current event.
     */
    public PointVector getVector() {
        return vector;
    }

    /**
     * Told of a gesture's start, each move, and its end. onScaleBegin returns whether to follow
     * the gesture; onScale whether the current event becomes the new reference state.
     */
    public static class ScaleGestureListener {
        public boolean onScaleBegin(View view, ScaleGestureHelper detector) {
            return true;
        }

        public boolean onScale(View view, ScaleGestureHelper detector) {
            return false;
        }

        public void onScaleEnd(View view, ScaleGestureHelper detector) {
        }
    }
}
