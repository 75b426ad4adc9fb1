package com.telrania.modiselfie.network;

import android.graphics.PointF;

/**
 * A point used as a vector from the origin, such as the span between two fingers.
 */
public final class PointVector extends PointF {

    public PointVector() {
    }

    /**
     * The signed angle in degrees that turns from to onto to, within -180 to 180; positive is
     * clockwise on screen (y grows downwards).
     */
    public static float angleBetween(PointVector from, PointVector to) {
        double cross = from.x * to.y - from.y * to.x;
        double dot = from.x * to.x + from.y * to.y;
        return (float) Math.toDegrees(Math.atan2(cross, dot));
    }
}
