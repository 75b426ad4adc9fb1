/*
 * Lets the user cut a freehand region out of an image and passes the result on for saving. The
 * image path arrives in the launching intent and is shown in a FreeCropView. The user draws an
 * outline and can reset, rotate, flip or feather the selection with the tool rows. Done sends the
 * cut bitmap back through onCropped, which starts an EraseTask held on the presenter. When saving
 * ends, SaveFinishedListener hides the loading dialog and opens the erase screen with the saved
 * path. The activity is both the view's CropListener and the presenter's View, and its tool
 * handlers change the crop view's package-private fields directly.
 */
package com.telrania.modiselfie.freecrop;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.telrania.modiselfie.R;
import com.telrania.modiselfie.save.EraseTask;
import com.telrania.modiselfie.dialog.ProgressDialog;
import com.telrania.modiselfie.erase.EraseCropActivity;
import com.telrania.modiselfie.network.DisplayUtils;
import com.google.android.material.snackbar.Snackbar;

public final class FreeCropActivity extends AppCompatActivity implements FreeCropView.CropListener, FreeCropPresenter.View {
    private FreeCropView cropView;
    private SeekBar blurSeekBar;
    private ProgressDialog loadingDialog;
    private ImageView instructionIcon, resetIcon, rotateIcon, flipIcon, blurIcon;
    private TextView blurText, rotateText, flipText, resetText;
    private Toolbar toolbar;

    private FreeCropPresenter presenter;
    private int primaryColor, primaryTextColor;

