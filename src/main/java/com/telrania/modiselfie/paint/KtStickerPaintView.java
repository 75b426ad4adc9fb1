/*
 * Paints finger strokes over a sticker bitmap and lets two fingers pinch, pan and rotate the view
 * itself. onTouchEvent sends two-pointer events to a ScaleGestureHelper, whose ScaleListener
 * changes the view's pivot, translation, scale and rotation. One-pointer events outside a scale
 * gesture grow hairPath, and when the finger lifts the path is stored in strokes as a
 * DrawingDetails. onDraw repaints each frame in a fixed order: merged single-color strokes, each
 * multi-color stroke, the stroke in progress, the brush markers, and last the bitmap with DST_ATOP
 * so that paint shows only over the sticker. setBitmap fits the bitmap inside a box taken from the
 * screen size and sizes the view to match.
 */
package com.telrania.modiselfie.paint;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.telrania.modiselfie.R;
import com.telrania.modiselfie.network.PointVector;
import com.telrania.modiselfie.network.ScaleGestureHelper;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

/**
 * View that paints hair-colored strokes over a sticker bitmap, with two-finger pinch, pan and
 * rotate applied to the view itself. Strokes are kept in order in strokes; redoStrokes holds
 * undone ones, is filled and drained from outside this class, and is cleared by a new stroke.
 */
public final class KtStickerPaintView extends View {
    /**
     * True while new strokes are stored as multi-color; onDraw also reads it to choose prevColor
     * over brushColor for the merged single-color strokes.
     */
    private boolean multiColorMode;
    /**
     * When false, onDraw skips the ring and dot markers; the activity turns it off before
     * capturing the view.
     */
    private boolean brushVisible = true;
    /**
     * Largest size setBitmap lets the bitmap take: the screen width, and the screen height less
     * two action-bar heights, both fixed in the constructor.
     */
    private int viewWidth;
    private int viewHeight;
    /**
     * Last single-pointer position in view coordinates; starts at the center of the viewWidth by
     * viewHeight box so the markers show before any touch.
     */
    private float touchX;
    private float touchY;
    /**
     * Vertical lift between finger and paint: path points and the white ring sit this many pixels
     * above the touch, the red dot at the touch itself.
     */
    private float strokeOffsetY;
    /**
     * Brush color captured when multi-color mode is switched on; the merged single-color strokes
     * keep this color while the mode stays on.
     */
    private int prevColor;
    private int brushColor;
    /**
     * Shared by every stroke draw; onDraw changes its color per stroke and ends with it at
     * brushColor, which ACTION_UP then reads as the new stroke's color.
     */
    private Paint hairPaint;
    private Paint bitmapPaint;
    private Paint circlePaint;
    private Paint offsetCirclePaint;
    private Path hairPath;
    /**
     * Brush width in pixels, and also the diameter of the white ring marker.
     */
    private final float strokeWidth = 50.0f;
    /**
     * Finished strokes in drawing order; package-private so the activity can move the newest one
     * to redoStrokes and back.
     */
    final ArrayList<DrawingDetails> strokes = new ArrayList<>();
    final ArrayList<DrawingDetails> redoStrokes = new ArrayList<>();
    /**
     * Scratch path that onDraw rebuilds on each frame from the single-color strokes.
     */
    private Path previewPath;
    private ScaleGestureHelper scaleDetector;
    /**
     * Sticker as fitted by setBitmap; null until then, in which case onDraw draws the strokes with
     * no bitmap over them.
     */
    private Bitmap stickerBitmap;
    private Context context;

    /**
     * One finished stroke: the Path object itself, which the view stops editing once it is stored,
     * the paint color at lift time, and whether multi-color mode was on then.
     */
    static final class DrawingDetails {
        final Path path;
        final int color;
        final boolean multiColorMode;

        public DrawingDetails(Path path, int color, boolean multiColorMode) {
            Intrinsics.checkNotNullParameter(path, "path");
            this.path = path;
            this.color = color;
            this.multiColorMode = multiColorMode;
        }

        @Override
        public boolean equals(Object other) {
            return this == other || (other instanceof DrawingDetails && Intrinsics.areEqual(this.path, ((DrawingDetails) other).path) && this.color == ((DrawingDetails) other).color && this.multiColorMode == ((DrawingDetails) other).multiColorMode);
        }

        @Override
        public int hashCode() {
            // Combines the path hash, color and flag with the factor 31, over the same fields that
            // equals compares.
            int result = ((this.path != null ? this.path.hashCode() : 0) * 31 + this.color) * 31;
            return result + (this.multiColorMode ? 1 : 0);
        }

