/*
 * Stateless dialog button listener that cancels its dialog; the shared INSTANCE is reused rather
 * than allocating new ones.
 */
package com.telrania.modiselfie.share;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
    public static final CancelClickListener INSTANCE = new CancelClickListener();

    CancelClickListener() {

    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
