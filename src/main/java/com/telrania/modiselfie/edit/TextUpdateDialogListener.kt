package com.telrania.modiselfie.edit

import android.content.DialogInterface
import android.widget.EditText
import com.telrania.modiselfie.TextSticker.TextSticker

class TextUpdateDialogListener(
    private val activity: EditActivity,
    private val input: EditText
) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        activity.textSticker = TextSticker(activity)
        activity.textFont = input.text.toString()
        if (activity.textFont!!.isNotEmpty()) {
            val textSticker = activity.stickerView.currentSticker as TextSticker
            textSticker.setText("${activity.textFont}")
            textSticker.fitTextToBounds()
            activity.stickerView.invalidate()
        }
    }
}