        @Override
        public String toString() {
            return "DrawingDetails(path=" + this.path + ", color=" + this.color + ", isMultiColorMode=" + this.multiColorMode + ")";
        }
    }

    /**
     * Converts the theme's actionBarSize to pixels with the display metrics, or returns 0 when the
     * theme has no such value. The constructor calls it, so context must already be set.
     */
    private final int getActionBarHeight() {
        TypedValue tv = new TypedValue();
        Context viewContext = this.context;
        if (viewContext == null) {
            Intrinsics.throwNpe();
        }

        if (viewContext.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            Resources resources = this.getResources();
            Intrinsics.checkNotNullExpressionValue(resources, "resources");
            return TypedValue.complexToDimensionPixelSize(tv.data, resources.getDisplayMetrics());
        } else {
            return 0;
        }
    }

    public final int getBrushColor() {
        return this.brushColor;
    }

    public final boolean getBrushVisibility() {
        return this.brushVisible;
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (canvas != null) {
            Path path = this.previewPath;
            if (path == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mPathPrev");
            }

            // Reset first: addPath appends, so without it the merged path would gain another copy
            // of every stroke on each frame.
            path.reset();
            Iterator iterator = this.strokes.iterator();

            // single-color strokes are merged into one path and drawn with a shared color
            while (iterator.hasNext()) {
                DrawingDetails details = (DrawingDetails) iterator.next();
                if (!details.multiColorMode) {
                    path = this.previewPath;
                    if (path == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mPathPrev");
                    }

                    path.addPath(details.path);
                }

                // The merged path is drawn in brushColor in single-color mode, and in prevColor
                // while multi-color mode is on.
                Paint paint = this.hairPaint;
                if (paint == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mPaintHair");
                }

                int color;
                if (!this.multiColorMode) {
                    color = this.brushColor;
                } else {
                    color = this.prevColor;
                }
                paint.setColor(color);
            }

            path = this.previewPath;
            if (path == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mPathPrev");
            }

            Paint paint = this.hairPaint;
            if (paint == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mPaintHair");
            }

            // Draws all single-color strokes in one call; with none stored the merged path is
            // empty and nothing is painted.
            canvas.drawPath(path, paint);
            iterator = this.strokes.iterator();

            // multi-color strokes keep the color they were drawn with
            while (iterator.hasNext()) {
                DrawingDetails details = (DrawingDetails) iterator.next();
                if (details.multiColorMode) {
                    Paint strokePaint = this.hairPaint;
                    if (strokePaint == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mPaintHair");
                    }

                    strokePaint.setColor(details.color);
                    Paint drawPaint = this.hairPaint;
                    if (drawPaint == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mPaintHair");
                    }

                    canvas.drawPath(details.path, drawPaint);
                }
            }

            paint = this.hairPaint;
            if (paint == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mPaintHair");
            }

            // Restores the brush state for the stroke in progress, which is drawn in brushColor in
            // both modes.
            paint.setStrokeWidth(this.strokeWidth);
            paint = this.hairPaint;
            if (paint == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mPaintHair");
            }

            paint.setColor(this.brushColor);
            Path currentPath = this.hairPath;
            if (currentPath == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mPathHair");
            }

            paint = this.hairPaint;
            if (paint == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mPaintHair");
            }

            canvas.drawPath(currentPath, paint);
            // Markers are drawn before the bitmap, so the DST_ATOP pass also hides them wherever
            // the sticker is transparent.
            if (this.brushVisible) {
                float centerX = this.touchX;
                float centerY = this.touchY - this.strokeOffsetY;
                float radius = this.strokeWidth / 2f;
                Paint markerPaint = this.circlePaint;
                if (markerPaint == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mPaintCircle");
                }

                canvas.drawCircle(centerX, centerY, radius, markerPaint);
                centerX = this.touchX;
                centerY = this.touchY;
                markerPaint = this.offsetCirclePaint;
                if (markerPaint == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mPaintOffsetCircle");
                }

                canvas.drawCircle(centerX, centerY, 5f, markerPaint);
            }

            // Drawn last: DST_ATOP keeps what is already painted only where the bitmap has alpha,
            // shows the bitmap where nothing was painted, and leaves pixels clear where the bitmap
            // is transparent, so strokes are clipped to the sticker's shape.
            Bitmap bitmap = this.stickerBitmap;
            if (bitmap != null) {
                if (bitmap == null) {
                    Intrinsics.throwNpe();
                }

                Paint bitmapDrawPaint = this.bitmapPaint;
                if (bitmapDrawPaint == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mPaintBitmap");
                }

                canvas.drawBitmap(bitmap, 0f, 0f, bitmapDrawPaint);
            }
        }
    }

