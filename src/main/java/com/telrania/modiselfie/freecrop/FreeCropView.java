/*
 * Shows a bitmap fitted to the screen, records one freehand outline per touch gesture, and
 * displays a magnified preview under the finger while the user draws. Lifting the finger closes
 * the outline and blocks drawing until a tool turns drawingEnabled back on. displayBitmap is what
 * is drawn, baseBitmap is the unfeathered fitted image that cuts are taken from, and
 * originalBitmap is the full decode that rotations start from. setBlur and getBitmap both mask
 * baseBitmap with the path.
 */
package com.telrania.modiselfie.freecrop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.telrania.modiselfie.network.BitmapFitter;

public final class FreeCropView extends View {
    /**
     * Degrees, raised by the activity's rotate tool; between taps it is 0, 90, 180 or 270.
     */
    int rotation;
    Bitmap baseBitmap;
    Bitmap originalBitmap;
    Bitmap displayBitmap;
    private Bitmap previewBitmap;
    /**
     * The size area comes from the display metrics, not the view's measured size: full screen
     * width, and screen height minus two action-bar heights. For example, 1080×1920 with a 168 px
     * bar gives 1080×1584.
     */
    private float viewHeight, viewWidth, touchX, touchY;
    /**
     * Feather radius in pixels for getBitmap. It starts at 40, the same default the activity's
     * blur bar uses.
     */
    private float blurRadius = 40.0f;
    private Paint strokePaint, previewPaint;
    Path path;
    CropListener listener;
    /**
     * When true, onDraw leaves out the dashed outline because displayBitmap already shows the
     * feathered cut.
     */
    boolean blurApplied;
    private Context context;
     /**
      * Set to false when the finger lifts. While it is false, a touch-down only prompts the user
      * to tap Done.
      */
     boolean drawingEnabled = true;

    public interface CropListener {
        void onCropped(Bitmap bitmap);

        void onMessage(String message);
    }

