/*
 * Closes the dialog whose button was clicked by cancelling it, through one shared stateless
 * instance.
 */
package com.telrania.modiselfie.effects;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {

  @Override
  public final void onClick(DialogInterface dialogInterface, int which) {
    dialogInterface.cancel();
  }

  public static final CancelDialogListener INSTANCE =new CancelDialogListener ();
}
