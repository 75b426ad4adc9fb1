package com.telrania.modiselfie.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * Fits a bitmap into a box of width x height pixels, keeping its aspect ratio. The callers set the
 * box first and size their view to the result.
 */
public final class BitmapFitter {
    public int width;
    public int height;

    /**
     * Scales the bitmap so that it just fits the box: one side equals the box, the other is not
     * larger. A 2000 x 1000 bitmap in a 1080 x 1584 box gives 1080 x 540; a bitmap that already
     * fits exactly is returned as it is.
     */
    public Bitmap fit(Bitmap bitmap) {
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        int fitWidth = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int fitHeight = Math.max(1, Math.round(bitmap.getHeight() * scale));
        if (fitWidth == bitmap.getWidth() && fitHeight == bitmap.getHeight()) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, fitWidth, fitHeight, true);
    }

    /**
     * The largest power of 2 that, as BitmapFactory's inSampleSize, still leaves both sides of the
     * decoded image at least reqWidth x reqHeight. The options hold the bounds of a first decode
     * with inJustDecodeBounds.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    /**
     * The clockwise rotation in degrees (0, 90, 180 or 270) that the image file's EXIF orientation
     * asks for; 0 when the file has none or cannot be read.
     */
    public static int getExifRotation(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