    private int getActionBarHeight() {
        TypedValue typedValue = new TypedValue();
        // Resolves the theme's actionBarSize to pixels, or returns 0 if the theme does not define
        // it.
        return this.context.getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true) ? TypedValue.complexToDimensionPixelSize(typedValue.data, getResources().getDisplayMetrics()) : 0;
    }

    public FreeCropView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        DisplayMetrics displayMetrics = this.context.getResources().getDisplayMetrics();
        this.viewWidth = (float) displayMetrics.widthPixels;
        this.viewHeight = (float) (displayMetrics.heightPixels - (getActionBarHeight() * 2));
        this.strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.strokePaint.setColor(Color.WHITE);
        this.strokePaint.setStrokeWidth(10.0f);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        // White dashed outline, 10 px wide, drawn as 10 px on and 20 px off.
        this.strokePaint.setPathEffect(new DashPathEffect(new float[]{10.0f, 20.0f}, 0.0f));
        this.path = new Path();
        this.previewPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public final boolean hasSelection() {
        return !this.path.isEmpty();
    }

    /**
     * Fills the path with a blurred mask, then draws the image with SRC_IN so only pixels under
     * the mask remain; the radius softens the cut edge. The cut is made from baseBitmap, so an
     * image already feathered by setBlur is not feathered twice.
     */
    final Bitmap getBitmap() {
        Bitmap result = Bitmap.createBitmap(this.baseBitmap.getWidth(), this.baseBitmap.getHeight(), this.baseBitmap.getConfig());
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setMaskFilter(new BlurMaskFilter(this.blurRadius, BlurMaskFilter.Blur.NORMAL));
        canvas.drawPath(this.path, paint);
        paint.setMaskFilter(null);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(this.baseBitmap, 0.0f, 0.0f, paint);
        return result;
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Frees the pixel memory of every bitmap the view holds once it leaves the window; none of
        // them may be drawn after this.
        Bitmap recycle = this.displayBitmap;
        if (recycle != null) {
            recycle.recycle();
        }
        recycle = this.originalBitmap;
        if (recycle != null) {
            recycle.recycle();
        }
        recycle = this.baseBitmap;
        if (recycle != null) {
            recycle.recycle();
        }
        recycle = this.previewBitmap;
        if (recycle != null) {
            recycle.recycle();
        }
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.displayBitmap != null) {
            canvas.drawBitmap(this.displayBitmap, 0.0f, 0.0f, null);
            if (!this.blurApplied) {
                // The outline is drawn only before feathering; after that, the cut image takes its
                // place.
                canvas.drawPath(this.path, this.strokePaint);
            }
        }
        if (this.previewBitmap != null) {
            // The 200×200 preview is drawn 100 px left of the finger and 300 px above it. It is
            // centered horizontally on the touch and sits above the finger so the finger does not
            // cover it.
            canvas.drawBitmap(this.previewBitmap, this.touchX - 100.0f, this.touchY - 300.0f, this.previewPaint);
        }
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (this.drawingEnabled) {
                    // Each new touch-down throws away the previous outline and starts a new one.
                    this.path.reset();
                    this.path.moveTo(motionEvent.getX(), motionEvent.getY());
                    break;
                }
                listener.onMessage("Click on Done Button...");
                break;
            case MotionEvent.ACTION_UP:
            	
            	// Only the lift that ends a drawing gesture closes the path back to its start,
            	// removes the preview and locks drawing. A lift while drawing is locked does
            	// nothing.
            	if (drawingEnabled){
                this.previewBitmap = null;
                this.path.close();
                this.drawingEnabled = false;
                this.listener.onMessage("Click on Done Button...");
            	}
                break;
            case MotionEvent.ACTION_MOVE:
                if (this.drawingEnabled) {
                    int i = 0;
                    // Points batched into this move event are added first, so fast strokes keep
                    // their shape.
                    while (i < motionEvent.getHistorySize()) {
                        this.path.lineTo(motionEvent.getHistoricalX(i), motionEvent.getHistoricalY(i));
                        i++;
                    }
                    this.path.lineTo(motionEvent.getX(), motionEvent.getY());
                    this.previewBitmap = null;
                    float edge = (float) 50;
                    
                    // Magnified preview of the area under the finger, away from the view's edges
                    if (motionEvent.getX() > edge && motionEvent.getX() < ((float) (getWidth() - 50)) && motionEvent.getY() > edge && motionEvent.getY() < ((float) (getHeight() - 50))) {
                        setDrawingCacheEnabled(true);
                        // Copies a 100×100 square centered on the finger from the drawing cache
                        // and scales it 2× without filtering. The 50 px margin check keeps the
                        // square inside the view; for example, a touch at (60, 60) copies from
                        // (10, 10).
                        this.previewBitmap = Bitmap.createBitmap(getDrawingCache(), (int) (motionEvent.getX() - edge), (int) (motionEvent.getY() - edge), 100, 100);
                        this.previewBitmap = Bitmap.createScaledBitmap(this.previewBitmap, 200, 200, false);
                        setDrawingCacheEnabled(false);
                        this.touchX = motionEvent.getX();
                        this.touchY = motionEvent.getY();
                    }
                }
                
                break;
            default:
                break;
        }
        // Every event redraws the view. Returning true keeps the move and lift events of the
        // gesture coming to this view.
        invalidate();
        return true;
    }

    /**
     * Fits the bitmap into viewWidth × viewHeight and sizes this view to exactly the fitted
     * result, centered in a FrameLayout parent. Because the image is drawn at (0, 0), touch
     * coordinates match its pixels one to one. The fitted image also becomes the new baseBitmap.
     */
    final void setBitmap(Bitmap bitmap) {
        BitmapFitter bitmapFitter = new BitmapFitter();
        int width = (int) this.viewWidth;
        int height = (int) this.viewHeight;
        bitmapFitter.width = width;
        bitmapFitter.height = height;
        this.displayBitmap = bitmapFitter.fit(bitmap);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(this.displayBitmap.getWidth(), this.displayBitmap.getHeight());
        layoutParams.gravity = Gravity.CENTER;
        setLayoutParams(layoutParams);
        this.baseBitmap = this.displayBitmap;
        invalidate();
    }

    public final void setListener(CropListener cropListener) {
        this.listener = cropListener;
    }

    /**
     * Always starts from baseBitmap, so calling it again changes the feather instead of adding to
     * it. The cut replaces displayBitmap and hides the dashed outline.
     */
    public final void setBlur(int radius) {
        this.blurRadius = (float) radius;
        this.blurApplied = true;
        this.displayBitmap = this.baseBitmap;
        this.displayBitmap = getBitmap();
        invalidate();
    }

    /**
     * Keeps the full decode for later rotations and shows a copy fitted to the screen.
     */
    public final void setOriginalBitmap(Bitmap bitmap) {
        this.originalBitmap = bitmap;
        setBitmap(this.originalBitmap);
    }
}
