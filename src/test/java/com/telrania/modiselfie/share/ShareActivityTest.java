/*
 * Drives the share screen through its buttons and dialogs while the data server runs for the whole
 * class. Before each test a small PNG is written where saved images go and the network is set
 * online; open then starts the screen on that file's path and runs pending main-thread work.
 * Helpers set connectivity, install apps that accept given intents, and read snackbar text, so
 * each test can check the intent the screen started or the message it showed. The store package
 * and the provider authority checked in assertImageStream are shared by several tests.
 */
package com.telrania.modiselfie.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.telrania.modiselfie.R;

import dataserver.DataServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

/** The share screen's jobs, each driven from the screen with a saved image and the data server. */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
  /**
   * The package that store intents are pinned to with setPackage.
   */
  private static final String STORE = "com.android.vending";

  private final Context context = RuntimeEnvironment.getApplication();

  /**
   * Rewritten before each test by saveImage.
   */
  private File image;

  @BeforeClass
  public static void startServer() {
    // Started once before the first test and stopped after the last.
    DataServer.start();
  }

  @AfterClass
  public static void stopServer() {
    DataServer.stop();
  }

  /** A PNG where SaveImageTask puts saved images (public Pictures/<app_name>). */
  @Before
  public void saveImage() throws Exception {
    // The folder name is written out literally and has to match the app's name for the file to sit
    // where saved images go.
    File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Modi Selfie");
    dir.mkdirs();
    image = new File(dir, "saved.png");
    try (FileOutputStream out = new FileOutputStream(image)) {
      Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    // Every test starts online.
    setOnline(true);
  }

  private ShareActivity open() {
    Intent intent = new Intent(context, ShareActivity.class).putExtra("android.intent.extra.IMAGE_PATH", image.getAbsolutePath());
    ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
    // Idling lets work posted during creation, such as the rating dialog, run before the test
    // looks.
    shadowOf(Looper.getMainLooper()).idle();
    return activity;
  }

  private void setOnline(boolean online) {
    ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    // Online means a connected Wi-Fi NetworkInfo; offline means no active network at all, null.
    shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
  }

  /** Installs an app whose one activity takes the intents the filter names. */
  private void install(String packageName, IntentFilter filter) {
    ShadowPackageManager pm = shadowOf(context.getPackageManager());
    PackageInfo info = new PackageInfo();
    info.packageName = packageName;
    info.applicationInfo = new ApplicationInfo();
    info.applicationInfo.packageName = packageName;
    info.applicationInfo.enabled = true;
    // installPackage makes the package known to the package manager, and the activity plus its
    // filter lets intents aimed at it resolve.
    pm.installPackage(info);
    ComponentName component = new ComponentName(packageName, packageName + ".Main");
    pm.addActivityIfNotPresent(component);
    // Implicit intents passed to startActivity carry CATEGORY_DEFAULT, so the filter needs it to
    // match; the caller's filter is changed in place.
    filter.addCategory(Intent.CATEGORY_DEFAULT);
    pm.addIntentFilterForActivity(component, filter);
  }

  private static String snackbar(Activity activity) {
    // Runs pending main-thread work so a posted snackbar is in the view tree; null means none was
    // shown.
    shadowOf(Looper.getMainLooper()).idle();
    TextView text = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
    return text == null ? null : text.getText().toString();
  }

  private static void click(Activity activity, int id) {
    activity.findViewById(id).performClick();
  }

  private void assertImageStream(Intent send) {
    assertEquals(Intent.ACTION_SEND, send.getAction());
    Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
    // The image is shared as a content uri under the app's provider authority, ending in the
    // file's name.
    assertEquals(context.getPackageName() + ".provider", stream.getAuthority());
    assertEquals(image.getName(), stream.getLastPathSegment());
  }

  @Test
  public void opensWithTheSavedImageAndShakesMore() {
    ShareActivity activity = open();
    // getImagePath gives back the path the screen was started with.
    assertEquals(image.getAbsolutePath(), ShareActivity.getImagePath(activity));
    // The More button is already rotating when the screen opens.
    assertTrue(activity.findViewById(R.id.iv_more).getAnimation() instanceof RotateAnimation);
  }

  @Test
  public void ratingDialogOnFirstVisitOpensStoreOrMailAndThenStaysAway() {
    ShareActivity activity = open();
    Dialog dialog = ShadowDialog.getLatestDialog();
    // The rating dialog appears on the first open.
    assertTrue(dialog.isShowing());
    dialog.findViewById(R.id.tv_rating).performClick();
    Intent store = shadowOf(activity).getNextStartedActivity();
    // Rating opens the app's store page in the store app and closes the dialog.
    assertEquals("https://play.google.com/store/apps/details?id=" + context.getPackageName(), store.getDataString());
    assertEquals(STORE, store.getPackage());
    assertFalse(dialog.isShowing());
    open();
    // A second open shows no new dialog, since the latest is still the old one, so the choice was
    // remembered.
    assertEquals(dialog, ShadowDialog.getLatestDialog());

    // Activity.getPreferences is keyed by the activity's class, so clearing it here resets the
    // memory for every ShareActivity and the next open asks again.
    activity.getPreferences(Context.MODE_PRIVATE).edit().clear().commit();
    activity = open();
    dialog = ShadowDialog.getLatestDialog();
    dialog.findViewById(R.id.tv_suggestions).performClick();
    Intent mail = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_SEND, mail.getAction());
    // Suggestions instead starts a SEND with a fixed mail subject, and is remembered the same way.
    assertEquals("Modi Selfie Suggestions", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    assertFalse(dialog.isShowing());
    open();
    assertEquals(dialog, ShadowDialog.getLatestDialog());
  }

  @Test
  public void facebookAndInstagramSendTheImageToTheirApp() throws Exception {
    // Both apps accept image SENDs; the screen must aim each intent at its own app by package.
    install("com.facebook.katana", new IntentFilter(Intent.ACTION_SEND, "image/*"));
    install("com.instagram.android", new IntentFilter(Intent.ACTION_SEND, "image/*"));
    ShareActivity activity = open();
    click(activity, R.id.ll_facebook);
    Intent facebook = shadowOf(activity).getNextStartedActivity();
    assertImageStream(facebook);
    assertEquals("com.facebook.katana", facebook.getPackage());
    click(activity, R.id.ll_instagram);
    Intent instagram = shadowOf(activity).getNextStartedActivity();
    assertImageStream(instagram);
    assertEquals("com.instagram.android", instagram.getPackage());
  }

  @Test
  public void facebookAndInstagramSayWhyWithoutTheAppOrOffline() {
    ShareActivity activity = open();
    click(activity, R.id.ll_facebook);
    // With no such app installed, each button names the missing app in a snackbar.
    assertEquals("Facebook app not available", snackbar(activity));
    click(activity, R.id.ll_instagram);
    assertEquals("Instagram app not available", snackbar(activity));
    setOnline(false);
    click(activity, R.id.ll_facebook);
    // Offline, the internet message wins over the missing-app one, and none of the three clicks
    // started an intent.
    assertEquals("please enable internet", snackbar(activity));
    assertNull(shadowOf(activity).getNextStartedActivity());
  }

  @Test
  public void shareOffersTheImageToAnyApp() {
    ShareActivity activity = open();
    click(activity, R.id.ll_share);
    Intent chooser = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertImageStream(send);
    // Share wraps a SEND typed image/png in a chooser, so any app may take it.
    assertEquals("image/png", send.getType());
  }

  @Test
  public void moreAppsByTheDeveloperOpensTheStoreOnline() {
    IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
    filter.addDataScheme("https");
    // The store app is installed to answer https VIEW intents, so the developer page can open in
    // it.
    install(STORE, filter);
    ShareActivity activity = open();
    click(activity, R.id.ll_more);
    Intent store = shadowOf(activity).getNextStartedActivity();
    // Only the start of the URL is fixed; the developer id is not checked.
    assertTrue(store.getDataString().startsWith("https://play.google.com/store/apps/developer?id="));
    assertEquals(STORE, store.getPackage());
    setOnline(false);
    click(activity, R.id.ll_more);
    // Offline, the same button shows the internet message instead.
    assertEquals("please enable internet", snackbar(activity));
  }

  @Test
  public void moreAppsGridOpensTheTappedAppInTheStore() throws Exception {
    ShareActivity activity = open();
    ViewGroup grid = activity.findViewById(R.id.rv_more_apps);
    // Each round sleeps 50 ms of real time, letting work off the main thread finish, then idles 50
    // ms of looper time so results posted back reach the grid; at most 100 rounds, about 5 s of
    // sleep.
    for (int i = 0; i < 100 && grid.getChildCount() == 0; i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
    assertEquals(3, grid.getChildCount());
    View first = grid.getChildAt(0);
    assertEquals("Collage Maker", ((TextView) first.findViewById(R.id.tv_app_name)).getText().toString());
    // A tap on a grid item opens that app's details page in the store app.
    first.performClick();
    Intent store = shadowOf(activity).getNextStartedActivity();
    assertEquals("https://play.google.com/store/apps/details?id=com.example.collage", store.getDataString());
    assertEquals(STORE, store.getPackage());
  }

  @Test
  public void nativeAdIsAskedForOnlineAndOfflineSaysNoInternet() {
    ShareActivity activity = open();
    Object presenter = ReflectionHelpers.getField(activity, "nativeAdLoader");
    assertNotNull(presenter);
    // Online, the screen creates its ad presenter and hands it the share screen's ad slot; the
    // no-internet note stays hidden.
    assertEquals(activity.findViewById(R.id.ll_native_ad_share), ReflectionHelpers.getField(presenter, "container"));
    assertEquals(View.GONE, activity.findViewById(R.id.tv_no_internet).getVisibility());
    setOnline(false);
    activity = open();
    // Offline, a newly opened screen makes no presenter at all and shows the note instead.
    assertNull(ReflectionHelpers.getField(activity, "nativeAdLoader"));
    assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_no_internet).getVisibility());
  }

  @Test
  public void backAsksBeforeLeaving() {
    ShareActivity activity = open();
    // Back does not leave at once; it shows a confirm dialog.
    activity.onBackPressed();
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    // The negative button closes the dialog and keeps the screen.
    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(dialog.isShowing());
    assertFalse(activity.isFinishing());
    activity.onBackPressed();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // The positive button finishes the screen once the click's posted work has run.
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(activity.isFinishing());
  }
}
