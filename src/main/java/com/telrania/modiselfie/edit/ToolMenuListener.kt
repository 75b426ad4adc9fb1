/*
 * Dispatches taps on the text tool list by position. Position 0 creates and adds a new text
 * sticker. Every other position acts on the selected sticker, and when that sticker is not a
 * TextSticker it only shows an error. Positions 1 to 3 change the style in place, and 4 and 5 open
 * font and color dialogs whose listeners apply the choice. Positions 6 to 8 swap the tool list for
 * one of three panels, which the Close panel listeners hide again. Any other position does
 * nothing.
 */
package com.telrania.modiselfie.edit

import android.graphics.drawable.Drawable
import android.text.Layout
import android.view.View
import androidx.core.content.ContextCompat
import com.telrania.modiselfie.R
import com.telrania.modiselfie.TextSticker.FontListAdapter
import com.telrania.modiselfie.TextSticker.TextSticker
import com.telrania.modiselfie.edit.adapter.TextToolAdapter
import androidx.appcompat.app.AlertDialog

class ToolMenuListener(private val activity: EditActivity) : TextToolAdapter.OnTextToolClickListener {
    override fun onToolClick(position: Int) {
        when (position) {
            0 -> {
                // The new sticker gets placeholder text, a transparent background when the
                // drawable resolves, and centered alignment. It is fitted to its bounds before it
                // is added, then a hint tells the user how to edit it.
                val textSticker = TextSticker(activity)
                textSticker.setText("Hello, world!")

                val transparentBackground: Drawable? = ContextCompat.getDrawable(activity, R.drawable.sticker_transparent_background)
                transparentBackground?.let { textSticker.setDrawable(it) }
                textSticker.setAlignment(Layout.Alignment.ALIGN_CENTER)
                textSticker.fitTextToBounds()
                activity.stickerView.addSticker(textSticker)
                activity.showError("Double tap text to edit text")
            }
            1 -> {
                // Only turns bold on; no position here turns it off.
                if (activity.stickerView.currentSticker is TextSticker) {
                    (activity.stickerView.currentSticker as TextSticker).setBold(true)
                    activity.stickerView.invalidate()
                } else {
                    activity.showError("please add text ")
                }
            }
            2 -> {
                // The same fixed skew of -0.25 is set on every tap, so repeated taps make no
                // further change.
                if (activity.stickerView.currentSticker is TextSticker) {
                    (activity.stickerView.currentSticker as TextSticker).setTextSkew(-0.25f)
                    activity.stickerView.invalidate()
                } else {
                    activity.showError("please add text ")
                }
            }
            3 -> {
                // Only turns underline on; no position here turns it off.
                if (activity.stickerView.currentSticker is TextSticker) {
                    (activity.stickerView.currentSticker as TextSticker).setUnderline(true)
                    activity.stickerView.invalidate()
                } else {
                    activity.showError("please add text ")
                }
            }
            4 -> {
                if (activity.stickerView.currentSticker is TextSticker) {
                    // The same fonts list feeds the adapter and FontChoiceListener, so a tapped
                    // row index picks the matching font file.
                    val fonts = activity.fontProvider.fonts
                    val fontAdapter = FontListAdapter(activity, fonts, activity.fontProvider)
                    AlertDialog.Builder(activity)
                        .setTitle("SELECT FONT")
                        .setAdapter(fontAdapter, FontChoiceListener(activity, fonts))
                        .show()
                } else {
                    activity.showError("please add text ")
                }
            }
            5 -> {
                if (activity.stickerView.currentSticker is TextSticker) {
                    // Opens a circle-wheel picker. OK applies the last selected color through
                    // ColorChoiceListener, and cancel does nothing extra.
                    com.flask.colorpicker.builder.ColorPickerDialogBuilder
                        .with(activity)
                        .setTitle("select color")
                        .wheelType(com.flask.colorpicker.ColorPickerView.WHEEL_TYPE.CIRCLE)
                        .setPositiveButton("ok", ColorChoiceListener(activity))
                        .setNegativeButton("cancel", NoOpCancelListener)
                        .build()
                        .show()
                } else {
                    activity.showError("please add text ")
                }
            }
            6 -> {
                if (activity.stickerView.currentSticker is TextSticker) {
                    // Hides the tool list and the other two panels so that only the size panel
                    // shows. CloseFontPanelClickListener reverses this.
                    activity.rvText.visibility = View.GONE
                    activity.llShadow.visibility = View.GONE
                    activity.llOpacity.visibility = View.GONE
                    activity.llSize.visibility = View.VISIBLE
                } else {
                    activity.showError("please add text ")
                }
            }
            7 -> {
                if (activity.stickerView.currentSticker is TextSticker) {
                    activity.rvText.visibility = View.GONE
                    // Shows only the shadow panel; CloseColorPanelClickListener reverses this.
                    activity.llShadow.visibility = View.VISIBLE
                    activity.llOpacity.visibility = View.GONE
                    activity.llSize.visibility = View.GONE
                } else {
                    activity.showError("please add text ")
                }
            }
            8 -> {
                if (activity.stickerView.currentSticker is TextSticker) {
                    activity.rvText.visibility = View.GONE
                    activity.llShadow.visibility = View.GONE
                    // Shows only the opacity panel; CloseSizePanelClickListener reverses this.
                    activity.llOpacity.visibility = View.VISIBLE
                    activity.llSize.visibility = View.GONE
                } else {
                    activity.showError("please add text ")
                }
            }
        }
    }
}
