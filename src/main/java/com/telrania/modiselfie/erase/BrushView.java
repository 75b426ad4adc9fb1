/*
 * Draws a red brush indicator over an image, in a style chosen by setMode. Mode 0 draws nothing
 * extra. Mode 1 draws a filled circle raised above a centre dot. Mode 2 draws a ring with a
 * crosshair raised by altOffsetY. Mode 3 draws an outlined path plus a ring with a crosshair
 * raised by offsetY. All geometry sits in public fields given in dp times density, and callers
 * change those fields directly while onDraw reads them.
 */
package com.telrania.modiselfie.erase;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.appcompat.widget.AppCompatImageView;

import com.telrania.modiselfie.R;

public class BrushView extends AppCompatImageView {

    public float centerX;
    public float centerY;
    /**
     * Mode 1 is the filled-circle style and is the starting mode.
     */
    private int modeCircle = 1;

    public Path path;
    public float ringRadius, dotRadius;
    public final float altOffsetY;
    public float offsetY,brushRadius;
    private int mode = modeCircle;
    /**
     * An alpha of 200 out of 255 keeps the brush shapes partly see-through.
     */
    int alpha=200;
    /**
     * Field initializers run after the superclass constructor, so resources are available and
     * density is set before the constructor body uses it.
     */
    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
    float density = displayMetrics.density;


    public  BrushView (Context context, AttributeSet attributeSet){

        super(context, attributeSet);

        // With a density of 2, the centre starts at (332, 400) pixels.
        centerX = 166 *density;
        centerY = 200*density;
        ringRadius = 33*density;
        path = new Path();
        // The brush is drawn 100dp above the centre so it stays visible above the touch point,
        // which the dot marks.
        offsetY = 100*density;
        dotRadius = 3*density;
        altOffsetY=66*density;
        brushRadius=33*density;

    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        canvas.restore();

        // Mode 0 ends drawing here, so no dot or brush appears.
        switch (this.mode) {
            case 0: {
                canvas.drawColor(Color.TRANSPARENT);
                return;
            }
        }
        // Mode 3 first draws the path as a 3dp stroke in the primary colour.
        if (this.mode == 3) {
            final Paint paint = new Paint();

            paint.setColor(getResources().getColor(R.color.colorPrimary));
            paint.setStrokeWidth(3*density);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(this.path, paint);
        }
        // With the default positive offsetY, modes 1 to 3 all draw the centre dot. If offsetY is
        // 0, modes 1 and 3 skip it while mode 2 keeps it.
        if (this.offsetY > 0.0f || this.mode == 2) {
            final Paint paint2 = new Paint();
            paint2.setColor(Color.argb(255, 255, 0, 0));
            paint2.setAntiAlias(true);
            canvas.drawCircle(this.centerX, this.centerY, this.dotRadius, paint2);
        }
        if (this.mode == modeCircle) {
            final Paint paint3 = new Paint();
            paint3.setColor(Color.argb(alpha, 255, 0, 0));
            paint3.setAntiAlias(true);
            // The circle's centre is offsetY above the dot, so an offsetY of 0 puts it over the
            // dot.
            canvas.drawCircle(this.centerX, this.centerY - this.offsetY, this.brushRadius, paint3);
            return;
        }
        // The ring outline is 4dp thick, then both crosshair lines are 1dp and span the ring's
        // diameter.
        if (this.mode == 3) {
            final Paint paint4 = new Paint();
            paint4.setColor(Color.argb(alpha, 255, 0, 0));
            paint4.setStyle(Paint.Style.STROKE);
            paint4.setStrokeWidth(4*density);
             paint4.setAntiAlias(true);
            canvas.drawCircle(this.centerX, this.centerY - this.offsetY, this.ringRadius, paint4);
            paint4.setStrokeWidth(density);
            canvas.drawLine(this.centerX - this.ringRadius, this.centerY - this.offsetY, this.centerX + this.ringRadius, this.centerY - this.offsetY, paint4);
            canvas.drawLine(this.centerX, this.centerY - this.ringRadius - this.offsetY, this.centerX, this.centerY + this.ringRadius - this.offsetY, paint4);
            return;
        }

        // Mode 2 uses the fixed altOffsetY and ignores offsetY. Any mode above 3 draws at most the
        // dot.
        if (this.mode == 2) {
            final Paint paint4 = new Paint();
            paint4.setColor(Color.argb(alpha, 255, 0, 0));
            paint4.setStyle(Paint.Style.STROKE);
            paint4.setStrokeWidth(4*density);
            paint4.setAntiAlias(true);
            canvas.drawCircle(this.centerX, this.centerY - this.altOffsetY, this.ringRadius, paint4);
            paint4.setStrokeWidth(density);
            canvas.drawLine(this.centerX - this.ringRadius, this.centerY - this.altOffsetY, this.centerX + this.ringRadius, this.centerY - this.altOffsetY, paint4);
            canvas.drawLine(this.centerX, this.centerY - this.ringRadius - this.altOffsetY, this.centerX, this.centerY + this.ringRadius - this.altOffsetY, paint4);
            return;
        }
    }

    /**
     * The new mode is only stored, so the change shows at the next redraw.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

}
