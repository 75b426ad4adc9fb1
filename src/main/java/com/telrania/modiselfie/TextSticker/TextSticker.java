/*
 * Draws a string over a background drawable as a sticker, shrinking the text to fit the drawable's
 * area. The setters only change paint state or fields; fitTextToBounds then measures with
 * StaticLayout, picks the size, may cut the text with an ellipsis, and stores the layout that draw
 * paints. draw needs that layout, so fitTextToBounds must run after setText and before the first
 * draw, and again after any change to text, size, typeface or drawable.
 */
package com.telrania.modiselfie.TextSticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import androidx.core.content.ContextCompat;

import com.telrania.modiselfie.R;

public final class TextSticker extends Sticker {
    private final Context context;
    private final TextPaint textPaint;
    private final Rect textBounds;
    private final Rect drawableBounds;
    /**
     * Built only by fitTextToBounds; null until then.
     */
    private StaticLayout layout;
    private String text;
    private Layout.Alignment alignment;
    private float lineSpacingMultiplier = 1.0f;
    private float lineSpacingExtra = 0.0f;
    private float minTextSize;
    private float textSize;

    private Drawable drawable = null;

    public TextSticker(Context context) {
        this.context = context;
        // The drawable's intrinsic size becomes the sticker's width, height and text area.
        drawable = ContextCompat.getDrawable(context, R.drawable.sticker_transparent_background);
        this.textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        this.drawableBounds = new Rect(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        this.textBounds = new Rect(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // Sizes scale with the user's font setting: at scaledDensity 3, 6 sp is 18 px and 32 sp is
        // 96 px.
        this.minTextSize = spToPx(6);
        this.textSize = spToPx(32);
        this.alignment = Layout.Alignment.ALIGN_CENTER;

        textPaint.setTextSize(textSize);
    }

    /**
     * Side effect: leaves textPaint at the measured size, so fitTextToBounds resets it once a size
     * is chosen.
     */
    private int measureTextHeight(final CharSequence text, final int maxWidth, final float size) {
        textPaint.setTextSize(size);
        final StaticLayout staticLayout = new StaticLayout(text, textPaint, maxWidth, Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingExtra, true);
        return staticLayout.getHeight();
    }

    private float spToPx(float sp) {
        return sp * context.getResources().getDisplayMetrics().scaledDensity;
    }

    @Override
    public final Drawable getDrawable() {
        return drawable;
    }

    /**
     * Sets the paint and the textSize field. Call fitTextToBounds afterwards: it starts from this
     * size, still shrinks it to fit the text area, and rebuilds the layout's line breaks for it.
     */
    public final TextSticker setTextSize(float textSize) {
        this.textSize = textSize;
        textPaint.setTextSize(textSize);
        return this;
    }

    public final TextSticker setTextAlpha(int alpha) {
        textPaint.setAlpha(alpha);
        return this;
    }

    public final TextSticker setTypeface(final Typeface typeface) {
        textPaint.setTypeface(typeface);
        return this;
    }

    /**
     * Both rects are reset to the new drawable's size; the layout keeps its old width until
     * fitTextToBounds runs.
     */
    public final TextSticker setDrawable(final Drawable drawable) {
        this.drawable = drawable;
        this.drawableBounds.set(0, 0, this.drawable.getIntrinsicWidth(), this.drawable.getIntrinsicHeight());
        this.textBounds.set(0, 0, this.drawable.getIntrinsicWidth(), this.drawable.getIntrinsicHeight());
        return this;
    }

    public final TextSticker setAlignment(final Layout.Alignment alignment) {
        this.alignment = alignment;
        return this;
    }

    public final TextSticker setUnderline(Boolean underline) {
        textPaint.setUnderlineText(underline);
        return this;
    }

    public final TextSticker setTextSkew(Float skew) {
        textPaint.setTextSkewX(skew);
        return this;
    }

    /**
     * Only stores the string; the drawn layout keeps the old text until fitTextToBounds runs.
     */
    public final TextSticker setText(final String text) {
        this.text = text;
        return this;
    }

    @Override
    public final void draw(Canvas canvas) {
        // The background and the text are each drawn in the sticker's local coordinates through
        // the same transform, each inside its own save and restore.
        final Matrix matrix = transform;
        canvas.save();
        canvas.concat(matrix);

        if (drawable != null) {
            drawable.setBounds(drawableBounds);
            drawable.draw(canvas);
        }
        canvas.restore();

        canvas.save();
        canvas.concat(matrix);

        // Centers the layout vertically within the text area: a height of 200 and an 80 px layout
        // translate by 100 - 40 = 60, with integer halves.
        if (textBounds.width() == drawable.getIntrinsicWidth()) {
            canvas.translate(0, drawable.getIntrinsicHeight() / 2 - layout.getHeight() / 2);
        } else {
            canvas.translate(textBounds.left, textBounds.top + textBounds.height() / 2 - layout.getHeight() / 2);
        }

        layout.draw(canvas);
        canvas.restore();
    }

    @Override
    public final int getWidth() {
        // Width and height come from the drawable, so the corners, center and hit test in Sticker
        // follow it.
        return drawable.getIntrinsicWidth();
    }

    public final TextSticker setShadowRadius(int radius) {
        textPaint.setShadowLayer(radius, 0, 0, Color.BLACK);
        return this;
    }

    public final TextSticker setBold(Boolean fake) {
        textPaint.setFakeBoldText(fake);
        return this;
    }

    @Override
    public final int getHeight() {
        return drawable.getIntrinsicHeight();
    }

    public final TextSticker setTextColor(final int textColor) {
        textPaint.setColor(textColor);
        return this;
    }

    public final String getText() {
        return text;
    }

    // Shrinks the text size until the text fits the text bounds; at the minimum size the last
    // visible line is cut and ellipsized.
    public final TextSticker fitTextToBounds() {
        final int textHeight = textBounds.height();
        final int textWidth = textBounds.width();
        final CharSequence text = this.text;

        // Null or empty text, an empty text area or a non-positive size skips everything and
        // leaves layout as it was.
        if (text != null && text.length() > 0 && textHeight > 0 && textWidth > 0 && this.textSize > 0) {
            float textSize = this.textSize;

            int textHeightDraw = measureTextHeight(text, textWidth, textSize);
            // Steps down 2 px at a time, clamped to minTextSize: from 96 with a minimum of 18 it
            // tries 94, 92 and so on down to 18.
            while (textHeightDraw > textHeight && textSize > minTextSize) {
                textSize = Math.max(textSize - 2, minTextSize);
                textHeightDraw = measureTextHeight(text, textWidth, textSize);
            }

            // The text is cut only when even the minimum size overflows.
            if (textSize == minTextSize && textHeightDraw > textHeight) {
                // A copy keeps the typeface and style for measuring the ellipsis without touching
                // the sticker's own paint.
                final TextPaint textPaint = new TextPaint(this.textPaint);
                textPaint.setTextSize(textSize);
                final StaticLayout staticLayout = new StaticLayout(text, textPaint, textWidth, Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingExtra, false);

                if (staticLayout.getLineCount() > 0) {
                    // getLineForVertical finds the line holding the bottom edge, and one less is
                    // the last line fully above it. If the first line already crosses the edge,
                    // the result is -1 and no cut happens.
                    final int lastLine = staticLayout.getLineForVertical(textHeight) - 1;

                    if (lastLine >= 0) {
                        final int start = staticLayout.getLineStart(lastLine);
                        int end = staticLayout.getLineEnd(lastLine);
                        float lineWidth = staticLayout.getLineWidth(lastLine);
                        final float ellipseWidth = textPaint.measureText("\u2026");

                        // Drops one character at a time from that line's end until the line plus
                        // the ellipsis fits the width.
                        while (textWidth < lineWidth + ellipseWidth) {
                            lineWidth = textPaint.measureText((text.subSequence(start, --end)).toString());
                        }

                        // Replaces the stored text, so getText returns the shortened string from
                        // now on.
                        this.text = text.subSequence(0, end) + "\u2026";
                    }
                }
            }

            // Restores the paint to the chosen size after the measuring calls changed it, then
            // builds the layout that draw uses, with the real alignment.
            this.textPaint.setTextSize(textSize);
            this.layout = new StaticLayout(this.text, this.textPaint, this.textBounds.width(), this.alignment, lineSpacingMultiplier, lineSpacingExtra, true);
        }

        return this;
    }
}