    /**
     * Cancel handler of the exit dialog: it only closes the dialog, so the activity and its edits
     * stay.
     */
    private static void cancelDialog(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    /**
     * Hides the instruction image once it is tapped; this class never makes it visible again.
     */
    private void hideInstruction(View view) {
        instructionIcon.setVisibility(View.GONE);
    }

    /**
     * Exit handler of the exit dialog: it finishes without saving, so the outline and any tool
     * changes are lost.
     */
    private void exitActivity(DialogInterface dialog, int which) {
        finish();
    }

    /**
     * Gives all four tool icons and labels the text color, then tints the one chosen by which: 1
     * reset, 2 rotate, 3 flip, 4 blur. Any other value, such as the -1 from onCreate, leaves no
     * tool highlighted.
     */
    private void highlightTool(int which) {
        resetIcon.setColorFilter(this.primaryTextColor);
        rotateIcon.setColorFilter(this.primaryTextColor);
        flipIcon.setColorFilter(this.primaryTextColor);
        blurIcon.setColorFilter(this.primaryTextColor);

        this.resetText.setTextColor(this.primaryTextColor);
        this.rotateText.setTextColor(this.primaryTextColor);
        this.flipText.setTextColor(this.primaryTextColor);
        this.blurText.setTextColor(this.primaryTextColor);
        switch (which) {
            case 1:
                this.resetIcon.setColorFilter(this.primaryColor);
                this.resetText.setTextColor(this.primaryColor);
                return;
            case 2:
                this.rotateIcon.setColorFilter(this.primaryColor);
                this.rotateText.setTextColor(this.primaryColor);
                return;
            case 3:
                this.flipIcon.setColorFilter(this.primaryColor);
                this.flipText.setTextColor(this.primaryColor);
                return;
            case 4:
                this.blurIcon.setColorFilter(this.primaryColor);
                this.blurText.setTextColor(this.primaryColor);
                return;
            default:
                return;
        }
    }

    /**
     * Shows the loading dialog before the background save starts. The task is tagged "main" and
     * stored on the presenter so onDestroy can cancel it. Its SaveFinishedListener sends the
     * result back to hideLoading and openEraseScreen.
     */
    @Override
    public final void onCropped(Bitmap bitmap) {
        FreeCropPresenter presenter = this.presenter;
        presenter.view.showLoading("processing...");
        presenter.saveTask = new EraseTask(this, "main", new SaveFinishedListener(presenter));
        EraseTask eraseTask = presenter.saveTask;
        if (eraseTask != null) {
            eraseTask.execute(new Bitmap[]{bitmap});
        }
    }

    @Override
    public final void onMessage(String message) {
        // The Snackbar is moved by giving it a top margin of the screen height minus 2.5
        // action-bar heights. For example, a 1920 px screen with a 168 px bar gives 168 × 2.5 =
        // 420, so the margin is 1500 px.
        Snackbar snackbar = Snackbar.make(findViewById(R.id.fl_root), message, Snackbar.LENGTH_SHORT);
        View snackbarView = snackbar.getView();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        double barHeight = (double) DisplayUtils.getActionBarHeight(this);
        layoutParams.setMargins(0, screenHeight - ((int) (barHeight * 2.5d)), 0, 0);
        snackbarView.setLayoutParams(layoutParams);
        snackbar.show();
    }

    @Override
    public final void showLoading(String message) {
        // The one dialog is reused: if it is already open it is dismissed, then its message is
        // changed and it is shown again.
        if (this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
        this.loadingDialog.setMessage(message);
        this.loadingDialog.show();
    }

    @Override
    public final void openEraseScreen(String path) {
        Intent intent = new Intent(this, EraseCropActivity.class);
        // Uses the same extra key that onCreate reads. The activity then finishes, so going back
        // from the erase screen does not return to this crop.
        intent.putExtra("android.intent.extra.IMAGE_PATH", path);
        startActivity(intent);
        finish();
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // The toolbar's up arrow goes through the same exit confirmation as the back key.
        onBackPressed();
        return true;
    }

    @Override
    public final void hideLoading() {
        if (this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
    }

    @Override
    public final void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Are you sure want to exit?");
        builder.setMessage("All of the changes will lost!");
        // The dialog cannot be cancelled, so the user has to tap either Exit or Cancel.
        builder.setCancelable(false).setPositiveButton("Exit", (dialog, which) -> FreeCropActivity.this.exitActivity(dialog, which)).setNegativeButton("Cancel", (dialog, which) -> FreeCropActivity.cancelDialog(dialog, which));
        builder.create().show();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_free_crop);
        // All setup runs inside the try. If any step throws, the fields after it stay unset.
        try {
            this.toolbar = (Toolbar) findViewById(R.id.toolbar_crop);
            setSupportActionBar(this.toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);

                getSupportActionBar().setTitle("Crop Image");
            }
            this.primaryColor = getResources().getColor(R.color.colorPrimary);
            this.primaryTextColor = getResources().getColor(R.color.colorPrimaryText);
            this.resetIcon = (ImageView) findViewById(R.id.image_reset);
            this.rotateIcon = (ImageView) findViewById(R.id.image_rotate);
            this.flipIcon = (ImageView) findViewById(R.id.image_flip);
            this.blurIcon = (ImageView) findViewById(R.id.image_blur);
            this.resetText = (TextView) findViewById(R.id.text_reset);
            this.rotateText = (TextView) findViewById(R.id.text_rotate);
            this.flipText = (TextView) findViewById(R.id.text_flip);
            this.blurText = (TextView) findViewById(R.id.text_blur);
            // -1 matches no case, so every tool starts untinted.
            highlightTool(-1);
            this.instructionIcon = (ImageView) findViewById(R.id.image_instruction);
            this.instructionIcon.setOnClickListener(view -> hideInstruction(view));
            this.cropView = (FreeCropView) findViewById(R.id.fcv);
            this.cropView.setListener(this);
            String path = getIntent().getStringExtra("android.intent.extra.IMAGE_PATH");
            if (path != null) {
                // The full-size decode goes to the crop view, which keeps it for rotation and
                // shows a copy fitted to the screen.
                this.cropView.setOriginalBitmap(BitmapFactory.decodeFile(path));
            }
            this.blurSeekBar = (SeekBar) findViewById(R.id.sb_blur);
            this.blurSeekBar.getProgressDrawable().setColorFilter(this.primaryColor, PorterDuff.Mode.SRC_ATOP);
            this.blurSeekBar.getThumb().setColorFilter(this.primaryColor, PorterDuff.Mode.SRC_ATOP);
            this.blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public final void onStopTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public final void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Every change to the bar, including one made in code, does nothing but show a
                    // prompt when no outline exists.
                    if (FreeCropActivity.this.cropView.hasSelection()) {
                        // Progress 0 is skipped because BlurMaskFilter needs a radius above zero.
                        if (progress > 0) {
                            FreeCropActivity.this.cropView.setBlur(progress);
                        }
                    } else {
                        FreeCropActivity.this.onMessage("Please Crop the Image...");
                    }
                }
            });
            this.loadingDialog = new ProgressDialog(this);
            // The dialog cannot be cancelled, so the user cannot dismiss it while saving is in
            // progress.
            this.loadingDialog.setCancelable(false);
            // The presenter is created last and keeps this activity as its View.
            this.presenter = new FreeCropPresenter(this);
        } catch (Exception e) {
            Log.e("Memory", "Leak");
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.action_effects, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Handles taps on the four tool rows by view id. The blur bar is hidden first, and only the
     * blur tool shows it again. Flip, reset and rotate each clear the outline and the blur state
     * and turn drawing back on, so the user draws a fresh outline on the changed image.
     */
    public final void onCropMainCategoryClick(View view) {
        Matrix matrix;
        FreeCropView freeCropView;
        this.blurSeekBar.setVisibility(View.GONE);
        switch (view.getId()) {
            case R.id.ll_blur:
                highlightTool(4);
                if (this.cropView.hasSelection()) {
                    this.blurSeekBar.setVisibility(View.VISIBLE);
                    this.blurSeekBar.setProgress(40);
                    // Both values start at 40, the same as the crop view's initial radius. setBlur
                    // is called directly so the feather is applied even when the bar is already at
                    // 40 and setProgress raises no change event.
                    this.cropView.setBlur(40);
                    return;
                }
                onMessage("Please Crop the Image...");
                return;
            case R.id.ll_flip:
                highlightTool(3);
                freeCropView = this.cropView;
                freeCropView.blurApplied = false;
                freeCropView.drawingEnabled = true;
                freeCropView.path.reset();
                matrix = new Matrix();
                // Mirrors the image across its vertical center line. The flip is stored in
                // baseBitmap, so reset and later cuts keep it. Rotate, however, rebuilds from
                // originalBitmap and drops the flip.
                matrix.postScale(-1.0f, 1.0f, (float) (freeCropView.baseBitmap.getWidth() / 2), (float) (freeCropView.baseBitmap.getHeight() / 2));
                freeCropView.baseBitmap = Bitmap.createBitmap(freeCropView.baseBitmap, 0, 0, freeCropView.baseBitmap.getWidth(), freeCropView.baseBitmap.getHeight(), matrix, true);
                freeCropView.displayBitmap = freeCropView.baseBitmap;
                freeCropView.invalidate();
                return;
            case R.id.ll_reset:
                highlightTool(1);
                freeCropView = this.cropView;
                freeCropView.blurApplied = false;
                freeCropView.drawingEnabled = true;
                freeCropView.path.reset();
                // Reset only puts back the unfeathered baseBitmap and clears the outline; any flip
                // or rotation stays.
                freeCropView.displayBitmap = freeCropView.baseBitmap;
                freeCropView.invalidate();
                return;
            case R.id.ll_rotate:
                highlightTool(2);
                freeCropView = this.cropView;
                freeCropView.blurApplied = false;
                freeCropView.drawingEnabled = true;
                freeCropView.path.reset();
                matrix = new Matrix();
                // Rotation grows in 90° steps and is always applied to the full-size
                // originalBitmap. The result is then fitted again through setBitmap, which also
                // replaces baseBitmap.
                freeCropView.rotation += 90;
                matrix.postRotate((float) freeCropView.rotation, (float) (freeCropView.originalBitmap.getWidth() / 2), (float) (freeCropView.originalBitmap.getHeight() / 2));
                // The counter wraps only after the matrix has been built. The fourth tap therefore
                // rotates by 360°, which is upright, and the next tap starts again at 90°.
                if (freeCropView.rotation == 360) {
                	freeCropView.rotation = 0;
                }
                freeCropView.displayBitmap = Bitmap.createBitmap(freeCropView.originalBitmap, 0, 0, freeCropView.originalBitmap.getWidth(), freeCropView.originalBitmap.getHeight(), matrix, true);
                freeCropView.setBitmap(freeCropView.displayBitmap);
                freeCropView.invalidate();
                return;
        }
    }

    @Override
    public final void onDestroy() {
        // If a save task was started and is not already cancelled, it is cancelled with
        // interruption. The loading dialog is then closed before the window goes away.
        FreeCropPresenter freeCropPresenter = this.presenter;
        if (freeCropPresenter.saveTask != null) {
            EraseTask eraseTask = freeCropPresenter.saveTask;
            if (!eraseTask.isCancelled()) {
                eraseTask = freeCropPresenter.saveTask;
                if (eraseTask != null) {
                    eraseTask.cancel(true);
                }
            }
        }
        freeCropPresenter.view.hideLoading();
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the Done item is handled here; all other items go to the default handling.
        if (menuItem.getItemId() != R.id.action_done) {
            return super.onOptionsItemSelected(menuItem);
        }
        FreeCropView freeCropView = this.cropView;
        // Uses the same test as hasSelection. With an outline, the cut goes to the listener, which
        // is this activity's onCropped; without one, a prompt is shown.
        if (!freeCropView.path.isEmpty()) {
             if (freeCropView.listener != null) {
                // getBitmap uses the current blurRadius, so a cut made without the blur tool is
                // still feathered with the default of 40.
                freeCropView.listener.onCropped(freeCropView.getBitmap());
             }
        } else {
            cropView.listener.onMessage("Please Crop the Image...");
        }
        return true;
    }
}
