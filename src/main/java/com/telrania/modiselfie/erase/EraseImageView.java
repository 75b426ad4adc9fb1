package com.telrania.modiselfie.erase;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view for the erase screen, drawn through an image matrix. The image starts fitted and
 * centred in the view; two fingers zoom it about their midpoint and pan it. One finger does
 * nothing here: the activity draws with it.
 *
 * getCurrentZoom and getTransForm tell how a bitmap pixel lands in the view, so a touch at view
 * point (x, y) lies on bitmap pixel ((x - trans.x) / zoom, (y - trans.y) / zoom).
 */
public class EraseImageView extends AppCompatImageView {
    private static final float MAX_ZOOM = 5f;

    private final Matrix imageMatrix = new Matrix();
    private final float[] values = new float[9];
    private float fitZoom = 1f;
    private boolean pinching;
    private float lastSpan;
    private float lastFocusX;
    private float lastFocusY;

    public EraseImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setScaleType(ScaleType.MATRIX);
    }

    /**
     * Bitmap pixels to view pixels: the scale of the image matrix.
     */
    public float getCurrentZoom() {
        imageMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * Where the bitmap's top-left corner lies in the view: the translation of the image matrix.
     */
    public PointF getTransForm() {
        imageMatrix.getValues(values);
        return new PointF(values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y]);
    }

    /**
     * Back to the first view: the whole image fitted into the view and centred.
     */
    public void resetView() {
        Drawable drawable = getDrawable();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        imageMatrix.reset();
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0 && viewWidth > 0 && viewHeight > 0) {
            int imageWidth = drawable.getIntrinsicWidth();
            int imageHeight = drawable.getIntrinsicHeight();
            fitZoom = Math.min((float) viewWidth / imageWidth, (float) viewHeight / imageHeight);
            imageMatrix.postScale(fitZoom, fitZoom);
            imageMatrix.postTranslate((viewWidth - imageWidth * fitZoom) / 2f, (viewHeight - imageHeight * fitZoom) / 2f);
        } else {
            fitZoom = 1f;
        }
        setImageMatrix(imageMatrix);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetView();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetView();
    }

    /**
     * Two fingers: the distance between them zooms (between the fitted size and 5 times that)
     * about their midpoint, and the midpoint's move pans the image.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pinching = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() >= 2) {
                    startPinch(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    if (!pinching) {
                        startPinch(event);
                    } else {
                        pinch(event);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pinching = false;
                break;
            default:
                break;
        }
        return true;
    }

    private void startPinch(MotionEvent event) {
        pinching = true;
        lastSpan = span(event);
        lastFocusX = (event.getX(0) + event.getX(1)) / 2f;
        lastFocusY = (event.getY(0) + event.getY(1)) / 2f;
    }

    private void pinch(MotionEvent event) {
        float span = span(event);
        float focusX = (event.getX(0) + event.getX(1)) / 2f;
        float focusY = (event.getY(0) + event.getY(1)) / 2f;
        if (lastSpan > 0f && span > 0f) {
            float zoom = getCurrentZoom();
            float newZoom = Math.max(fitZoom, Math.min(fitZoom * MAX_ZOOM, zoom * span / lastSpan));
            float factor = newZoom / zoom;
            imageMatrix.postScale(factor, factor, lastFocusX, lastFocusY);
        }
        imageMatrix.postTranslate(focusX - lastFocusX, focusY - lastFocusY);
        setImageMatrix(imageMatrix);
        lastSpan = span;
        lastFocusX = focusX;
        lastFocusY = focusY;
    }

    private static float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
    }
}
