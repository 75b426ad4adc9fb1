/*
 * Forwards a tapped view to the activity's selectSticker. The cast requires the tapped view to be
 * an ImageView.
 */
package com.telrania.modiselfie.edit

import android.view.View
import android.widget.ImageView
import com.telrania.modiselfie.network.EraseTouchListener

class ImageClickListener(private val activity: EditActivity) : EraseTouchListener.Callback2 {
    override fun onImageClicked(view: View?) {
        activity.selectSticker(view as ImageView)
    }
}
