package com.telrania.modiselfie.TextSticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Base for an item placed on screen by a Matrix. The scratch arrays below are reused by every
 * call, so hit tests allocate only their rotation matrix.
 */
public abstract class Sticker {

    private final float[] matrixValues = new float[9];

    private final float[] rotatedVertices = new float[8];
    private final float[] pointBuffer = new float[2];
    private final float[] baseVertices = new float[8];
    private final float[] transformedVertices = new float[8];
    private final RectF bounds = new RectF();
    /**
     * Maps content coordinates, from (0, 0) to (getWidth(), getHeight()), into view coordinates.
     * It is package-visible so subclasses can draw with it.
     */
    final Matrix transform = new Matrix();
    boolean flipHorizontally;
    boolean flipVertically;

    /**
     * Copies all nine values on each call and returns one of them. valueIndex is one of the
     * Matrix.M* constants.
     */
    private float getMatrixValue(final Matrix matrix, final int valueIndex) {
        matrix.getValues(matrixValues);
        return matrixValues[valueIndex];
    }

    /**
     * @return the width of the sticker content.
     */
    public abstract int getWidth();

    /**
     * @return the height of the sticker content.
     */
    public abstract int getHeight();

    public abstract Drawable getDrawable();

    public abstract void draw(final Canvas canvas);

    /**
     * Matrix.set copies the values, so later changes to the argument do not move the sticker.
     * Returns this so calls can be chained.
     */
    public final Sticker setMatrix(final Matrix matrix) {
        transform.set(matrix);
        return this;
    }

    /**
     * Fills the given center point with the mapped center of the content being managed by this
     * drawable.  The center value will change in response to matrix modifications.
     *
     * @param destination the PointF to which the mapped center will be assigned.
     * @param mappedPoint a 2 element array that receives the mapped center point.
     * @param tempArray   a 2 element array used as the source of the mapping; it holds the unmapped
     *                    center after the completion of this method.
     */
    public final void getMappedCenter(final PointF destination, final float[] mappedPoint,
                                      final float[] tempArray) {
        getCenter(destination);
        tempArray[0] = destination.x;
        tempArray[1] = destination.y;
        // tempArray keeps the unmapped center.
        mapPoints(mappedPoint, tempArray);
        destination.set(mappedPoint[0], mappedPoint[1]);
    }

    /**
     * Updates the given center point without concern for accounting for modifications to the
     * content owned by this drawable.
     *
     * @param destination the PointF to which the center will be assigned.
     */
    public final void getCenter(final PointF destination) {
        // Multiplying by 1f keeps odd sizes from truncating. A 201 x 100 sticker gives (100.5,
        // 50).
        destination.set(getWidth() * 1f / 2f, getHeight() * 1f / 2f);
    }

    /**
     * Fills the given corner array with the unmapped corner points of the content being managed by
     * this drawable, taking the flip flags into account.
     *
     * @param destination the array to which the corner values will be assigned.  This array must
     *                    represent a pair point values, and thus, should have a length of 8.
     */
    public final void fillCorners(final float[] destination) {
        // Corners are filled as top-left, top-right, bottom-left, bottom-right of the flipped
        // content. A horizontal flip swaps the x values and a vertical flip swaps the y values.
        // For 100 x 50 with only a horizontal flip, the result is (100,0) (0,0) (100,50) (0,50).
        if (!flipHorizontally) {
            if (!flipVertically) {
                destination[0] = 0f;
                destination[1] = 0f;
                destination[2] = getWidth();
                destination[3] = 0f;
                destination[4] = 0f;
                destination[5] = getHeight();
                destination[6] = getWidth();
                destination[7] = getHeight();
            } else {
                destination[0] = 0f;
                destination[1] = getHeight();
                destination[2] = getWidth();
                destination[3] = getHeight();
                destination[4] = 0f;
                destination[5] = 0f;
                destination[6] = getWidth();
                destination[7] = 0f;
            }
        } else {
            if (!flipVertically) {
                destination[0] = getWidth();
                destination[1] = 0f;
                destination[2] = 0f;
                destination[3] = 0f;
                destination[4] = getWidth();
                destination[5] = getHeight();
                destination[6] = 0f;
                destination[7] = getHeight();
            } else {
                destination[0] = getWidth();
                destination[1] = getHeight();
                destination[2] = 0f;
                destination[3] = getHeight();
                destination[4] = getWidth();
                destination[5] = 0f;
                destination[6] = 0f;
                destination[7] = 0f;
            }
        }
    }

    /**
     * Maps the given points through the current drawable transformation.
     *
     * @param source      an array of points to manipulate.  Point data should be stored in adjacent
     *                    indexes as x, y pairs of float values.
     * @param destination an array of floats in which the mapped point values will be assigned.
     */
    public final void mapPoints(final float[] destination, final float[] source) {
        transform.mapPoints(destination, source);
    }

    /**
     * point is an x, y pair in view coordinates. Instead of testing against a rotated rectangle,
     * the corners and the point are both rotated back by the sticker's angle and then tested
     * against an axis-aligned rectangle.
     */
    public final boolean contains(final float[] point) {
        // See if the point exists inside of the bounds.
        final Matrix undoRotation = new Matrix();

        fillCorners(baseVertices);
        mapPoints(transformedVertices, baseVertices);

        // θ is the angle of the top edge as it is seen, from the mapped top-left corner to the
        // top-right one (fillCorners names them after a flip too, so a mirrored matrix gives the
        // same θ). For 30° at scale 2 the edge points along (1.732, 1): atan2 gives 30°, undone
        // by rotating -30°.
        final float rotationDegrees = (float) Math.toDegrees(Math.atan2(
                transformedVertices[3] - transformedVertices[1],
                transformedVertices[2] - transformedVertices[0]));

        undoRotation.setRotate(-rotationDegrees);

        // Undo the rotation so we can check if all points exist within the locally axis-oriented bounds.
        undoRotation.mapPoints(rotatedVertices, transformedVertices);
        // The point is rotated about the same origin as the corners, so both end up in one frame.
        undoRotation.mapPoints(pointBuffer, point);

        BoundsHelper.computeBounds(bounds, rotatedVertices);

        // RectF.contains includes left and top but excludes right and bottom.
        return bounds.contains(pointBuffer[0], pointBuffer[1]);
    }

}
