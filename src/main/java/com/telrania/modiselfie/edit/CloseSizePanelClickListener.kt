/*
 * Closes the opacity panel that text tool 8 opens and brings the text tool list back into view.
 */
package com.telrania.modiselfie.edit

import android.view.View

class CloseSizePanelClickListener(private val activity: EditActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.llOpacity.visibility = View.GONE
        activity.rvText.visibility = View.VISIBLE
    }
}