    /**
     * Returns true for every non-null event so the view keeps receiving the rest of the gesture;
     * events with three or more pointers are consumed and ignored.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public final boolean onTouchEvent(MotionEvent event) {
        if (event != null) {
            // Two pointers go to the gesture helper, which moves the view instead of drawing.
            if (event.getPointerCount() == 2) {
                ScaleGestureHelper detector = this.scaleDetector;
                if (detector == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mScaleGestureDetector");
                }

                detector.onTouchEvent(this, event);
            } else if (event.getPointerCount() == 1) {
                ScaleGestureHelper detector = this.scaleDetector;
                if (detector == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mScaleGestureDetector");
                }

                // Single-pointer events draw only when the helper reports no scale gesture in
                // progress, so a pinch doesn't also leave paint.
                if (!detector.isInProgress()) {
                    // The position is stored for the markers before the action is checked, so it
                    // updates even for actions that leave the path alone.
                    this.touchX = event.getX();
                    this.touchY = event.getY();
                    Path path;
                    Paint paint;
                    DrawingDetails details;
                    switch(event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            path = this.hairPath;
                            if (path == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mPathHair");
                            }

                            path.moveTo(event.getX(), event.getY() - this.strokeOffsetY);
                            break;
                        // up: store the finished stroke
                        case MotionEvent.ACTION_UP:
                            path = this.hairPath;
                            if (path == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mPathHair");
                            }

                            paint = this.hairPaint;
                            if (paint == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mPaintHair");
                            }

                            // The color is read from hairPaint, which onDraw and setBrushColor
                            // leave at brushColor.
                            details = new DrawingDetails(path, paint.getColor(), this.multiColorMode);
                            this.strokes.add(details);
                            // A new stroke ends what could be redone.
                            this.redoStrokes.clear();
                            // Replaced rather than reset: the stroke just stored shares this Path
                            // object, and reset would erase it.
                            this.hairPath = new Path();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            path = this.hairPath;
                            if (path == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mPathHair");
                            }

                            path.lineTo(event.getX(), event.getY() - this.strokeOffsetY);
                            break;
                        default:
                            // Other actions, such as cancel, return without a redraw.
                            return true;
                    }

                    this.invalidate();
                }
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Fits the bitmap inside viewWidth by viewHeight and makes the view exactly the bitmap's size,
     * centered in a FrameLayout parent. Only a bitmap larger than the box on some side is scaled;
     * a smaller one is kept as given.
     */
    public final void setBitmap(Bitmap bitmap) {
        Intrinsics.checkNotNullParameter(bitmap, "bitmap");

        try {
            Bitmap scaled;
            if (bitmap.getWidth() > this.viewWidth || bitmap.getHeight() > this.viewHeight) {
                float ratio;
                // Scales the longer side to the box: for a 2000 x 1000 bitmap and a 1080 x 1800
                // box the ratio is 0.54, giving 1080 x 540. The int casts truncate.
                if (bitmap.getWidth() >= bitmap.getHeight()) {
                    ratio = (float)this.viewWidth / (float)bitmap.getWidth();
                    scaled = Bitmap.createScaledBitmap(bitmap, (int)((float)bitmap.getWidth() * ratio), (int)((float)bitmap.getHeight() * ratio), false);
                } else {
                    ratio = (float)this.viewHeight / (float)bitmap.getHeight();
                    scaled = Bitmap.createScaledBitmap(bitmap, (int)((float)bitmap.getWidth() * ratio), (int)((float)bitmap.getHeight() * ratio), false);
                }

                this.stickerBitmap = scaled;
                scaled = this.stickerBitmap;
                if (scaled == null) {
                    Intrinsics.throwNpe();
                }

                // Centering margins; a negative one means the first scale still overflows on that
                // side, which happens when the box and the bitmap differ in shape.
                int offsetX = (this.viewWidth - scaled.getWidth()) / 2;
                scaled = this.stickerBitmap;
                if (scaled == null) {
                    Intrinsics.throwNpe();
                }

                int offsetY = (this.viewHeight - scaled.getHeight()) / 2;
                // still larger than the view on one side: shrink by the overflow, keeping the aspect ratio
                if (offsetX < 0 || offsetY < 0) {
                    scaled = this.stickerBitmap;
                    if (scaled == null) {
                        Intrinsics.throwNpe();
                    }

                    float width = (float)scaled.getWidth();
                    scaled = this.stickerBitmap;
                    if (scaled == null) {
                        Intrinsics.throwNpe();
                    }

                    float height = (float)scaled.getHeight();
                    Bitmap source;
                    // When both margins are negative only this width branch runs. The width drops
                    // by twice the overflow so it fills the box, and the height drops by the same
                    // fraction.
                    if (offsetX < 0) {
                        float widthToOffset = width / offsetX;
                        source = this.stickerBitmap;
                        if (source == null) {
                            Intrinsics.throwNpe();
                        }

                        this.stickerBitmap = Bitmap.createScaledBitmap(source, (int)(width - -offsetX * 2), (int)(height - -(height / widthToOffset) * 2.0F), false);
                    } else if (offsetY < 0) {
                        // Example: box 1800 x 1000 and bitmap 2000 x 1900, first scaled to 1800 x
                        // 1710, give offsetY -355 and heightToOffset of about -4.82, so the width
                        // becomes 1800 - 747 = 1052 after truncation and the height 1710 - 710 =
                        // 1000.
                        float heightToOffset = height / offsetY;
                        source = this.stickerBitmap;
                        if (source == null) {
                            Intrinsics.throwNpe();
                        }

                        this.stickerBitmap = Bitmap.createScaledBitmap(source, (int)(width - -(width / heightToOffset) * 2.0F), (int)(height - -offsetY * 2), false);
                    }
                }
            } else {
                this.stickerBitmap = bitmap;
            }

            scaled = this.stickerBitmap;
            if (scaled == null) {
                Intrinsics.throwNpe();
            }

            int bitmapWidth = scaled.getWidth();
            scaled = this.stickerBitmap;
            if (scaled == null) {
                Intrinsics.throwNpe();
            }

            int bitmapHeight = scaled.getHeight();
            // The layout size becomes the bitmap's size, which keeps the canvas in step with the
            // bitmap that onDraw draws at 0,0.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(bitmapWidth, bitmapHeight);
            layoutParams.gravity = Gravity.CENTER;
            this.setLayoutParams(layoutParams);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates hairPaint at once, so the stroke in progress and the next one use the new color; in
     * single-color mode the redraw also recolors every stored single-color stroke.
     */
    public final void setBrushColor(int color) {
        this.brushColor = color;
        Paint paint = this.hairPaint;
        if (paint == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPaintHair");
        }

        paint.setColor(this.brushColor);
        this.invalidate();
    }

    public final void setBrushVisibility(boolean visible) {
        this.brushVisible = visible;
        this.invalidate();
    }

    /**
     * Turning the mode on freezes the merged strokes at the current color: with brown strokes
     * stored, enabling it sets prevColor to brown, and picking red then colors only new strokes.
     * Turning it off leaves prevColor as is, and the merged strokes take brushColor again.
     */
    public final void setMultiColorMode(boolean enabled) {
        this.multiColorMode = enabled;
        if (enabled) {
            this.prevColor = this.brushColor;
        }

        this.invalidate();
    }

    /**
     * Builds the paints and paths the other methods expect. hairPaint must exist before the
     * setBrushColor call, which writes its color, and context must be set before
     * getActionBarHeight reads it.
     */
    public KtStickerPaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // brushColor is still 0 here; the setBrushColor call below changes brushColor but not
        // prevColor.
        this.prevColor = this.brushColor;
        // The DST_ATOP and SCREEN transfer modes are applied here through a software layer.
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        this.context = context;
        Context viewContext = this.context;
        if (viewContext == null) {
            Intrinsics.throwNpe();
        }

        Resources resources = viewContext.getResources();
        Intrinsics.checkNotNullExpressionValue(resources, "mContext!!.resources");
        DisplayMetrics metrics = resources.getDisplayMetrics();
        this.viewWidth = metrics.widthPixels;
        // Example: a 2220 px screen height with a 168 px action bar leaves 1884 px.
        this.viewHeight = metrics.heightPixels - this.getActionBarHeight() * 2;
        this.touchX = ((float)this.viewWidth / 2);
        this.touchY = ((float)this.viewHeight / 2);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(this.brushColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(paint.getStrokeWidth());
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);

        // SCREEN brightens the pixels under each stroke instead of covering them.
        Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SCREEN);
        paint.setXfermode(xfermode);
        this.hairPaint = paint;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP);
        paint.setXfermode(xfermode);
        this.bitmapPaint = paint;

