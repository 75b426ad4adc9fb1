/*
 * Robolectric tests of the photo editor screen, together with the public static helpers that
 * TextStickerTest imports. The helpers open the editor on a generated one-colour photo, move the
 * main looper's clock, build touch events in window coordinates and search view trees for text or
 * click listeners. Each gesture helper ends with a 400 ms idle so that posted work and animations
 * can settle; idleUntil also sleeps in real time so that work on other threads can finish. The
 * local DataServer runs for the whole class and supplies what the sticker and overlay panels load;
 * one test switches it to failures for a while.
 */
package com.telrania.modiselfie.edit;

import static org.junit.Assert.*;
import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.telrania.modiselfie.R;
import com.telrania.modiselfie.ResourceIds;
import com.telrania.modiselfie.effects.EffectsActivity;
import com.telrania.modiselfie.erase.EraseCropActivity;
import com.telrania.modiselfie.paint.StickerPaintActivity;

import dataserver.DataServer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditActivityTest {

  @BeforeClass
  public static void startServer() {
    // Started once per class, because every test in it shares this server.
    DataServer.start();
  }

  @AfterClass
  public static void stopServer() {
    DataServer.stop();
  }

  // ---- how a user drives the screen (shared with the text sticker tests) ----

  /** Opens the editor the way the erase screen does, with a 200x100 orange photo. */
  public static EditActivity open() throws Exception {
    // The extra names the photo file; the photo is a 200 by 100 image in one orange shade.
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class)
        .putExtra("android.intent.extra.IMAGE_PATH", png(200, 100, Color.rgb(200, 100, 50)).getAbsolutePath());
    // setup runs create, start and resume; visible attaches the window, so the views lay out and
    // getLocationInWindow returns real positions.
    var activity = Robolectric.buildActivity(EditActivity.class, intent).setup().visible().get();
    idle();
    return activity;
  }

  /** Opens the editor and hides the frames grid that opens at start (no ad). */
  public static EditActivity start() throws Exception {
    var activity = open();
    // The frames grid is open right after open(), so it is closed here so that later taps reach
    // the canvas.
    click(activity, R.id.iv_hide);
    idle();
    return activity;
  }

  static File png(int width, int height, int color) throws Exception {
    File file = File.createTempFile("image", ".png");
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    bitmap.eraseColor(color);
    try (FileOutputStream out = new FileOutputStream(file)) {
      // PNG is lossless, so the quality value 100 has no effect.
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    return file;
  }

  public static void idle() {
    // Moves the paused main looper's clock 400 ms and runs whatever falls due; no real time
    // passes.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
  }

  /** Idles the main looper while background work (Parse, Retrofit, Picasso, saving) runs. */
  public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
    boolean done = false;
    // The condition is read before each round, at most 200 times, and its last result is kept in
    // `done`. Each round gives 50 ms of looper time and 50 ms of real time, so the wait lasts
    // about 10 s at most.
    for (int i = 0; i < 200 && !(done = condition.getAsBoolean()); i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
      Thread.sleep(50);
    }
    assertTrue("timed out", done);
  }

  /** The window point at (x, y) of the view's own (untransformed) box. */
  public static float[] at(View view, float x, float y) {
    int[] location = new int[2];
    // The window position of the view's top-left corner, to which the view-local offsets are
    // added.
    view.getLocationInWindow(location);
    return new float[] {location[0] + x, location[1] + y};
  }

  /** Sends one touch event with a finger at each (x, y) pair, in window coordinates. */
  public static void touch(Activity activity, int action, float... xy) {
    // Pairs of values; an odd trailing value is dropped by the integer division.
    int count = xy.length / 2;
    MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
    MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
    for (int i = 0; i < count; i++) {
      properties[i] = new MotionEvent.PointerProperties();
      // Pointer ids equal their indices, so in pinch each finger keeps the same id from event to
      // event.
      properties[i].id = i;
      coords[i] = new MotionEvent.PointerCoords();
      coords[i].x = xy[2 * i];
      coords[i].y = xy[2 * i + 1];
    }
    long now = SystemClock.uptimeMillis();
    // The down time and the event time are both now; the meta, button, device, edge and flag
    // values are 0, the precision is 1, and the source is the touchscreen.
    MotionEvent event = MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1f, 1f, 0, 0,
        InputDevice.SOURCE_TOUCHSCREEN, 0);
    // Sent through the decor view, so the normal touch routing picks the target view.
    activity.getWindow().getDecorView().dispatchTouchEvent(event);
    // Returns the event to the pool once it has been dispatched.
    event.recycle();
  }

  public static void tap(Activity activity, float[] point) {
    touch(activity, MotionEvent.ACTION_DOWN, point);
    touch(activity, MotionEvent.ACTION_UP, point);
    idle();
  }

  public static void drag(Activity activity, float[] from, float dx, float dy) {
    touch(activity, MotionEvent.ACTION_DOWN, from);
    // Two move steps, halfway and then at the end: from (100, 100) with dx 30, the moves land at x
    // 115 and 130.
    touch(activity, MotionEvent.ACTION_MOVE, from[0] + dx / 2, from[1] + dy / 2);
    touch(activity, MotionEvent.ACTION_MOVE, from[0] + dx, from[1] + dy);
    touch(activity, MotionEvent.ACTION_UP, from[0] + dx, from[1] + dy);
    idle();
  }

  /** Two fingers on (x1, y1) and (x2, y2) go to (x3, y3) and (x4, y4). */
  public static void pinch(Activity activity, float[] from, float[] to) {
    // The pointer index 1 goes in the action's index bits: ACTION_POINTER_DOWN (5) with 1 shifted
    // left by 8 gives 0x105, and the up action gives 0x106.
    int secondDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
    int secondUp = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
    // The first finger goes down alone; the second joins with both positions; one move takes both
    // to their end points; the second then lifts, and the first lifts last.
    touch(activity, MotionEvent.ACTION_DOWN, from[0], from[1]);
    touch(activity, secondDown, from);
    touch(activity, MotionEvent.ACTION_MOVE, to);
    touch(activity, secondUp, to);
    touch(activity, MotionEvent.ACTION_UP, to[0], to[1]);
    idle();
  }

  /** Whether a shown text view in the activity's window reads exactly this. */
  public static boolean shows(Activity activity, String text) {
    return shows(activity.getWindow().getDecorView(), text);
  }

  public static boolean shows(View view, String text) {
    boolean found = view instanceof TextView && text.contentEquals(((TextView) view).getText());
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      // The whole tree is searched, even after a match.
      found |= shows(((ViewGroup) view).getChildAt(i), text);
    }
    // Each level also demands its own VISIBLE state, so a match counts only when every view on the
    // path from the root is visible; text under a GONE or INVISIBLE group is not reported.
    return found && view.getVisibility() == View.VISIBLE;
  }

  /** Clicks what the user taps in row `position` of a list (once the list is laid out). */
  public static void clickItem(RecyclerView list, int position) {
    list.scrollToPosition(position);
    // The idle lets the scroll lay out the row; findViewHolderForAdapterPosition returns null for
    // a row that has not been laid out.
    idle();
    clickable(list.findViewHolderForAdapterPosition(position).itemView).performClick();
  }

  private static View clickable(View view) {
    // Depth first: the view itself, then its children in order, stopping at the first view with a
    // click listener.
    View found = view.hasOnClickListeners() ? view : null;
    for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      found = clickable(((ViewGroup) view).getChildAt(i));
    }
    return found;
  }

  static Bitmap bitmapOf(ImageView view) {
    // Works only when the drawable is a BitmapDrawable; any other drawable fails the cast.
    return ((BitmapDrawable) view.getDrawable()).getBitmap();
  }

  /** A modi image picked from the Modi tab, now the selected sticker. */
  public static ImageView addModi(EditActivity activity, int position) {
    click(activity, R.id.ll_modi);
    idle();
    // The Modi tab reuses the rv_frames list for its images.
    clickItem(activity.findViewById(R.id.rv_frames), position);
    idle();
    FrameLayout stickers = activity.findViewById(R.id.fl_stickers);
    // A new sticker is added as the last child of fl_stickers.
    return (ImageView) stickers.getChildAt(stickers.getChildCount() - 1);
  }

  public static void click(Activity activity, int id) {
    // performClick runs the listener at once; callers idle themselves when the click posts work.
    activity.findViewById(id).performClick();
  }

  public static int shown(Activity activity, int id) {
    return activity.findViewById(id).getVisibility();
  }

  static int corner(android.graphics.drawable.Drawable background) {
    // Two backgrounds count as the same frame when their bitmaps agree at pixel (5, 5).
    return ((BitmapDrawable) background).getBitmap().getPixel(5, 5);
  }

  static float[] middle(View view) {
    return at(view, view.getWidth() / 2f, view.getHeight() / 2f);
  }

  // ---- jobs ----

  @Test
  public void opensWithThePhotoOnTheFramedSquareCanvasAndMovesAndSelectsIt() throws Exception {
    var activity = start();
    ImageView photo = activity.findViewById(R.id.iv_cropped);
    assertEquals(200, bitmapOf(photo).getWidth());
    assertEquals(Color.rgb(200, 100, 50), bitmapOf(photo).getPixel(10, 10));
    View canvas = activity.findViewById(R.id.fl_save);
    // The canvas is a square as wide as the display.
    assertEquals(activity.getResources().getDisplayMetrics().widthPixels, canvas.getWidth());
    assertEquals(canvas.getWidth(), canvas.getHeight());
    // The canvas opens with the first frame as its background.
    assertEquals(corner(activity.getDrawable(R.drawable.image_modi_frames_01)), corner(canvas.getBackground()));

    drag(activity, middle(photo), 30, 20);
    // The view's translation follows the finger exactly.
    assertEquals(30f, photo.getTranslationX(), 0.5f);
    assertEquals(20f, photo.getTranslationY(), 0.5f);
    float[] c = middle(photo);
    // The fingers go from 60 px apart to 90 px apart, so the scale is 90 / 60 = 1.5.
    pinch(activity, new float[] {c[0] - 30, c[1], c[0] + 30, c[1]}, new float[] {c[0] - 45, c[1], c[0] + 45, c[1]});
    assertEquals(1.5f, photo.getScaleX(), 0.01f);

    assertEquals(GONE, shown(activity, R.id.ll_sb_alpha));
    tap(activity, middle(photo));
    // Selecting the photo shows its alpha bar and hides the sticker tools.
    assertEquals(VISIBLE, shown(activity, R.id.ll_sb_alpha));
    assertEquals(GONE, shown(activity, R.id.ll_sticker_content));
  }

  @Test
  public void framesTabSetsPlainsAndHides() throws Exception {
    var activity = start();
    View canvas = activity.findViewById(R.id.fl_save);
    View grid = activity.findViewById(R.id.fl_frames);
    RecyclerView frames = activity.findViewById(R.id.rv_frames);
    click(activity, R.id.ll_frames);
    idle();
    assertEquals(VISIBLE, grid.getVisibility());
    // One row for each frame image.
    assertEquals(ResourceIds.getImageIds().length, frames.getAdapter().getItemCount());
    clickItem(frames, 1);
    idle();
    // Row 1 sets frame 1 as the background, and picking it closes the grid.
    assertEquals(corner(activity.getDrawable(ResourceIds.getImageIds()[1])), corner(canvas.getBackground()));
    assertEquals(GONE, grid.getVisibility());

    click(activity, R.id.ll_frames);
    click(activity, R.id.iv_delete);
    // The delete control clears the frame to a plain white ColorDrawable.
    assertEquals(Color.WHITE, ((ColorDrawable) canvas.getBackground()).getColor());
    assertEquals(GONE, grid.getVisibility());

    click(activity, R.id.ll_frames);
    click(activity, R.id.iv_hide);
    assertEquals(GONE, grid.getVisibility());
  }

  @Test
  public void modiTabAddsAMovableSelectedSticker() throws Exception {
    var activity = start();
    click(activity, R.id.ll_modi);
    idle();
    // The Modi grid has no delete control, unlike the frames grid.
    assertEquals(GONE, shown(activity, R.id.iv_delete));
    RecyclerView grid = activity.findViewById(R.id.rv_frames);
    assertEquals(ResourceIds.getPlaceholderIds().length, grid.getAdapter().getItemCount());
    clickItem(grid, 0);
    idle();
    FrameLayout stickers = activity.findViewById(R.id.fl_stickers);
    assertEquals(1, stickers.getChildCount());
    ImageView sticker = (ImageView) stickers.getChildAt(0);
    Bitmap modi = BitmapFactory.decodeResource(activity.getResources(), ResourceIds.getPlaceholderIds()[0]);
    // The new sticker shows the picked placeholder's pixels.
    assertEquals(modi.getPixel(30, 30), bitmapOf(sticker).getPixel(30, 30));
    assertEquals(VISIBLE, shown(activity, R.id.ll_sticker_content));
    assertEquals(GONE, shown(activity, R.id.fl_frames));
  }

  @Test
  public void stickersAndOverlaysNeedTheNetwork() throws Exception {
    var activity = start();
    ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
    // With no active network, both panels only show a message.
    shadowOf(manager).setActiveNetworkInfo(null);
    click(activity, R.id.ll_stickers);
    idle();
    assertTrue(shows(activity, "please enable internet for stickers"));
    click(activity, R.id.ll_overlays);
    idle();
    assertTrue(shows(activity, "please enable internet for overlays"));
    View panel = activity.findViewById(R.id.ll_sticker);
    // The panel stays below its own height, out of sight.
    assertTrue(panel.getTranslationY() > panel.getHeight());
  }

  @Test
  public void stickersPanelListsCategoriesLoadsOneAndAddsTheTappedSticker() throws Exception {
    var activity = start();
    // Both models come from DataServer on background work, so the test waits for them before
    // opening the panel.
    idleUntil(() -> activity.getStickersModel() != null && activity.getOverlaysModel() != null);
    View panel = activity.findViewById(R.id.ll_sticker);
    RecyclerView categories = activity.findViewById(R.id.rv_sticker_categories);
    RecyclerView items = activity.findViewById(R.id.rv_sticker_sub_categories);

    click(activity, R.id.ll_stickers);
    idle();
    assertEquals(0f, panel.getTranslationY(), 0f);
    // These counts match the data that DataServer serves.
    assertEquals(2, categories.getAdapter().getItemCount());
    idleUntil(() -> items.getAdapter() != null && items.getAdapter().getItemCount() == 3);

    RecyclerView.Adapter<?> first = items.getAdapter();
    clickItem(categories, 1);
    Dialog loading = ShadowDialog.getLatestDialog();
    assertTrue(loading.isShowing());
    assertEquals("loading...", ((TextView) loading.findViewById(R.id.text_message)).getText().toString());
    // Picking a category builds a new adapter, and the loading dialog is dismissed once it is in
    // place.
    idleUntil(() -> items.getAdapter() != first && !loading.isShowing());
    assertEquals(3, items.getAdapter().getItemCount());

    clickItem(items, 0);
    FrameLayout stickers = activity.findViewById(R.id.fl_stickers);
    idleUntil(() -> stickers.getChildCount() == 1);
    idle();
    // Adding a sticker slides the panel down again.
    assertTrue(panel.getTranslationY() > 0f);

    click(activity, R.id.ll_overlays);
    idle();
    assertEquals(0f, panel.getTranslationY(), 0f);
    // The overlays use the same category list, filled from the overlays model.
    assertEquals(activity.getOverlaysModel().categories.size(), categories.getAdapter().getItemCount());
    click(activity, R.id.iv_sticker_back);
    idle();
    assertTrue(panel.getTranslationY() > 0f);
  }

  @Test
  public void aCategoryThatFailsToLoadSaysTryAgain() throws Exception {
    var activity = start();
    idleUntil(() -> activity.getStickersModel() != null);
    click(activity, R.id.ll_stickers);
    RecyclerView items = activity.findViewById(R.id.rv_sticker_sub_categories);
    idleUntil(() -> items.getAdapter() != null);
    // The finally block restores the server, since the next tests in the class share it.
    DataServer.setFailing(true);
    try {
      clickItem(activity.findViewById(R.id.rv_sticker_categories), 1);
      idleUntil(() -> shows(activity, "failed to retrieve images, Try again"));
    } finally {
      DataServer.setFailing(false);
    }
    // The loading dialog is dismissed after the failure as well.
    assertFalse(ShadowDialog.getLatestDialog().isShowing());
  }

  @Test
  public void stickerToolsChangeTheSelectedSticker() throws Exception {
    var activity = start();
    ImageView photo = activity.findViewById(R.id.iv_cropped);
    ImageView first = addModi(activity, 0);
    ImageView second = addModi(activity, 1);
    // The second sticker is the selected one, and the first has lost its outline.
    assertNull(first.getBackground()); // only the selected sticker is outlined
    View bar = activity.findViewById(R.id.sb_alpha);

    // The drag starts at 90% of the bar and goes left by 45% of its width, ending at 45%.
    drag(activity, at(bar, bar.getWidth() * 0.9f, bar.getHeight() / 2f), -bar.getWidth() * 0.45f, 0);
    assertTrue(second.getImageAlpha() < 200);
    // Only the selected sticker's alpha changes.
    assertEquals(255, first.getImageAlpha());

    click(activity, R.id.iv_sticker_flip);
    idle();
    // Flipping turns rotationY to 180, and flipping again turns it back to 0.
    assertEquals(180f, second.getRotationY(), 0f);
    click(activity, R.id.iv_sticker_flip);
    idle();
    assertEquals(0f, second.getRotationY(), 0f);

    drag(activity, middle(second), 80, 0); // the second lay over the first
    tap(activity, middle(first));
    assertNull(second.getBackground());
    click(activity, R.id.iv_sticker_delete);
    // Deleting removes the view from its parent.
    assertNull(first.getParent());
    // After the delete, the remaining sticker becomes selected and gets the outline background.
    assertEquals(R.drawable.shape_sticker_background, shadowOf(second.getBackground()).getCreatedFromResId());
    click(activity, R.id.iv_sticker_delete);
    assertNull(second.getParent());
    assertEquals(GONE, shown(activity, R.id.ll_sticker_content));
    drag(activity, at(bar, bar.getWidth() * 0.9f, bar.getHeight() / 2f), -bar.getWidth() * 0.45f, 0);
    // With no stickers left, the alpha bar acts on the photo.
    assertTrue(photo.getImageAlpha() < 200);
  }

  @Test
  public void paintAndEraseReplaceTheStickerWithTheirResult() throws Exception {
    var activity = start();
    ImageView sticker = addModi(activity, 0);
    ShadowActivity screen = shadowOf(activity);
    Class<?>[] screens = {StickerPaintActivity.class, EraseCropActivity.class};
    int[] tools = {R.id.iv_sticker_paint, R.id.iv_sticker_erase};
    for (int i = 0; i < 2; i++) {
      click(activity, tools[i]);
      ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
      idleUntil(() -> (started[0] = screen.getNextStartedActivityForResult()) != null);
      assertEquals(screens[i].getName(), started[0].intent.getComponent().getClassName());
      // Request code 1 is used for paint and 2 for erase; only erase sets REQUEST_MODE to true.
      assertEquals(i + 1, started[0].requestCode);
      assertEquals(i == 1, started[0].intent.getBooleanExtra("android.intent.extra.REQUEST_MODE", false));
      Bitmap sent = BitmapFactory.decodeFile(started[0].intent.getStringExtra("android.intent.extra.IMAGE_PATH"));
      // The screen is sent the sticker's current bitmap through a file.
      assertTrue(sent.sameAs(bitmapOf(sticker)));

      int color = i == 0 ? Color.BLUE : Color.GREEN;
      screen.receiveResult(started[0].intent, Activity.RESULT_OK, new Intent()
          .putExtra("android.intent.extra.IMAGE_PATH", png(64, 64, color).getAbsolutePath()));
      // A RESULT_OK result with a new image path replaces the sticker's bitmap.
      assertEquals(color, bitmapOf(sticker).getPixel(20, 20));
    }
  }

  @Test
  public void nextSavesTheCanvasAndOpensEffects() throws Exception {
    var activity = start();
    click(activity, R.id.ll_frames);
    click(activity, R.id.iv_delete); // plain white canvas
    ImageView sticker = addModi(activity, 0);
    click(activity, R.id.ll_next);
    Intent[] next = new Intent[1];
    idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
    assertEquals(EffectsActivity.class.getName(), next[0].getComponent().getClassName());
    Bitmap saved = BitmapFactory.decodeFile(next[0].getStringExtra("android.intent.extra.IMAGE_PATH"));
    // The saved image is the square canvas, whose side is the display width, 320 px here.
    assertEquals(320, saved.getWidth());
    assertEquals(320, saved.getHeight());
    // The sticker's pixel (30, 30) lands on the canvas middle, the photo shows at (70, 160), and
    // the corner stays white because the frame was cleared.
    assertEquals(bitmapOf(sticker).getPixel(30, 30), saved.getPixel(160, 160));
    assertEquals(Color.rgb(200, 100, 50), saved.getPixel(70, 160));
    assertEquals(Color.WHITE, saved.getPixel(5, 5));
    // After starting EffectsActivity, the editor finishes.
    assertTrue(activity.isFinishing());
  }

  @Test
  public void noAdOpensTheFramesGridAndTheClosedAdResumesTheAction() throws Exception {
    var activity = open();
    View grid = activity.findViewById(R.id.fl_frames);
    // Without start(), the frames grid is still open, because no ad was shown.
    assertEquals(VISIBLE, grid.getVisibility());
    click(activity, R.id.ll_frames);
    click(activity, R.id.iv_hide);

    Field field = activity.getInterstitialAd().getClass().getDeclaredField("adListener");
    field.setAccessible(true);
    // The ad's listener is read through reflection from its private adListener field.
    AdListener listener = (AdListener) field.get(activity.getInterstitialAd());
    assertTrue(listener instanceof EditAdListener);
    // Calling onAdClosed directly stands for the ad being dismissed; the grid must then be open
    // again.
    listener.onAdClosed();
    assertEquals(VISIBLE, grid.getVisibility());
  }

  @Test
  public void backClosesThePanelThenTheGridThenAsksBeforeLeaving() throws Exception {
    var activity = start();
    idleUntil(() -> activity.getStickersModel() != null);
    View panel = activity.findViewById(R.id.ll_sticker);
    click(activity, R.id.ll_stickers);
    idle();
    assertEquals(0f, panel.getTranslationY(), 0f);
    // The first back press only closes the sticker panel.
    activity.onBackPressed();
    idle();
    assertTrue(panel.getTranslationY() > 0f);

    View grid = activity.findViewById(R.id.fl_frames);
    click(activity, R.id.ll_frames);
    activity.onBackPressed();
    // The second back press closes the frames grid.
    assertEquals(GONE, grid.getVisibility());

    activity.onBackPressed();
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    // The third back press asks before leaving; the negative button keeps the editor open.
    assertTrue(shows(dialog.getWindow().getDecorView(), "Are you sure want to exit?"));
    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
    idle();
    assertFalse(dialog.isShowing());
    assertFalse(activity.isFinishing());
    activity.onBackPressed();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    idle();
    assertTrue(activity.isFinishing());
  }

  // ---- rules ----

  @Test
  public void aFailedSaveSaysSoAndKeepsTheEditorWorking() throws Exception {
    var activity = start();
    // A plain file where the save folder should be: the save fails.
    assertTrue(new File(activity.getFilesDir(), "main").createNewFile());
    click(activity, R.id.ll_text);
    // Row 0 of the text tools adds a text sticker, so the canvas has something to save.
    clickItem(activity.findViewById(R.id.rv_text), 0);
    idle();
    click(activity, R.id.ll_next);
    idleUntil(() -> shows(activity, "failed to process image"));
    assertFalse(activity.isFinishing());
    // A failed save starts no other screen.
    assertNull(shadowOf(activity).getNextStartedActivity());
    // The text sticker still moves.
    View view = activity.getStickerView();
    float[] centre = new float[2];
    // getMappedCenter fills the sticker's centre in StickerView coordinates.
    activity.getStickerView().getCurrentSticker().getMappedCenter(new android.graphics.PointF(), centre, new float[2]);
    drag(activity, at(view, centre[0], centre[1]), 30, 0);
    float[] moved = new float[2];
    activity.getStickerView().getCurrentSticker().getMappedCenter(new android.graphics.PointF(), moved, new float[2]);
    // The 30 px drag still moves the sticker after the failed save.
    assertEquals(centre[0] + 30, moved[0], 0.5f);
  }
}
