/*
 * Handles the suggestions button of the rating dialog: it marks the rating as answered, opens a
 * plain-text send with a fixed recipient and the app name in the subject, then closes the dialog.
 */
package com.telrania.modiselfie.share;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.telrania.modiselfie.R;

final class SuggestionClickListener implements View.OnClickListener {
    final ShareActivity activity;

    SuggestionClickListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Marked before the send starts, so the dialog won't return on later launches whatever
        // happens in the mail app.
        ShareActivity.markRatingShown(activity);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"suggestions@mail.example"});
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getResources().getString(R.string.app_name) + " Suggestions");
        // Sent directly with no chooser and no resolve check.
        activity.startActivity(intent);
        Dialog ratingDialog = ShareActivity.getRatingDialog(activity);
        if (ratingDialog != null) {
            ratingDialog.dismiss();
        }
    }
}
