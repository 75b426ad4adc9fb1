package com.telrania.modiselfie.edit

import com.b.a.a.a_2
import com.telrania.modiselfie.TextSticker.TextSticker

class ColorChoiceListener(private val activity: EditActivity) : a_2 {
    override fun a(selectedColor: Int) {
        if (activity.stickerView.currentSticker is TextSticker) {
            (activity.stickerView.currentSticker as TextSticker).setTextColor(selectedColor)
            activity.stickerView.invalidate()
        }
    }
}
