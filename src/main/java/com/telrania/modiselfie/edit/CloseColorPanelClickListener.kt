/*
 * Closes the shadow panel that text tool 7 opens and brings the text tool list back into view.
 */
package com.telrania.modiselfie.edit

import android.view.View

class CloseColorPanelClickListener(private val activity: EditActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.llShadow.visibility = View.GONE
        activity.rvText.visibility = View.VISIBLE
    }
}
