/*
 * Applies the text typed in the double-tap dialog to the current text sticker and refits it.
 */
package com.telrania.modiselfie.edit

import android.content.DialogInterface
import android.widget.EditText
import com.telrania.modiselfie.TextSticker.TextSticker

class TextUpdateDialogListener(
    private val activity: EditActivity,
    private val input: EditText
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // A new TextSticker is stored in activity.textSticker before the input is read. That new
        // sticker is not the one edited below.
        activity.textSticker = TextSticker(activity)
        activity.newText = input.text.toString()
        // Empty input leaves the sticker's text as it was.
        if (activity.newText!!.isNotEmpty()) {
            val textSticker = activity.stickerView.currentSticker as TextSticker
            textSticker.setText("${activity.newText}")
            textSticker.fitTextToBounds()
            activity.stickerView.invalidate()
        }
    }
}
