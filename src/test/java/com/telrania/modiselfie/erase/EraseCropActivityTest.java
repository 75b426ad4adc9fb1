/*
 * Drives EraseCropActivity under Robolectric with the UserActions helpers, mostly on a generated
 * striped photo that shows at 320 x 160. vx and vy turn image points into view points using the
 * view's zoom and translation. Strokes also add the brush offset, so the brush rather than the
 * finger passes those points. Each test then reads transparency from the shown bitmap with clear,
 * or reads the saved file and the next intent. Together they cover erase, lasso, magic fill, move
 * and zoom, the undo history, saving and leaving.
 */
package com.telrania.modiselfie.erase;

import static com.telrania.modiselfie.erase.UserActions.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.telrania.modiselfie.R;
import com.telrania.modiselfie.dialog.ProgressDialog;
import com.telrania.modiselfie.edit.EditActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The erase screen's jobs, driven as a user meets them, and the fill and history rules. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EraseCropActivityTest {
  private static final int RED = Color.rgb(200, 0, 0);
  private static final int ORANGE = Color.rgb(200, 40, 0);
  private static final int BLUE = Color.rgb(0, 0, 200);

  private EraseCropActivity a;
  private EraseImageView iv;

  /** A 600 x 300 photo (shown at 320 x 160): thirds red | blue | red, the first red third's right half orange. */
  private static Bitmap stripes() {
    Bitmap b = Bitmap.createBitmap(600, 300, Bitmap.Config.ARGB_8888);
    Canvas c = new Canvas(b);
    Paint p = new Paint();
    // Each 100 px column gets one colour. At 320 wide these become red 0 to 53, orange 53 to 107,
    // blue 107 to 213 and red 213 to 320, which the tests' x values aim at.
    int[] colors = {RED, ORANGE, BLUE, BLUE, RED, RED};
    for (int i = 0; i < 6; i++) {
      p.setColor(colors[i]);
      c.drawRect(i * 100, 0, i * 100 + 100, 300, p);
    }
    return b;
  }

  private void start(Bitmap photo, boolean requestMode) throws Exception {
    a = open(EraseCropActivity.class, picture(photo), requestMode);
    iv = a.findViewById(R.id.erase_image_view);
  }

  private Bitmap shown() {
    return ((BitmapDrawable) iv.getDrawable()).getBitmap();
  }

  private float vx(float bx) {
    // A bitmap x at the current zoom plus the view's x translation: at zoom 0.5 and translation
    // 40, bitmap x 100 lands at view x 90.
    return bx * iv.getCurrentZoom() + iv.getTransForm().x;
  }

  private float vy(float by) {
    return by * iv.getCurrentZoom() + iv.getTransForm().y;
  }

  /** Drags the finger so that the brush, offsetY above it, passes the given image points. */
  private void stroke(float... image) {
    float[] finger = new float[image.length];
    for (int i = 0; i < image.length; i += 2) {
      finger[i] = vx(image[i]);
      finger[i + 1] = vy(image[i + 1]) + a.offsetY;
    }
    drag(iv, finger);
  }

  private void tapImage(float bx, float by) {
    // The codes 0 then 1 line up with MotionEvent's ACTION_DOWN and ACTION_UP, a tap in place.
    touch(iv, 0, vx(bx), vy(by));
    touch(iv, 1, vx(bx), vy(by));
    idle();
  }

  private boolean clear(int x, int y) {
    // Checks the shown, display-size bitmap, so for the striped photo x and y are in its 320 x 160
    // space, not the 600 x 300 original.
    return Color.alpha(shown().getPixel(x, y)) == 0;
  }

  private void click(int id) {
    a.findViewById(id).performClick();
    // Idling after the click lets the screen's posted work run before the checks.
    idle();
  }

  @Test
  public void opensAPortraitPhotoFittedInEraseMode() throws Exception {
    start(Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888), false);
    float zoom = iv.getCurrentZoom();
    // The 600 x 800 photo must fit inside the view with at most half a pixel over, and be centred
    // across its width.
    assertTrue(shown().getWidth() * zoom <= iv.getWidth() + 0.5f);
    assertTrue(shown().getHeight() * zoom <= iv.getHeight() + 0.5f);
    assertEquals(iv.getWidth() / 2f, vx(shown().getWidth() / 2f), 1f);
    int primary = ContextCompat.getColor(a, R.color.colorPrimary);
    // Erase mode marks its tab in the primary colour, shows the size bars and hides the restore
    // row.
    assertEquals(primary, ((TextView) a.findViewById(R.id.tv_erase)).getCurrentTextColor());
    assertEquals(View.VISIBLE, a.findViewById(R.id.ll_seek_bar).getVisibility());
    assertEquals(View.GONE, a.findViewById(R.id.ll_restore).getVisibility());
  }

  @Test
  public void eraseClearsUnderTheBrushSetByTheBars() throws Exception {
    start(stripes(), false);
    // The size bar goes to its smallest; the offset bar goes to 100/350 of its track, and its
    // progress is read back as the finger's distance below the brush.
    slide(a.findViewById(R.id.sb_size), 0f);
    slide(a.findViewById(R.id.sb_offset), 100 / 350f);
    int offset = ((SeekBar) a.findViewById(R.id.sb_offset)).getProgress();
    assertTrue(offset > 80);
    float z = iv.getCurrentZoom();
    drag(iv, vx(20), vy(40) + offset, vx(300), vy(40) + offset);
    assertTrue(clear(160, 40));
    assertTrue(clear(160, 46));
    // The cleared band reaches row 46 but not 16 view pixels below the line, which is 16 / z
    // bitmap rows; the finger's own row, offset / z below, stays untouched.
    assertFalse(clear(160, 40 + (int) (16 / z)));
    assertFalse(clear(160, 40 + (int) (offset / z)));
  }

  @Test
  public void lassoKeepsOnlyTheInside() throws Exception {
    start(stripes(), false);
    click(R.id.ll_crop);
    // A lasso around 80 to 240 by 40 to 120 keeps that box and clears the rest of the photo.
    stroke(80, 40, 240, 40, 240, 120, 80, 120);
    assertFalse(clear(160, 80));
    assertTrue(clear(20, 20));
    assertTrue(clear(300, 150));
  }

  @Test
  public void magicEraseClearsTheConnectedColourAndTheBarRedoesIt() throws Exception {
    start(stripes(), false);
    click(R.id.ll_magic_erase);
    assertEquals(View.VISIBLE, a.findViewById(R.id.ll_sb_threshold).getVisibility());
    tapImage(20, 80);
    assertTrue(clear(20, 80));
    assertFalse(clear(80, 80)); // orange: 40 off, over the tolerance 25
    assertFalse(clear(160, 80)); // blue
    assertFalse(clear(300, 80)); // red, not connected
    // Moving the threshold bar to its end redoes the fill at the widest tolerance, which takes in
    // the orange.
    slide(a.findViewById(R.id.sb_threshold), 1f);
    idle();
    assertTrue(clear(20, 80));
    assertTrue(clear(80, 80));
    // the wider fill replaced the first one: one undo brings both back
    click(R.id.ll_undo);
    assertFalse(clear(20, 80));
    assertFalse(clear(80, 80));
  }

  @Test
  public void moveDragsAndZoomsThenDrawingComesBack() throws Exception {
    start(stripes(), false);
    click(R.id.ll_move);
    View frame = (View) iv.getParent(); // the finger's place on screen, while the image moves under it
    drag(frame, 100, 100, 160, 100);
    // A 60 px drag moves the image 60 px, give or take 2, and erases nothing while in move mode.
    assertEquals(60, iv.getTranslationX(), 2);
    assertFalse(clear(60, 60));
    touch(frame, 0, 100, 100);
    // Fingers 50 px apart spread to 100, and the view's scale must pass 1.5.
    secondDown(frame, 100, 100, 150, 100);
    touch2(frame, 2, 80, 100, 180, 100);
    assertTrue(iv.getScaleX() > 1.5f);
    click(R.id.ll_erase);
    // Back in erase mode, strokes clear again.
    stroke(20, 80, 100, 80);
    assertTrue(clear(60, 80));
  }

  @Test
  public void secondFingerCancelsTheStrokeAndZooms() throws Exception {
    start(stripes(), false);
    float zoom = iv.getCurrentZoom();
    float x = vx(40), y = vy(80) + a.offsetY;
    touch(iv, 0, x, y);
    // Code 2 matches ACTION_MOVE: the finger goes 100 px right in five steps, clearing as it goes.
    for (int i = 1; i <= 5; i++) touch(iv, 2, x + 20 * i, y);
    assertTrue(clear(60, 80));
    // The second finger takes back what this stroke cleared; then fingers spread from 50 to 150 px
    // apart must zoom past 1.5 times.
    secondDown(iv, x + 100, y, x + 150, y);
    assertFalse(clear(60, 80));
    touch2(iv, 2, x + 50, y, x + 200, y);
    assertTrue(iv.getCurrentZoom() > zoom * 1.5f);
  }

  @Test
  public void undoRedoTheLastTenStepsAndReset() throws Exception {
    start(stripes(), false);
    slide(a.findViewById(R.id.sb_size), 0f);
    // Eleven vertical strokes at bitmap x 10, 38, 66 and so on up to 290, each 28 apart.
    for (int i = 0; i < 11; i++) stroke(10 + 28 * i, 20, 10 + 28 * i, 140);
    // Only ten steps are kept, so eleven undos restore x 38 to 290 while the stroke at x 10 stays.
    for (int i = 0; i < 11; i++) click(R.id.ll_undo);
    assertTrue(clear(10, 80)); // the oldest step was baked in
    assertFalse(clear(38, 80));
    assertFalse(clear(290, 80));
    click(R.id.ll_redo);
    assertTrue(clear(38, 80));
    assertFalse(clear(66, 80));
    click(R.id.ll_reset);
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    assertTrue(shows(dialog.getWindow().getDecorView(), "Warning!"));
    dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick(); // No
    idle();
    // Answering No keeps the redone stroke.
    assertTrue(clear(38, 80));
    click(R.id.ll_reset);
    dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    // Yes sits on the dialog's negative button; it restores the photo as opened, including the
    // stroke at x 10 that undo could no longer reach.
    assertEquals("Yes", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
    idle();
    assertFalse(clear(10, 80));
    assertFalse(clear(38, 80));
  }

  @Test
  public void doneSavesFullSizeAndOpensTheEditScreen() throws Exception {
    start(stripes(), false);
    slide(a.findViewById(R.id.sb_size), 0f);
    // A stroke down bitmap x 160, the middle of the blue band.
    stroke(160, 10, 160, 150);
    click(R.id.ll_done);
    Intent next = waitForNext(a);
    assertEquals(EditActivity.class.getName(), next.getComponent().getClassName());
    Bitmap saved = BitmapFactory.decodeFile(next.getStringExtra(IMAGE_PATH));
    // The file is saved at the photo's full 600 px width: x 160 of 320 maps to 300 of 600, which
    // is transparent, while x 50 keeps exactly RED.
    assertEquals(600, saved.getWidth());
    assertEquals(0, Color.alpha(saved.getPixel(300, 150)));
    assertEquals(RED, saved.getPixel(50, 150));
    assertTrue(a.isFinishing());
  }

  @Test
  public void doneShowsProgressAndReturnsThePathForASticker() throws Exception {
    // In request mode the screen returns a result instead of starting another screen.
    start(stripes(), true);
    a.findViewById(R.id.ll_done).performClick();
    Dialog progress = ShadowDialog.getLatestDialog();
    assertTrue(progress instanceof ProgressDialog && progress.isShowing());
    Intent result = waitForNext(a);
    assertFalse(progress.isShowing());
    assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    assertTrue(new File(result.getStringExtra(IMAGE_PATH)).isFile());
    assertNull(shadowOf(a).getNextStartedActivity());
  }

  @Test
  public void aFailedSaveShowsASnackbar() throws Exception {
    start(stripes(), false);
    assertTrue(new File(a.getFilesDir(), "main").createNewFile()); // no folder can be made there
    click(R.id.ll_done);
    // Polls up to 400 times at 25 ms each, 10 s in all, since the message is not expected at once.
    for (int i = 0; i < 400 && !shows(a, "failed to process image"); i++) Thread.sleep(25);
    assertTrue(shows(a, "failed to process image"));
    assertFalse(a.isFinishing());
  }

  @Test
  public void aMissingPhotoClosesTheScreen() throws Exception {
    ActivityController<EraseCropActivity> screen = Robolectric.buildActivity(EraseCropActivity.class,
        opening(EraseCropActivity.class, missingPicture(), false)).setup();
    // Without a readable photo the screen finishes during setup, and destroy ends its lifecycle.
    assertTrue(screen.get().isFinishing());
    screen.destroy();
  }

  /** At 1.5 dots a dp the crop tool's ring is 33 dp wide each way: 49.5 px, not 33. */
  @Test
  @Config(qualifiers = "hdpi")
  public void theCropRingFollowsAFractionalDensity() throws Exception {
    start(stripes(), false);
    click(R.id.ll_crop);
    BrushView brush = a.findViewById(R.id.brush_view);
    Bitmap drawn = render(brush);
    // The ring's centre row on screen; a band of 7 rows around it is scanned for any drawn pixel
    // to find the ring's left and right edges.
    int y = (int) (brush.centerY - brush.offsetY), left = drawn.getWidth(), right = 0;
    for (int x = 0; x < drawn.getWidth(); x++) {
      for (int dy = -3; dy <= 3; dy++) {
        if (Color.alpha(drawn.getPixel(x, y + dy)) > 0) {
          left = Math.min(left, x);
          right = Math.max(right, x);
        }
      }
    }
    // 99 is 2 x 49.5 px, the full ring width at this density.
    assertTrue(left + " to " + right, right - left >= 99);
  }

  @Test
  public void backAsksBeforeLeaving() throws Exception {
    start(stripes(), false);
    a.onBackPressed();
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    assertTrue(shows(dialog.getWindow().getDecorView(), "Are you sure want to exit?"));
    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
    idle();
    assertFalse(a.isFinishing());
    a.onBackPressed();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    idle();
    assertTrue(a.isFinishing());
  }

  /** The fill reaches the first and last columns; a transparent pixel selects nothing. */
  @Test
  public void floodFillReachesTheEdgeColumns() throws Exception {
    Bitmap photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888); // small: not scaled
    photo.eraseColor(BLUE);
    for (int y = 0; y < 100; y++) {
      photo.setPixel(0, y, RED);
      photo.setPixel(199, y, RED);
    }
    start(photo, false);
    click(R.id.ll_magic_erase);
    // Taps inside the first and last pixel columns, at x 0.2 and 199.5.
    tapImage(0.2f, 50);
    tapImage(199.5f, 50);
    for (int y = 0; y < 100; y += 33) {
      assertTrue(clear(0, y));
      assertTrue(clear(199, y));
      // Only the red edge columns clear; the blue column next to them stays.
      assertFalse(clear(1, y));
    }
    tapImage(0.2f, 50); // on an erased pixel: no new step
    // The one undo takes back the later fill on the right, so the left edge stays clear.
    click(R.id.ll_undo);
    assertTrue(clear(0, 50));
    assertFalse(clear(199, 50));
  }

  /** A new stroke ends redo; a lasso cut short by a second finger leaves nothing behind. */
  @Test
  public void historyAndLassoRules() throws Exception {
    start(stripes(), false);
    slide(a.findViewById(R.id.sb_size), 0f);
    stroke(40, 20, 40, 140);
    click(R.id.ll_undo);
    // A new stroke after undo drops the redo step, so redo then does nothing.
    stroke(100, 20, 100, 140);
    click(R.id.ll_redo);
    assertFalse(clear(40, 80));
    assertTrue(clear(100, 80));

    click(R.id.ll_crop);
    // A lasso outline 100 px right and 100 px down, in view pixels, is cut short by a second
    // finger and then lifted.
    float x = vx(20), y = vy(20) + a.offsetY;
    touch(iv, 0, x, y);
    for (int i = 1; i <= 5; i++) touch(iv, 2, x + 20 * i, y);
    for (int i = 1; i <= 5; i++) touch(iv, 2, x + 100, y + 20 * i);
    secondDown(iv, x + 100, y + 100, x + 150, y + 100);
    touch(iv, 1, x + 100, y + 100);
    // The cut-short lasso cleared nothing.
    assertFalse(clear(160, 80));
    // A full lasso afterwards keeps only its own box, so the earlier outline left no points
    // behind.
    stroke(200, 40, 300, 40, 300, 120, 200, 120);
    assertFalse(clear(250, 80));
    assertTrue(clear(70, 30)); // inside the cut-short outline
    assertTrue(clear(160, 80));
  }
}
