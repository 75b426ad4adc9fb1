/*
 * Sets the selected text sticker's size from the seek bar's progress, refits the text to its
 * bounds and redraws.
 */
package com.telrania.modiselfie.edit

import android.widget.SeekBar
import com.telrania.modiselfie.TextSticker.TextSticker

class TextSizeSeekListener(private val activity: EditActivity) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // The size is progress plus 100: progress 0 gives 100f and progress 50 gives 150f. The bar
        // has no effect unless a text sticker is selected.
        if (activity.stickerView.currentSticker is TextSticker) {
            (activity.stickerView.currentSticker as TextSticker).setTextSize((progress + 100).toFloat()).fitTextToBounds()
            activity.stickerView.invalidate()
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {}

    override fun onStopTrackingTouch(seekBar: SeekBar) {}
}
