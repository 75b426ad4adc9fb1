package com.telrania.modiselfie.edit

import android.content.DialogInterface

object DismissCancelListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        di.cancel()
    }
}
