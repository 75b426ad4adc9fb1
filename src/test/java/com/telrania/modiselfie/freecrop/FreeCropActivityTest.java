/*
 * Robolectric tests with native graphics that drive the free crop screen on generated two-colour
 * photos and check what it draws and saves. Each test paints a photo, and UserActions.open writes
 * it to a PNG and opens the screen with its path. Touches, clicks and menu items then act on it,
 * and pixels of the rendered crop view, its base bitmap or the saved file are compared with RED
 * and BLUE. Outlines come from drag or traceBox and are needed before blur or Done do anything.
 * The last test runs EraseTask directly against the app's files directory and shared preferences.
 */
package com.telrania.modiselfie.freecrop;

import static com.telrania.modiselfie.erase.UserActions.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.telrania.modiselfie.R;
import com.telrania.modiselfie.erase.EraseCropActivity;
import com.telrania.modiselfie.save.EraseTask;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The free crop screen's jobs, driven as a user meets them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FreeCropActivityTest {
  /**
   * The two colours differ widely in red and blue, so the loose channel checks in the Done test
   * can still tell them apart after feathering.
   */
  private static final int RED = Color.rgb(220, 30, 30);
  private static final int BLUE = Color.rgb(30, 30, 220);

  /** A photo with its first half (top, or left when wide) red and its second half blue. */
  private static FreeCropActivity photo(int w, int h) throws Exception {
    // For a wide 600 by 300 photo the red part is the left 300 by 300. For a tall 200 by 400 photo
    // it is the top 200 by 200. A square photo counts as tall.
    return photo(w, h, w > h ? w / 2 : w, w > h ? h : h / 2);
  }

  /** A blue photo with its top-left redW by redH corner red. */
  private static FreeCropActivity photo(int w, int h, int redW, int redH) throws Exception {
    Bitmap photo = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    photo.eraseColor(BLUE);
    Canvas c = new Canvas(photo);
    // The clip limits the following drawColor to the top-left redW by redH corner, leaving the
    // rest blue.
    c.clipRect(0, 0, redW, redH);
    c.drawColor(RED);
    return open(FreeCropActivity.class, picture(photo), false);
  }

  private static FreeCropView cropView(FreeCropActivity a) {
    return a.findViewById(R.id.fcv);
  }

  /** Traces a rectangle inset by a quarter of the view on every side. */
  private static void traceBox(FreeCropView v) {
    // For a 400 by 200 view this traces (100,50), (300,50), (300,150) and (100,150). It does not
    // return to the start, so the closing edge is the screen's own.
    float l = v.getWidth() / 4f, t = v.getHeight() / 4f, r = l * 3, b = t * 3;
    drag(v, l, t, r, t, r, b, l, b);
  }

  @Test
  public void opensThePhotoFittedUnderCropImageWithUp() throws Exception {
    FreeCropActivity a = photo(600, 300);
    ActionBar bar = a.getSupportActionBar();
    assertEquals("Crop Image", bar.getTitle());
    assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
    FreeCropView v = cropView(a);
    int screen = a.getResources().getDisplayMetrics().widthPixels;
    assertEquals(screen, v.getWidth());
    // The height is half the screen width because the 2:1 photo is fitted to the full width with
    // its shape kept.
    assertEquals(screen / 2, v.getHeight());
    Bitmap shown = render(v);
    assertEquals(RED, shown.getPixel(5, v.getHeight() / 2));
    assertEquals(BLUE, shown.getPixel(v.getWidth() - 5, v.getHeight() / 2));
  }

  @Test
  public void tappingTheInstructionHidesIt() throws Exception {
    FreeCropActivity a = photo(300, 200);
    View overlay = a.findViewById(R.id.image_instruction);
    assertEquals(View.VISIBLE, overlay.getVisibility());
    overlay.performClick();
    assertEquals(View.GONE, overlay.getVisibility());
  }

  @Test
  public void tracingShowsDashedOutlineAndMagnifierThenCloses() throws Exception {
    FreeCropActivity a = photo(200, 400);
    FreeCropView v = cropView(a);
    int h = v.getHeight();
    // the finger ends low in the blue half: the 2x magnifier, 300 px above it, covers the red top
    touch(v, 0, 30, h - 160);
    touch(v, 2, 150, h - 160);
    touch(v, 2, 150, h - 60);
    touch(v, 2, 100, h - 60);
    Bitmap moving = render(v);
    assertEquals(BLUE, moving.getPixel(20, 20));
    int white = 0, other = 0;
    // Sampling x from 40 to 139 stays inside the segment traced from 30 to 150. Finding both white
    // and non-white pixels means the line is dashed, not solid.
    for (int x = 40; x < 140; x++) {
      if (moving.getPixel(x, h - 160) == Color.WHITE) white++; else other++;
    }
    assertTrue("dashed: " + white + "/" + other, white > 10 && other > 10);
    touch(v, 1, 100, h - 60);
    assertTrue(shows(a, "Click on Done Button..."));
    Bitmap closed = render(v);
    // Once the finger is lifted the magnifier is gone, and the red top shows again where it had
    // covered it.
    assertEquals(RED, closed.getPixel(20, 20));
    // the closing line from the last point back to the first
    int closing = 0;
    for (int i = 5; i < 95; i++) {
      // The samples run from the last point (100, h-60) towards the first (30, h-160). At i = 50
      // this gives (65, h-110). More than 5 white hits out of 90 is required, which leaves room
      // for dash gaps.
      if (closed.getPixel(100 - 70 * i / 100, (int) (h - 60 - 100f * i / 100)) == Color.WHITE) closing++;
    }
    assertTrue(closing > 5);
    // later touches only repeat the message: the outline stays as it was
    drag(v, 20, 20, 60, 20, 60, 60);
    assertTrue(render(v).sameAs(closed));
  }

  @Test
  public void rotateFlipAndResetTheImage() throws Exception {
    // The red top-left quarter is 100 by 50. After a turn the photo is 100 wide and 200 tall.
    FreeCropActivity a = photo(200, 100, 100, 50);
    FreeCropView v = cropView(a);
    a.findViewById(R.id.ll_rotate).performClick();
    // Runs the queued work so the new layout params are in place before they are read.
    idle();
    assertTrue(v.getLayoutParams().height > v.getLayoutParams().width);
    // The checks read the view's baseBitmap field, so they see the picture without outline or
    // feather.
    Bitmap turned = v.baseBitmap;
    int right = turned.getWidth() - 5;
    // +90 from the original: its top-left red quarter is at the top right
    assertEquals(BLUE, turned.getPixel(5, 5));
    assertEquals(RED, turned.getPixel(right, 5));
    // Flip mirrors the shown picture left to right
    a.findViewById(R.id.ll_flip).performClick();
    assertEquals(RED, v.baseBitmap.getPixel(5, 5));
    assertEquals(BLUE, v.baseBitmap.getPixel(right, 5));
    traceBox(v);
    a.findViewById(R.id.ll_blur).performClick();
    a.findViewById(R.id.ll_reset).performClick();
    // Reset is clicked after an outline and a feather exist, so the test shows it clears both.
    assertFalse(v.hasSelection());
    Bitmap reset = render(v);
    // no outline, no feather: the whole flipped picture again
    assertEquals(RED, reset.getPixel(3, 3));
    assertEquals(BLUE, reset.getPixel(reset.getWidth() - 3, 3));
    // the next turn is 180 from the original, earlier flips dropped: red at the bottom right
    a.findViewById(R.id.ll_rotate).performClick();
    assertEquals(RED, v.baseBitmap.getPixel(v.baseBitmap.getWidth() - 5, v.baseBitmap.getHeight() - 5));
  }

  @Test
  public void blurFeathersTheCutEdgeOnlyWithAnOutline() throws Exception {
    FreeCropActivity a = photo(400, 400);
    FreeCropView v = cropView(a);
    SeekBar bar = a.findViewById(R.id.sb_blur);
    // With no outline yet, blur only shows the message and the bar stays hidden.
    a.findViewById(R.id.ll_blur).performClick();
    assertTrue(shows(a, "Please Crop the Image..."));
    assertEquals(View.GONE, bar.getVisibility());
    traceBox(v);
    a.findViewById(R.id.ll_blur).performClick();
    assertEquals(View.VISIBLE, bar.getVisibility());
    assertEquals(40, bar.getProgress());
    Bitmap at40 = render(v);
    int edge = v.getWidth() / 4, y = v.getHeight() / 2;
    // At x = 5 the pixel lies left of the traced box, so it is cut away and fully transparent.
    assertEquals(0, Color.alpha(at40.getPixel(5, y)));
    bar.setProgress(5);
    Bitmap at5 = render(v);
    // At 8 px inside the box's left edge, the larger blur of 40 fades the edge further inward than
    // 5 does, so alpha there is lower at 40.
    int inside = edge + 8;
    assertTrue(Color.alpha(at40.getPixel(inside, y)) < Color.alpha(at5.getPixel(inside, y)));
    // The centre is far from every edge and keeps full alpha.
    assertEquals(255, Color.alpha(at40.getPixel(v.getWidth() / 2, y)));
  }

  @Test
  public void doneSavesTheCutOutAndOpensTheEraseScreen() throws Exception {
    FreeCropActivity a = photo(300, 300);
    shadowOf(a).clickMenuItem(R.id.action_done);
    assertTrue(shows(a, "Please Crop the Image..."));
    // With no outline, Done starts no screen.
    assertNull(shadowOf(a).getNextStartedActivity());
    FreeCropView v = cropView(a);
    // from a quarter in on three sides down along the photo's bottom edge
    float l = v.getWidth() / 4f, t = v.getHeight() / 4f, r = l * 3, b = v.getHeight();
    drag(v, l, t, r, t, r, b, l, b);
    a.findViewById(R.id.ll_blur).performClick();
    ((SeekBar) a.findViewById(R.id.sb_blur)).setProgress(5);
    int edge = v.getWidth() / 4 + 2;
    // The alpha 2 px inside the left cut edge, as previewed with blur 5, is kept to compare with
    // the saved file.
    int previewed = Color.alpha(render(v).getPixel(edge, v.getHeight() / 2));
    shadowOf(a).clickMenuItem(R.id.action_done);
    // The save runs in the background; waitForNext polls until the erase screen's intent appears.
    Intent next = waitForNext(a);
    assertEquals(EraseCropActivity.class.getName(), next.getComponent().getClassName());
    Bitmap saved = BitmapFactory.decodeFile(next.getStringExtra(IMAGE_PATH));
    // The cut-out is saved at the crop view's width, not the photo's.
    assertEquals(v.getWidth(), saved.getWidth());
    assertEquals(0, Color.alpha(saved.getPixel(3, 3)));
    assertEquals(previewed, Color.alpha(saved.getPixel(edge, saved.getHeight() / 2)), 3); // feathered once, as shown
    // At two fifths of the height the point is inside the box, which starts at a quarter, and
    // still in the red top half of the square photo.
    int kept = saved.getPixel(saved.getWidth() / 2, saved.getHeight() * 2 / 5);
    assertTrue(Integer.toHexString(kept), Color.alpha(kept) > 200 && Color.red(kept) > 180 && Color.blue(kept) < 80);
    // just inside the photo's border the cut keeps the photo's colour, only its alpha feathered
    int border = saved.getPixel(saved.getWidth() / 2, saved.getHeight() - 2);
    assertTrue(Integer.toHexString(border), Color.alpha(border) > 0 && Math.abs(Color.blue(border) - Color.blue(BLUE)) < 8 && Math.abs(Color.red(border) - Color.red(BLUE)) < 8);
    assertTrue(a.isFinishing());
  }

  @Test
  public void upAndBackAskBeforeLeaving() throws Exception {
    FreeCropActivity a = photo(300, 200);
    Toolbar toolbar = a.findViewById(R.id.toolbar_crop);
    for (int i = 0; i < toolbar.getChildCount(); i++) {
      // The Up arrow is an ImageButton child of the toolbar, so clicking those children presses
      // Up.
      if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
    }
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    assertTrue(shows(dialog.getWindow().getDecorView(), "Are you sure want to exit?"));
    // The negative button closes the dialog and the screen stays open.
    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
    idle();
    assertFalse(dialog.isShowing());
    assertFalse(a.isFinishing());
    a.onBackPressed();
    dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    assertTrue(shows(dialog.getWindow().getDecorView(), "All of the changes will lost!"));
    // On the back dialog the positive button finishes the screen.
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    idle();
    assertTrue(a.isFinishing());
  }

  /** EraseTask writes the PNG under filesDir/main, remembers its path and reuses that file. */
  @Test
  public void eraseTaskWritesAndRemembersTheFile() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    Bitmap first = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
    first.eraseColor(RED);
    // The two callbacks write into this array because a lambda can only capture effectively final
    // locals.
    String[] path = new String[2];
    new EraseTask(context, "main", s -> path[0] = s).execute(new Bitmap[] {first});
    // Polls up to 100 times, idling the main looper and sleeping 20 ms, until the first callback
    // has given a path.
    for (int i = 0; i < 100 && path[0] == null; i++) { idle(); Thread.sleep(20); }
    assertEquals(new File(context.getFilesDir(), "main"), new File(path[0]).getParentFile());
    SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.preference_file_key), 0);
    assertEquals(path[0], prefs.getString(context.getString(R.string.path_key), null));
    Bitmap second = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
    second.eraseColor(BLUE);
    new EraseTask(context, "main", s -> path[1] = s).execute(new Bitmap[] {second});
    for (int i = 0; i < 100 && path[1] == null; i++) { idle(); Thread.sleep(20); }
    // A second task with the same name "main" reports the same path. The blue pixel read back
    // shows that the file was overwritten.
    assertEquals(path[0], path[1]);
    assertEquals(BLUE, BitmapFactory.decodeFile(path[1]).getPixel(1, 1));
  }
}
