/*
 * Drives EffectsActivity under Robolectric as a user would, opening it on a 1600 x 800 JPEG whose
 * EXIF asks for a quarter turn, with its path passed in the intent. Each test gets a fresh screen
 * from open(), which also calls DataServer.start(); the server is stopped once after the class.
 * Thumbnails for the border, bokeh and space tabs come from that server, and waitFor pumps the
 * main looper and sleeps while they load. Picks therefore go through pick(), which waits for the
 * loading dialog to close and the grid to fill before tapping. Results are read back from views,
 * dialogs, snackbars and the saved file.
 */
package com.telrania.modiselfie.effects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.telrania.modiselfie.R;
import com.telrania.modiselfie.share.ShareActivity;

import dataserver.DataServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The effects screen's jobs, driven as a user on a turned photo, with the data server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EffectsActivityTest {
  /**
   * The two colours differ by 190 in red and blue, far beyond assertNear's per-channel tolerance
   * of 12, so JPEG loss and scaling cannot turn one into the other.
   */
  private static final int RED = Color.rgb(220, 30, 30), BLUE = Color.rgb(30, 30, 220);
  private final Context context = RuntimeEnvironment.getApplication();
  private EffectsActivity activity;

  @AfterClass
  public static void stopServer() {
    // Runs once after all tests, while open() calls start() before each one, so start is called
    // many times within one run.
    DataServer.stop();
  }

  /** A 1600 x 800 JPEG, left half red, right half blue, whose EXIF asks for a 90 degree turn. */
  @Before
  public void open() throws Exception {
    DataServer.start();
    Bitmap photo = Bitmap.createBitmap(1600, 800, Bitmap.Config.ARGB_8888);
    photo.eraseColor(RED);
    Paint blue = new Paint();
    blue.setColor(BLUE);
    // Red fills x 0 to 800 and blue 800 to 1600; after a 90 degree clockwise turn the left half
    // ends on top, which is why the fitted image reads red near its top and blue near its bottom.
    new Canvas(photo).drawRect(800, 0, 1600, 800, blue);
    File file = new File(context.getCacheDir(), "photo.jpg");
    try (FileOutputStream out = new FileOutputStream(file)) {
      // JPEG at quality 95 is lossy, so colours are later compared with assertNear rather than
      // exactly.
      photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
    }
    ExifInterface exif = new ExifInterface(file.getPath());
    exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
    // The orientation tag is added to the written file afterwards, since the Bitmap itself carries
    // no orientation.
    exif.saveAttributes();
    Intent intent = new Intent(context, EffectsActivity.class).putExtra("android.intent.extra.IMAGE_PATH", file.getPath());
    activity = Robolectric.buildActivity(EffectsActivity.class, intent).setup().get();
    // Gives posted main-thread work 100 ms of looper time, so the photo is laid out before the
    // tests read it.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
  }

  private static void waitFor(BooleanSupplier done) throws InterruptedException {
    // Up to 300 rounds, each advancing the main looper by 20 ms and sleeping 50 ms of real time,
    // so about 15 s of sleeping before the final assert fails.
    for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
      Thread.sleep(50);
    }
    assertTrue(done.getAsBoolean());
  }

  private <T extends View> T view(int id) {
    return activity.findViewById(id);
  }

  /**
   * Throws if the drawable is null or not a BitmapDrawable, so an overlay checked with assertNull
   * after delete must still hold a BitmapDrawable whose bitmap is null.
   */
  private static Bitmap bitmap(android.graphics.drawable.Drawable drawable) {
    return ((BitmapDrawable) drawable).getBitmap();
  }

  /**
   * The id belongs to the material library's snackbar layout; null means no snackbar view was
   * found in the activity.
   */
  private String snackbar() {
    TextView text = view(com.google.android.material.R.id.snackbar_text);
    return text == null ? null : text.getText().toString();
  }

  /** Clicks a tab, checks the loading dialog, waits for the 3 thumbnails and taps one. */
  private void pick(int tab, int thumbnail) throws InterruptedException {
    view(tab).performClick();
    // Taken right after the click, the latest dialog is the loading dialog for that tab.
    Dialog loading = ShadowDialog.getLatestDialog();
    assertTrue(loading.isShowing());
    RecyclerView grid = view(R.id.rv_borders);
    // Waits until loading is over, the grid holds exactly 3 thumbnails, and the one to tap has its
    // picture.
    waitFor(() -> !loading.isShowing() && grid.getChildCount() == 3
        && ((ImageView) grid.getChildAt(thumbnail)).getDrawable() != null);
    assertEquals(View.VISIBLE, view(R.id.fl_borders).getVisibility());
    grid.getChildAt(thumbnail).performClick();
    // Tapping a thumbnail must close the panel; the last idle lets the work posted after the tap
    // run.
    waitFor(() -> view(R.id.fl_borders).getVisibility() == View.GONE);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
  }

  private static void assertNear(int expected, int actual) {
    // Shifts 0, 8 and 16 compare blue, green and red, and alpha is skipped. Each channel may
    // differ by 12, so 220 against 231 passes and 220 against 233 fails.
    for (int shift = 0; shift < 24; shift += 8)
      assertEquals(expected >> shift & 0xff, actual >> shift & 0xff, 12);
  }

  /** The colour of a picture the data server serves. */
  private static int served(String path) {
    // Read straight from the served files under the working directory; one sample pixel at (10,
    // 10) is compared.
    return BitmapFactory.decodeFile("stubs/dataserver/data/" + path).getPixel(10, 10);
  }

  /**
   * Takes x, y pairs, one per finger, and numbers the fingers 0, 1, ... in order; for example (80,
   * 80, 120, 80) makes a two-finger event with the fingers 40 px apart. Times, meta and button
   * state, device, edge flags, source and flags are all 0, and both precisions are 1.
   */
  private static MotionEvent touch(int action, float... xy) {
    int n = xy.length / 2;
    MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[n];
    MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[n];
    for (int i = 0; i < n; i++) {
      ids[i] = new MotionEvent.PointerProperties();
      ids[i].id = i;
      ids[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
      at[i] = new MotionEvent.PointerCoords();
      at[i].x = xy[2 * i];
      at[i].y = xy[2 * i + 1];
    }
    return MotionEvent.obtain(0, 0, action, n, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
  }

  @Test
  public void opensThePhotoTurnedAndFittedUnderAnEffectsToolbar() {
    Bitmap shown = bitmap(((ImageView) view(R.id.image_main_bitmap)).getDrawable());
    // The fitting box is the screen height less two action-bar heights. The turned photo is 800
    // wide by 1600 tall, so it fills the box's height and is half as wide, within 1 px of
    // rounding: a box of 1000 gives 1000 x 500.
    int box = activity.getResources().getDisplayMetrics().heightPixels
        - 2 * activity.getResources().getDimensionPixelSize(androidx.appcompat.R.dimen.abc_action_bar_default_height_material);
    assertEquals(box, shown.getHeight());
    assertEquals(box / 2, shown.getWidth(), 1);
    assertNear(RED, shown.getPixel(shown.getWidth() / 2, 10));
    assertNear(BLUE, shown.getPixel(shown.getWidth() / 2, shown.getHeight() - 10));
    // The save canvas is as tall as the shown photo.
    assertEquals(shown.getHeight(), view(R.id.fl_save).getHeight());
    assertEquals("Effects", activity.getSupportActionBar().getTitle());
    assertTrue((activity.getSupportActionBar().getDisplayOptions() & androidx.appcompat.app.ActionBar.DISPLAY_HOME_AS_UP) != 0);
  }

  @Test
  public void effectsStripBakesThePickedFilterOnDone() {
    RecyclerView strip = view(R.id.rv_effects);
    // 25 items, one more than the 24 filter ids that EffectFiltersTest counts.
    assertEquals(25, strip.getAdapter().getItemCount());
    ImageView main = view(R.id.image_main_bitmap);
    Bitmap before = bitmap(main.getDrawable());
    // Position 4 must be laid out first, since findViewHolderForAdapterPosition returns null for
    // an item that is not in the layout.
    strip.scrollToPosition(4);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    strip.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.image_rv_effects).performClick();
    // Done bakes the chosen filter into the main bitmap; (50, 10) lies in the top, red part of the
    // turned photo.
    shadowOf(activity).clickMenuItem(R.id.action_done);
    int after = bitmap(main.getDrawable()).getPixel(50, 10);
    // Fugu (4) is sepia: red becomes a warm grey-brown, the three channels apart from red's 220/30/30.
    assertNotEquals(before.getPixel(50, 10), after);
    assertTrue(Color.green(after) > 80 && Color.red(after) > Color.green(after) && Color.green(after) > Color.blue(after));
    // Done also hides the strip, and the effects tab shows it again.
    assertEquals(View.GONE, strip.getVisibility());
    view(R.id.ll_effects).performClick();
    assertEquals(View.VISIBLE, strip.getVisibility());
  }

  @Test
  public void borderTabFramesThePhotoWithTheTappedThumbnail() throws Exception {
    pick(R.id.ll_border, 1);
    ImageView border = view(R.id.image_border_bitmap);
    // The border picture is set as the view's background, leaving its image drawable empty; the
    // second thumbnail maps to border2.
    assertEquals(served("borders/border2.png"), bitmap(border.getBackground()).getPixel(10, 10));
    assertNull(border.getDrawable());
  }

  @Test
  public void bokehAndSpaceTabsLayTheTappedOverlayWithTheAlphaPanel() throws Exception {
    // Bokeh and space share this one overlay view, so the pick from space replaces the bokeh
    // picture.
    ImageView overlay = view(R.id.image_bokeh_bitmap);
    pick(R.id.ll_bokeh, 0);
    assertEquals(served("bokeh/bokeh1.png"), bitmap(overlay.getDrawable()).getPixel(10, 10));
    assertEquals(View.VISIBLE, overlay.getVisibility());
    assertEquals(View.VISIBLE, view(R.id.ll_alpha).getVisibility());
    pick(R.id.ll_space, 2);
    assertEquals(served("lighting/light3.png"), bitmap(overlay.getDrawable()).getPixel(10, 10));
  }

  @Test
  public void panelHideDeleteAlphaBlendAndGesturesWorkOnTheOverlay() throws Exception {
    ImageView overlay = view(R.id.image_bokeh_bitmap);
    pick(R.id.ll_space, 0);
    ((SeekBar) view(R.id.sb_alpha)).setProgress(100);
    assertEquals(100, overlay.getImageAlpha());
    // The back arrow only hides the alpha panel; the blend button brings the panel back and hides
    // itself.
    view(R.id.image_sb_back).performClick();
    assertEquals(View.GONE, view(R.id.ll_alpha).getVisibility());
    view(R.id.image_blend).performClick();
    assertEquals(View.VISIBLE, view(R.id.ll_alpha).getVisibility());
    assertEquals(View.GONE, view(R.id.image_blend).getVisibility());
    // One finger drags the overlay, two fingers spread to twice their distance double its size.
    View canvas = view(R.id.fl_save);
    // Down at (40, 40) and up at (70, 60) is a drag of (30, 20), which moves only the overlay
    // while the main photo stays in place.
    canvas.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 40, 40));
    canvas.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 70, 60));
    canvas.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 70, 60));
    assertEquals(30f, overlay.getTranslationX(), 0.5f);
    assertEquals(20f, overlay.getTranslationY(), 0.5f);
    assertEquals(0f, view(R.id.image_main_bitmap).getTranslationX(), 0f);
    canvas.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 80, 80));
    // The second finger goes down as index 1, encoded into the action's pointer-index bits. The
    // fingers start 20 px apart, and the next move spreads them to 40.
    canvas.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 80, 80, 100, 80));
    canvas.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 80, 80, 120, 80));
    assertEquals(2f, overlay.getScaleX(), 0.05f);
    // Tapping the tab again reopens the panel; hide then keeps the overlay while delete clears it,
    // and each closes the panel.
    view(R.id.ll_space).performClick();
    waitFor(() -> view(R.id.fl_borders).getVisibility() == View.VISIBLE);
    view(R.id.image_hide).performClick();
    assertEquals(View.GONE, view(R.id.fl_borders).getVisibility());
    assertNotNull(bitmap(overlay.getDrawable()));
    view(R.id.ll_space).performClick();
    waitFor(() -> view(R.id.fl_borders).getVisibility() == View.VISIBLE);
    view(R.id.image_delete).performClick();
    assertNull(bitmap(overlay.getDrawable()));
    assertEquals(View.GONE, view(R.id.fl_borders).getVisibility());
  }

  @Test
  public void offlineAndFailedLoadsSayWhy() throws Exception {
    ConnectivityManager network = context.getSystemService(ConnectivityManager.class);
    // The connected state is saved and put back, so the later server-error load is not also
    // reported as offline.
    NetworkInfo connected = network.getActiveNetworkInfo();
    // A disconnected Wi-Fi network makes the border tab report no connection instead of loading.
    shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
    view(R.id.ll_border).performClick();
    waitFor(() -> "No Internet Connection".equals(snackbar()));
    shadowOf(network).setActiveNetworkInfo(connected);
    // setFailing reaches only a server this JVM runs: start() returns once it does.
    assertNotNull(System.getProperties().get("dataserver.failing"));
    DataServer.setFailing(true);
    try {
      view(R.id.ll_bokeh).performClick();
      waitFor(() -> "Server Error".equals(snackbar()));
    } finally {
      DataServer.setFailing(false);
    }
    // The loading dialog must close after a failed load too.
    assertFalse(ShadowDialog.getLatestDialog().isShowing());
  }

  @Test
  public void doneSavesTheWatermarkedCanvasAndOpensShare() throws Exception {
    // The media store of a targetSdk 28 app takes the file path; Robolectric's own refuses "_data".
    ContentValues[] entry = new ContentValues[1];
    ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
      @Override public boolean onCreate() { return true; }
      @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
      @Override public String getType(Uri u) { return null; }
      // Keeps the values the screen inserts and hands back an entry uri ending in 1.
      @Override public Uri insert(Uri u, ContentValues values) { entry[0] = values; return Uri.withAppendedPath(u, "1"); }
      @Override public int delete(Uri u, String s, String[] a) { return 0; }
      @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    });
    // The first border thumbnail frames the canvas before saving.
    pick(R.id.ll_border, 0);
    shadowOf(activity).clickMenuItem(R.id.action_done);
    // Waits for the screen to finish, which follows the save and the start of sharing.
    waitFor(() -> activity.isFinishing());
    Intent share = shadowOf(activity).getNextStartedActivity();
    assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
    File saved = new File(share.getStringExtra("android.intent.extra.IMAGE_PATH"));
    File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Modi Selfie");
    // The file goes into an album folder under the public Pictures directory, and its path is what
    // the media store entry records under _data.
    assertEquals(album, saved.getParentFile());
    assertEquals(saved.getPath(), entry[0].getAsString("_data"));
    Bitmap png = BitmapFactory.decodeFile(saved.getPath());
    View canvas = view(R.id.fl_save);
    // The PNG has the canvas's exact size, not the photo's.
    assertEquals(canvas.getWidth(), png.getWidth());
    assertEquals(canvas.getHeight(), png.getHeight());
    // The top middle pixel has the border's colour, so the frame is drawn over the saved canvas.
    assertEquals(served("borders/border1.png"), png.getPixel(png.getWidth() / 2, 10));
    Bitmap mark = BitmapFactory.decodeResource(activity.getResources(), R.drawable.image_water_mark);
    // The pixel 2 px inside the bottom-right corner must equal the watermark's centre pixel, so
    // the mark is drawn in that corner.
    assertEquals(mark.getPixel(mark.getWidth() / 2, mark.getHeight() / 2), png.getPixel(png.getWidth() - 2, png.getHeight() - 2));
  }

  @Test
  public void saveWhereTheAlbumCannotBeMadeSaysFailedToSave() throws Exception {
    File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    pictures.mkdirs();
    // A plain file takes the album's name, so the album folder cannot be created there.
    assertTrue(new File(pictures, "Modi Selfie").createNewFile());
    shadowOf(activity).clickMenuItem(R.id.action_done);
    shadowOf(activity).clickMenuItem(R.id.action_done);
    waitFor(() -> "Failed to save image".equals(snackbar()));
    // After the failure the screen stays open.
    assertFalse(activity.isFinishing());
  }

  @Test
  public void upAndBackAskBeforeExit() {
    Toolbar bar = view(R.id.toolbar_effects);
    // The toolbar's ImageButton child is its Up button, and clicking it asks before leaving.
    for (int i = 0; i < bar.getChildCount(); i++)
      if (bar.getChildAt(i) instanceof ImageButton)
        bar.getChildAt(i).performClick();
    AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
    assertTrue(ask.isShowing());
    assertEquals("All of the changes will lost..!", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
    // The negative button dismisses the dialog and keeps the screen; the positive one, after back,
    // finishes it.
    ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(ask.isShowing());
    assertFalse(activity.isFinishing());
    activity.onBackPressed();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(activity.isFinishing());
  }
}
