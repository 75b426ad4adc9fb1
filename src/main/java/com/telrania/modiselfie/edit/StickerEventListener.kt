/*
 * Handles sticker view events, but only selection changes and double taps do anything. A double
 * tap on a text sticker opens a dialog prefilled with its text. Its Update button hands the edit
 * to TextUpdateDialogListener, and its Cancel button drops the edit.
 */
package com.telrania.modiselfie.edit

import android.view.LayoutInflater
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.telrania.modiselfie.R
import com.telrania.modiselfie.TextSticker.Sticker
import com.telrania.modiselfie.TextSticker.StickerView
import com.telrania.modiselfie.TextSticker.TextSticker

class StickerEventListener(private val activity: EditActivity) : StickerView.OnStickerOperationListener {
    override fun onStickerSelectionChanged() {
        val sticker = activity.stickerView.currentSticker
        // A redraw is forced only when the new selection is a text sticker.
        if (sticker is TextSticker) {
            activity.stickerView.invalidate()
        }
    }

    /**
     * Clicks, deletions, drags, additions, zooms, flips and touch-ups need no response here.
     */
    override fun onStickerClicked(sticker: Sticker) {
    }

    override fun onStickerDeleted(sticker: Sticker) {
    }

    override fun onStickerDragged(sticker: Sticker) {
    }

    override fun onStickerAdded(sticker: Sticker) {
    }

    override fun onStickerZoomed(sticker: Sticker) {
    }

    override fun onStickerFlipped(sticker: Sticker) {
    }

    override fun onStickerTouchedUp(sticker: Sticker) {
    }

    override fun onStickerDoubleTapped(sticker: Sticker) {
        if (activity.stickerView.currentSticker is TextSticker) {
            val dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_edit_on_double_tap, null)
            val textSticker = activity.stickerView.currentSticker as TextSticker
            // The current text is kept on the activity and used to prefill the input field.
            activity.oldText = textSticker.text

            val alertDialog = AlertDialog.Builder(activity)
            alertDialog.setView(dialogView)

            val input = dialogView.findViewById<EditText>(R.id.dialogEditText)!!
            input.setText(activity.oldText)
            input.requestFocus()

            // Back presses and outside taps cannot close the dialog, so only its two buttons do.
            alertDialog.setCancelable(false)
            // The listener reads the field when the button is pressed and applies the text to
            // whichever sticker is current at that moment.
            alertDialog.setPositiveButton("Update Text", TextUpdateDialogListener(activity, input))
            alertDialog.setNegativeButton("Cancel", DialogCancelListener)

            alertDialog.create().show()
        }
    }
}
