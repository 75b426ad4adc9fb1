/*
 * Picasso target for a tapped sticker. It reaches the adapter through the click listener that
 * created it, and passes a non-null loaded bitmap to that adapter's listener; failure and prepare
 * callbacks do nothing.
 */
package com.telrania.modiselfie.edit.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * @class StickerLoadCallback
 * @brief image callback
 */
public final class StickerLoadCallback implements Target {

    /**
     * @property clickListener
     * @brief click listener
     */
    final StickerClickListener clickListener;

    /**
     * @fn StickerLoadCallback
     * @brief constructor
     * @param clickListener - click listener
     */
    StickerLoadCallback(StickerClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        if (bitmap != null) {
            // The adapter keeps whatever listener it was constructed with, so this check lets a
            // null listener drop the bitmap.
            if (clickListener.adapter.listener != null) {
                clickListener.adapter.listener.onBitmapLoaded(bitmap);
            }
        }
    }

    @Override
    public final void onBitmapFailed(Exception e, Drawable errorDrawable) {
    }

    @Override
    public final void onPrepareLoad(Drawable placeHolderDrawable) {
    }
}
