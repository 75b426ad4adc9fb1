/*
 * Applies the color confirmed in the color picker to the selected text sticker, then redraws the
 * sticker view.
 */
package com.telrania.modiselfie.edit

import android.content.DialogInterface
import com.flask.colorpicker.builder.ColorPickerClickListener
import com.telrania.modiselfie.TextSticker.TextSticker

class ColorChoiceListener(private val activity: EditActivity) : ColorPickerClickListener {
    override fun onClick(d: DialogInterface?, lastSelectedColor: Int, allColors: Array<Int>?) {
        // Only a text sticker takes the color. If the selection changed to another sticker or to
        // none while the picker was open, the choice is dropped.
        if (activity.stickerView.currentSticker is TextSticker) {
            (activity.stickerView.currentSticker as TextSticker).setTextColor(lastSelectedColor)
            activity.stickerView.invalidate()
        }
    }
}
