/*
 * Closes the size panel that text tool 6 opens and brings the text tool list back into view.
 */
package com.telrania.modiselfie.edit

import android.view.View

class CloseFontPanelClickListener(private val activity: EditActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.llSize.visibility = View.GONE
        activity.rvText.visibility = View.VISIBLE
    }
}
