/*
 * Handles the rating button of the first-launch rating dialog: it records the answer, opens this
 * app's own Play Store page, then closes the dialog.
 */
package com.telrania.modiselfie.share;

import android.app.Dialog;
import android.view.View;

final class RatingClickListener implements View.OnClickListener {
    final ShareActivity activity;

    RatingClickListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Recorded first, so the dialog stays away on later launches.
        ShareActivity.markRatingShown(activity);
        ShareActivity.openPlayStore(activity, activity.getPackageName());
        Dialog ratingDialog = ShareActivity.getRatingDialog(this.activity);
        if (ratingDialog != null) {
            ratingDialog.dismiss();
        }
    }
}
