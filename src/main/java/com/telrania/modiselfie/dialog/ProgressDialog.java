/*
 * Dialog that shows the dialog_progress layout with a text message, defaulting to "loading...";
 * setMessage only stores the string.
 */
package com.telrania.modiselfie.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.telrania.modiselfie.R;
import com.telrania.modiselfie.ViewIds;

public final class ProgressDialog extends Dialog {
   private String message = "loading...";

  public  ProgressDialog(Context context) {
        super(context);
    }

   /**
    * @param message - text shown in the dialog
    */
    public final void setMessage(String message) {
        this.message = message;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // This runs after onCreate has set the content view, so the lookup finds text_message;
        // setMessage takes effect only on the next attach.
        TextView messageTextView = (TextView) findViewById(ViewIds.Id.text_message);
        messageTextView.setText(message);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_progress);
    }
}
