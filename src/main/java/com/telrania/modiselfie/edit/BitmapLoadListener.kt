/*
 * Adds each loaded sticker bitmap to the editor and then hides the sticker panel, so picking a
 * sticker also closes the picker.
 */
package com.telrania.modiselfie.edit

import android.graphics.Bitmap
import com.telrania.modiselfie.edit.adapter.StickerAdapter

class BitmapLoadListener(private val activity: EditActivity) : StickerAdapter.OnBitmapLoadedListener {
    override fun onBitmapLoaded(bitmap: Bitmap) {
        activity.addSticker(bitmap)
        activity.hideStickerPanel()
    }
}
