package com.telrania.modiselfie.edit.adapter;

import android.graphics.Bitmap;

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
    public final void a(Bitmap bitmap) {
        if (bitmap != null) {
            if (clickListener.adapter.listener != null) {
                clickListener.adapter.listener.onBitmapLoaded(bitmap);
            }
        }
    }
}
