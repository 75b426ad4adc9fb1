/*
 * Tests that drive the main screen while a local DataServer, started once for the class, answers
 * the grid, banner and exit-list lookups. waitFor alternates short looper steps with real sleeps,
 * so background loads can finish and their answers reach the paused main looper. Online state is
 * faked by the shadow ConnectivityManager. Store presence is faked by the shadow PackageManager.
 * Some tests read private fields such as presenter and moreAppsModel by reflection to learn when a
 * load has happened. One test restarts the server on other data and restores it afterwards.
 */
package com.telrania.modiselfie.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrania.modiselfie.R;
import com.telrania.modiselfie.preview.PreviewActivity;

import dataserver.DataServer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** The main screen's jobs, driven on the screen with the data server answering the loaders. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  /**
   * Store intents are expected to name this package, so they open in the store app.
   */
  private static final String STORE = "com.android.vending";
  private static final String DETAILS = "https://play.google.com/store/apps/details?id=";

  private final Context context = RuntimeEnvironment.getApplication();

  @BeforeClass
  public static void startServer() {
    DataServer.start();
  }

  @AfterClass
  public static void stopServer() {
    DataServer.stop();
  }

  /** Runs the main looper while background work runs; its clock moves at most 2 s (the banner's turn is 3 s). */
  public static void waitFor(BooleanSupplier done) throws InterruptedException {
    // Each of the 400 rounds moves the looper 5 ms and sleeps 25 ms in real time, so up to about
    // 10 s of real waiting.
    for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
      Thread.sleep(25);
    }
    // Fails with "timed out" if the condition still does not hold when the rounds run out.
    assertTrue("timed out", done.getAsBoolean());
  }

  private void setOnline(boolean online) {
    ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    // A null active network is how the tests put the device offline.
    shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
  }

  private static MainActivity open() {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    return activity;
  }

  private static String snackbar(Activity activity) {
    shadowOf(Looper.getMainLooper()).idle();
    // Looks up the Material snackbar's text view in the window. The result is null when no
    // snackbar is shown.
    TextView text = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
    return text == null ? null : text.getText().toString();
  }

  private static boolean loaded(ViewGroup grid, int cells) {
    // Names can arrive before icons, so the grid counts as loaded only with exactly cells children
    // that each have an icon drawable.
    if (grid.getChildCount() != cells)
      return false;
    for (int i = 0; i < cells; i++)
      if (((ImageView) grid.getChildAt(i).findViewById(R.id.iv_app_icon)).getDrawable() == null)
        return false;
    return true;
  }

  private static String name(ViewGroup grid, int i) {
    return ((TextView) grid.getChildAt(i).findViewById(R.id.tv_app_name)).getText().toString();
  }

  private static int bannerColour(ImageView banner) {
    // One pixel serves only to tell two banner images apart.
    return ((BitmapDrawable) banner.getDrawable()).getBitmap().getPixel(1, 1);
  }

  private static String tapBanner(MainActivity activity) {
    activity.findViewById(R.id.iv_ad).performClick();
    Intent store = shadowOf(activity).getNextStartedActivity();
    assertEquals(STORE, store.getPackage());
    return store.getDataString();
  }

  @Test
  public void moreAppsGridShowsEachAppAndOpensItsStorePage() throws Exception {
    // With activity checks on, starting an intent that nothing resolves fails, which is the case
    // behind the "Unable to find play store app" message.
    shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    MainActivity activity = open();
    RecyclerView grid = activity.findViewById(R.id.rv_more_apps);
    waitFor(() -> loaded(grid, 3));
    assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
    assertEquals("Photo Frames", name(grid, 0));
    assertEquals("Face Paint", name(grid, 2));

    grid.getChildAt(1).performClick();
    assertEquals("Unable to find play store app", snackbar(activity));
    assertNull(shadowOf(activity).getNextStartedActivity());

    // Registers a store activity that takes VIEW intents on https links, so the second tap
    // resolves and starts it.
    IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
    filter.addDataScheme("https");
    filter.addCategory(Intent.CATEGORY_DEFAULT);
    ComponentName store = new ComponentName(STORE, STORE + ".Main");
    shadowOf(context.getPackageManager()).addActivityIfNotPresent(store);
    shadowOf(context.getPackageManager()).addIntentFilterForActivity(store, filter);
    grid.getChildAt(1).performClick();
    Intent view = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, view.getAction());
    assertEquals(DETAILS + "com.example.collage", view.getDataString());
    assertEquals(STORE, view.getPackage());
  }

  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void bannerShowsEachAdInTurnEveryThreeSecondsAndOpensTheOneOnScreen() throws Exception {
    MainActivity activity = open();
    ImageView banner = activity.findViewById(R.id.iv_ad);
    waitFor(() -> banner.getDrawable() != null);
    int first = bannerColour(banner);
    assertEquals(DETAILS + "com.example.photoframes", tapBanner(activity));

    // Moving the clock 3 s brings the next ad. The third turn shows the first again, so the two
    // ads alternate.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    waitFor(() -> banner.getDrawable() != null);
    assertNotEquals(first, bannerColour(banner));
    assertEquals(DETAILS + "com.example.selfiecamera", tapBanner(activity));

    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    waitFor(() -> banner.getDrawable() != null);
    assertEquals(first, bannerColour(banner));
    assertEquals(DETAILS + "com.example.photoframes", tapBanner(activity));

    setOnline(false);
    // Offline, a banner tap shows a message and starts nothing.
    banner.performClick();
    assertEquals("No Internet connection", snackbar(activity));
    assertNull(shadowOf(activity).getNextStartedActivity());
  }

  /** A banner list that comes back empty leaves the banner as it is. */
  @Test
  public void anEmptyBannerListShowsNoBanner() throws Exception {
    File data = Files.createTempDirectory("data").toFile();
    new File(data, "files").mkdir();
    // The served index points to an ads file whose promoAds list is empty. The server is restarted
    // with dataserver.data pointing at this directory.
    Files.writeString(new File(data, "index.properties").toPath(), "1475=ads.json");
    Files.writeString(new File(data, "files/ads.json").toPath(), "{\"iconUrl\":\"x\",\"promoAds\":[]}");
    DataServer.stop();
    System.setProperty("dataserver.data", data.getPath());
    DataServer.start();
    try {
      MainActivity activity = open();
      Object loader = ReflectionHelpers.getField(activity, "presenter");
      retrofit2.Call<?>[] call = new retrofit2.Call<?>[1];
      // Waits until the presenter's adRequest holds a retrofit Call that has executed, so the
      // empty list has really been requested.
      waitFor(() -> (call[0] = ReflectionHelpers.getField(ReflectionHelpers.getField(loader, "adRequest"), "request")) != null
          && call[0].isExecuted());
      // 40 steps of 100 ms move the looper 4 s, past the 3 s banner turn, while the real sleeps
      // give the answer time to arrive.
      for (int i = 0; i < 40; i++) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(25);
      }
      assertNull(((ImageView) activity.findViewById(R.id.iv_ad)).getDrawable());
    } finally {
      // Restarts the server on its default data so later tests see the usual lists.
      DataServer.stop();
      System.clearProperty("dataserver.data");
      DataServer.start();
    }
  }

  @Test
  public void shareThisAppOffersTheStoreLinkInAChooser() {
    MainActivity activity = open();
    activity.findViewById(R.id.iv_share).performClick();
    Intent chooser = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    assertEquals("Share using...", chooser.getStringExtra(Intent.EXTRA_TITLE));
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertEquals("text/plain", send.getType());
    assertEquals("Modi Selfie", send.getStringExtra(Intent.EXTRA_SUBJECT));
    assertEquals(DETAILS + context.getPackageName(), send.getStringExtra(Intent.EXTRA_TEXT));
  }

  @Test
  public void startOpensThePreviewWhenNoAdIsLoaded() {
    MainActivity activity = open();
    activity.findViewById(R.id.iv_start).performClick();
    Intent next = shadowOf(activity).getNextStartedActivity();
    assertEquals(PreviewActivity.class.getName(), next.getComponent().getClassName());
  }

  @Test
  public void backOnlineShowsTheExitGridWhereCancelStaysAndExitLeaves() throws Exception {
    MainActivity activity = open();
    // Back is pressed only after moreAppsModel has been set, which in this test goes with the exit
    // dialog showing the app grid.
    waitFor(() -> ReflectionHelpers.getField(activity, "moreAppsModel") != null);
    activity.onBackPressed();
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    // The dialog is not cancelable, so it closes only through its own buttons.
    assertFalse(shadowOf(dialog).isCancelable());
    RecyclerView grid = dialog.findViewById(R.id.rvExit);
    waitFor(() -> loaded(grid, 3));
    // The exit grid uses 3 columns where the main screen's grid uses 4.
    assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
    assertEquals("Collage Maker", name(grid, 1));

    dialog.findViewById(R.id.tv_cancel).performClick();
    assertFalse(dialog.isShowing());
    assertFalse(activity.isFinishing());
    activity.onBackPressed();
    dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    dialog.findViewById(R.id.tv_exit).performClick();
    assertFalse(dialog.isShowing());
    assertTrue(activity.isFinishing());
  }

  @Test
  public void offlineStartHintsAtInternetAndBackLeavesAtOnce() throws Exception {
    // Going offline before opening makes the start-up hint appear.
    setOnline(false);
    MainActivity activity = open();
    assertEquals("please enable internet for more cool apps", snackbar(activity));
    waitFor(() -> ReflectionHelpers.getField(activity, "moreAppsModel") != null);
    activity.onBackPressed();
    assertNull(ShadowDialog.getLatestDialog());
    assertTrue(activity.isFinishing());
  }

  @Test
  public void leavingTheScreenCancelsTheLoadsAndStopsTheSlideshow() throws Exception {
    // Left while the lookups' answers wait for the main thread: no list may load after that.
    ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class).create();
    // The real 1 s sleep lets background lookups answer while the main looper is paused, so their
    // results are still queued when the screen is destroyed.
    Thread.sleep(1000);
    left.destroy();
    // A second, shown screen gives a point in time at which the queued answers have surely been
    // delivered.
    ActivityController<MainActivity> shown = Robolectric.buildActivity(MainActivity.class).setup();
    ImageView banner = shown.get().findViewById(R.id.iv_ad);
    RecyclerView grid = shown.get().findViewById(R.id.rv_more_apps);
    waitFor(() -> loaded(grid, 3) && banner.getDrawable() != null);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    assertNull(((RecyclerView) left.get().findViewById(R.id.rv_more_apps)).getAdapter());
    assertNull(((ImageView) left.get().findViewById(R.id.iv_ad)).getDrawable());

    Object image = banner.getDrawable();
    shown.pause().stop().destroy();
    // 7 s spans more than two 3-s banner turns. The same drawable afterwards means the slideshow
    // stopped with the screen.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
    assertSame(image, banner.getDrawable());
  }
}
