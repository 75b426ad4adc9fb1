/*
 * Applies the font chosen in the font dialog to the selected text sticker, refits its text and
 * redraws.
 */
package com.telrania.modiselfie.edit

import android.content.DialogInterface
import android.graphics.Typeface
import com.telrania.modiselfie.TextSticker.TextSticker

class FontChoiceListener(
    private val activity: EditActivity,
    private val fonts: MutableList<String>
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        val textSticker = activity.textSticker
        if (textSticker != null) {
            // which is the tapped row. It matches an index in fonts because the same list backs
            // the dialog's adapter. An entry X is loaded from the asset X.ttf.
            val fontFile = fonts[which] + ".ttf"
            val typeface: Typeface = Typeface.createFromAsset(activity.resources.assets, fontFile)
            (activity.stickerView.currentSticker as TextSticker).setTypeface(typeface)
            (activity.stickerView.currentSticker as TextSticker).fitTextToBounds()
            activity.stickerView.invalidate()
        }
    }
}
