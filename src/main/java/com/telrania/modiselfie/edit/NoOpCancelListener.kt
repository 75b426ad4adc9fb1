/*
 * Provides a single shared dialog click listener that ignores every click it receives.
 */
package com.telrania.modiselfie.edit

import android.content.DialogInterface

object NoOpCancelListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // No operation
    }
}
