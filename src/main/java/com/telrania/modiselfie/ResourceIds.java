package com.telrania.modiselfie;

/**
 * Drawable lists of the edit screen's grid (edit/adapter/ImageAdapter). Every entry is a PNG:
 * Picasso loads them by id and BitmapFactory decodes the modi images.
 */
public final class ResourceIds {

    private static final int[] IMAGE_IDS = {
            R.drawable.image_modi_frames_01, R.drawable.image_modi_frames_02,
            R.drawable.image_modi_frames_03, R.drawable.image_modi_frames_04
    };

    private static final int[] PLACEHOLDER_IDS = {
            R.drawable.image_modi_01, R.drawable.image_modi_02,
            R.drawable.image_modi_03
    };

    private ResourceIds() {
    }

    /**
     * The frames (Frames tab): a pick becomes the background of the square canvas.
     */
    public static int[] getImageIds() {
        return IMAGE_IDS;
    }

    /**
     * The modi images (Modi tab): a pick is added as a movable sticker.
     */
    public static int[] getPlaceholderIds() {
        return PLACEHOLDER_IDS;
    }
}
