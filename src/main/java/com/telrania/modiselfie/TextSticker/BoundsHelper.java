/*
 * Finds the axis-aligned rectangle around a flat array of x, y pairs after rounding each
 * coordinate to one decimal; Sticker.contains uses it on corners it has already rotated back.
 */
package com.telrania.modiselfie.TextSticker;

import android.graphics.RectF;

final class BoundsHelper {

    // Computes the bounds of the given x, y pairs, each coordinate rounded to one decimal.
    public static void computeBounds(RectF outputBounds, float[] points) {
        outputBounds.set(
                Float.POSITIVE_INFINITY,
                Float.POSITIVE_INFINITY,
                Float.NEGATIVE_INFINITY,
                Float.NEGATIVE_INFINITY);

        for (int i = 1; i < points.length; i += 2) {
            // Rounding is to tenths: 12.34 becomes 123.4, rounds to 123, then divides back to
            // 12.3.
            final float roundedX = Math.round(points[i - 1] * 10f) / 10f;
            final float roundedY = Math.round(points[i] * 10f) / 10f;

            outputBounds.left = roundedX < outputBounds.left ? roundedX : outputBounds.left;
            outputBounds.top = roundedY < outputBounds.top ? roundedY : outputBounds.top;
            outputBounds.right = roundedX > outputBounds.right ? roundedX : outputBounds.right;
            outputBounds.bottom = roundedY > outputBounds.bottom ? roundedY : outputBounds.bottom;
        }

        // With no complete pair the infinities stay inverted, and sort swaps them into a rect
        // running from minus to plus infinity on both axes.
        outputBounds.sort();
    }

}