        viewContext = this.context;
        if (viewContext == null) {
            Intrinsics.throwNpe();
        }

        this.setBrushColor(ContextCompat.getColor(viewContext, R.color.colorBrown));

        // White ring outline, 5 px wide, drawn at the brush position.
        Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        markerPaint.setStyle(Paint.Style.STROKE);
        markerPaint.setStrokeWidth(5.0F);
        markerPaint.setColor(Color.WHITE);
        this.circlePaint = markerPaint;
        // Filled red dot drawn at the finger position.
        markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        markerPaint.setColor(Color.RED);
        this.offsetCirclePaint = markerPaint;
        this.hairPath = new Path();
        this.scaleDetector = new ScaleGestureHelper(new ScaleListener());
        this.previewPath = new Path();
    }

    /**
     * Turns two-finger gestures into changes of the view's pivot, translation, scale and rotation.
     * The focus point and finger vector are captured when a gesture begins, and each onScale
     * measures pan and rotation against them.
     */
    final class ScaleListener extends ScaleGestureHelper.ScaleGestureListener {
        private float focusX;
        private float focusY;
        private final PointVector lastVector = new PointVector();
        /**
         * Off at the start, so rotationDelta is 0 and the view keeps its angle.
         */
        private boolean rotateEnabled;
        private boolean translateEnabled = true;
        private boolean scaleEnabled = true;
        /**
         * Bounds for the view's overall scale, not for the factor of a single step.
         */
        private float minScale = 0.2F;
        private float maxScale = 3.0F;

        /**
         * Values for one onScale step, gathered before they are applied.
         */
        final class TransformState {
            float translateX;
            float translateY;
            float scaleFactor;
            float rotationDelta;
            float pivotX;
            float pivotY;
            float minScale;
            float maxScale;
        }

        /**
         * Records the start focus and finger vector that onScale measures against.
         */
        @Override
        public boolean onScaleBegin(View view, ScaleGestureHelper detector) {
            Intrinsics.checkNotNullParameter(view, "view");
            Intrinsics.checkNotNullParameter(detector, "detector");
            this.focusX = detector.getFocusX();
            this.focusY = detector.getFocusY();
            this.lastVector.set(detector.getVector());
            return true;
        }

        @Override
        public boolean onScale(View view, ScaleGestureHelper detector) {
            Intrinsics.checkNotNullParameter(view, "view");
            Intrinsics.checkNotNullParameter(detector, "detector");
            TransformState state = new TransformState();
            state.scaleFactor = this.scaleEnabled ? detector.getScaleFactor() : 1.0F;
            state.rotationDelta = this.rotateEnabled ? PointVector.angleBetween(this.lastVector, detector.getVector()) : 0.0F;
            state.translateX = this.translateEnabled ? detector.getFocusX() - this.focusX : 0.0F;
            state.translateY = this.translateEnabled ? detector.getFocusY() - this.focusY : 0.0F;
            state.pivotX = this.focusX;
            state.pivotY = this.focusY;
            state.minScale = this.minScale;
            state.maxScale = this.maxScale;
            float pivotX = state.pivotX;
            float pivotY = state.pivotY;
            float[] point;
            // move the pivot without visually shifting the view
            if (view.getPivotX() != pivotX || view.getPivotY() != pivotY) {
                // Maps the view's local origin before and after the pivot change; the difference
                // is taken off the translation, so the content stays where it was on screen.
                point = new float[]{0.0F, 0.0F};
                view.getMatrix().mapPoints(point);
                view.setPivotX(pivotX);
                view.setPivotY(pivotY);
                float[] pointAfterPivot = new float[]{0.0F, 0.0F};
                view.getMatrix().mapPoints(pointAfterPivot);
                float dx = pointAfterPivot[0] - point[0];
                float dy = pointAfterPivot[1] - point[1];
                view.setTranslationX(view.getTranslationX() - dx);
                view.setTranslationY(view.getTranslationY() - dy);
            }

            // mapVectors passes the pan delta through the view's scale and rotation, without its
            // translation, before it is added.
            point = new float[]{state.translateX, state.translateY};
            view.getMatrix().mapVectors(point);
            view.setTranslationX(view.getTranslationX() + point[0]);
            view.setTranslationY(view.getTranslationY() + point[1]);
            // Clamps the overall scale: at scale 2.8 a step factor of 1.2 would give 3.36, which
            // becomes 3.0. Only scaleX is read, and both axes get the result.
            float newScale = Math.max(state.minScale, Math.min(state.maxScale, view.getScaleX() * state.scaleFactor));
            view.setScaleX(newScale);
            view.setScaleY(newScale);
            // Wraps the angle into -180..180 with one step: 170 plus 20 becomes -170.
            float newRotation = view.getRotation() + state.rotationDelta;
            if (newRotation > 180.0F) {
                newRotation -= 360.0F;
            } else if (newRotation < -180.0F) {
                newRotation += 360.0F;
            }

            view.setRotation(newRotation);
            return false;
        }
    }
}
