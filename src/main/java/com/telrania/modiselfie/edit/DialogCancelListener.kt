/*
 * A stateless, single-instance button handler that cancels the dialog whose button was pressed.
 */
package com.telrania.modiselfie.edit

import android.content.DialogInterface

object DialogCancelListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.cancel()
    }
}
