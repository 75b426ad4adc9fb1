/*
 * Drives the preview screen's camera and gallery buttons and follows each photo to the crop
 * screen. Helpers play the parts outside the screen: installCamera registers a capture activity,
 * answer plays the permission dialog, picture writes files into public Pictures, and
 * pickFirstImage runs the image picker and feeds its result back. assertCrops then checks that the
 * screen launched FreeCropActivity with the photo's path and finished, while snackbar reads any
 * message the screen showed. Every test builds its own screen.
 */
package com.telrania.modiselfie.preview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.esafirm.imagepicker.features.ImagePickerActivity;
import com.telrania.modiselfie.R;
import com.telrania.modiselfie.freecrop.FreeCropActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

/** The preview screen's jobs: a photo from the camera or the gallery goes on to the crop screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreviewActivityTest {
  private final Context context = RuntimeEnvironment.getApplication();

  private PreviewActivity open() {
    // setup takes the screen through creation to visible, so its buttons respond to clicks.
    return Robolectric.buildActivity(PreviewActivity.class).setup().get();
  }

  private void installCamera() {
    ShadowPackageManager pm = shadowOf(context.getPackageManager());
    ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
    pm.addActivityIfNotPresent(camera);
    // An activity answering ACTION_IMAGE_CAPTURE lets the screen's camera intent resolve.
    // CATEGORY_DEFAULT is needed because implicit intents passed to startActivity carry it.
    IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
    filter.addCategory(Intent.CATEGORY_DEFAULT);
    pm.addIntentFilterForActivity(camera, filter);
  }

  /** Answers the screen's last permission request as the user would. */
  private void answer(Activity activity, String permission, boolean grant) {
    ShadowActivity.PermissionsRequest ask = shadowOf(activity).getLastRequestedPermission();
    // Fails unless exactly this one permission was asked for.
    assertArrayEquals(new String[] {permission}, ask.requestedPermissions);
    // The request also shows up as a started activity; taking it off the queue keeps it from being
    // returned by the test's next getNextStartedActivityForResult call.
    shadowOf(activity).getNextStartedActivityForResult(); // the system's permission dialog
    if (grant)
      shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
    // The request code goes back unchanged, so the screen routes the answer to the button that
    // asked.
    activity.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions,
        new int[] {grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
  }

  /** A file in the public Pictures folder, where the picker looks. */
  private static File picture(String name, boolean png) throws Exception {
    File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    dir.mkdirs();
    File file = new File(dir, name);
    try (FileOutputStream out = new FileOutputStream(file)) {
      // A 4 x 4 PNG decodes; the text bytes give a file with an image name that does not.
      if (png)
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
      else
        out.write("not an image".getBytes());
    }
    return file;
  }

  /** Taps Gallery, taps the picker's first image, and hands its answer back to the screen. */
  private static void pickFirstImage(PreviewActivity activity) {
    activity.findViewById(R.id.fab_gallery).performClick();
    ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
    // The screen must use 553 for the picker; receiveResult below answers this same request.
    assertEquals(553, pick.requestCode);
    // The picker is built from the very intent the screen sent, so it sees the same options.
    Activity picker = Robolectric.buildActivity(ImagePickerActivity.class, pick.intent).setup().get();
    // The content view's first child is taken as the picker's list, whose first row is the first
    // image it found.
    ListView list = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
    list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
    // The picker's own result code and intent are handed back to the screen as if the picker had
    // closed.
    shadowOf(activity).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
  }

  private static void assertCrops(PreviewActivity activity, String path) {
    Intent crop = shadowOf(activity).getNextStartedActivity();
    assertEquals(FreeCropActivity.class.getName(), crop.getComponent().getClassName());
    // The path travels under the IMAGE_PATH extra key, written out here as a string.
    assertEquals(path, crop.getStringExtra("android.intent.extra.IMAGE_PATH"));
    // Handing over to crop also closes the preview screen.
    assertTrue(activity.isFinishing());
  }

  private static String snackbar(Activity activity) {
    // Runs pending main-thread work so a snackbar posted by the click is in the view tree; null
    // means none was shown.
    shadowOf(Looper.getMainLooper()).idle();
    TextView text = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
    return text == null ? null : text.getText().toString();
  }

  @Test
  public void cameraAsksThenShootsIntoANewPicturesFileThatGoesToCrop() {
    installCamera();
    ActivityController<PreviewActivity> controller = Robolectric.buildActivity(PreviewActivity.class).setup();
    PreviewActivity activity = controller.get();
    activity.findViewById(R.id.fab_camera).performClick();
    answer(activity, Manifest.permission.CAMERA, true);
    // The camera intent goes out only after the grant.
    ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
    Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    // The output is a content uri under the package name plus .provider, not a file path, so the
    // camera app writes through the app's provider.
    assertEquals(context.getPackageName() + ".provider", output.getAuthority());
    File photo = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment());
    // The file already exists before the camera runs, in the app's own Pictures folder, named
    // IMG_, then 8 digits, an underscore, 6 digits, an underscore and a suffix, ending .jpg.
    assertTrue(photo.getName(), photo.exists() && photo.getName().matches("IMG_\\d{8}_\\d{6}_.*\\.jpg"));
    activity = controller.recreate().get(); // the screen is made anew while the camera app is up
    // The result comes with no data intent, so the recreated screen must still hold the photo's
    // path to pass it on.
    shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
    assertCrops(activity, photo.getAbsolutePath());
  }

  @Test
  public void cameraSaysSoWhenNoFileCanBeMade() throws Exception {
    installCamera();
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    PreviewActivity activity = open();
    File pictures = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    // Deleting the empty folder and putting a plain file in its place makes creating the photo
    // file fail.
    pictures.delete();
    assertTrue(pictures.createNewFile()); // a file where the folder should be
    activity.findViewById(R.id.fab_camera).performClick();
    // The failure shows as a snackbar, and no camera intent is started.
    assertEquals("Failed to launch camera", snackbar(activity));
    assertNull(shadowOf(activity).getNextStartedActivityForResult());
  }

  @Test
  public void galleryAsksThenThePickedImageGoesToCrop() throws Exception {
    File image = picture("photo.png", true);
    PreviewActivity activity = open();
    activity.findViewById(R.id.fab_gallery).performClick();
    answer(activity, Manifest.permission.READ_EXTERNAL_STORAGE, true);
    // peek leaves the picker request in the queue for pickFirstImage to take.
    assertEquals(553, shadowOf(activity).peekNextStartedActivityForResult().requestCode);
    pickFirstImage(activity);
    assertCrops(activity, image.getAbsolutePath());
  }

  @Test
  public void galleryRefusesAGifAndAFileThatDoesNotDecode() throws Exception {
    // Granted beforehand, so the gallery click goes straight to the picker without a dialog.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    // One file is a real PNG under a GIF name in capitals; the other has a jpg name but text
    // inside. Each run opens a new screen and deletes its file afterwards, so the next run's
    // picker does not list it.
    for (File image : new File[] {picture("moving.GIF", true), picture("broken.jpg", false)}) {
      PreviewActivity activity = open();
      pickFirstImage(activity);
      assertEquals(image.getName(), "Unsupported image", snackbar(activity));
      // The picker is the only started activity, so nothing such as the crop screen followed it.
      assertEquals("nothing after the picker", ImagePickerActivity.class.getName(),
          shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
      assertFalse(activity.isFinishing());
      image.delete();
    }
  }

  @Test
  public void deniedPermissionStartsNeitherCameraNorGallery() {
    installCamera();
    PreviewActivity activity = open();
    activity.findViewById(R.id.fab_camera).performClick();
    answer(activity, Manifest.permission.CAMERA, false);
    activity.findViewById(R.id.fab_gallery).performClick();
    answer(activity, Manifest.permission.READ_EXTERNAL_STORAGE, false);
    // answer took both permission dialogs off the queue, so any entry left here would be the
    // camera or the picker.
    assertNull(shadowOf(activity).getNextStartedActivityForResult());
  }

  @Test
  public void nativeAdSlotIsAskedForAnAdAndReleasedOnLeaving() {
    ActivityController<PreviewActivity> controller = Robolectric.buildActivity(PreviewActivity.class).setup();
    LinearLayout slot = controller.get().findViewById(R.id.ll_native_ad);
    // nativeAdLoader and container are private fields read by reflection; the presenter must hold
    // the screen's ad slot.
    Object presenter = ReflectionHelpers.getField(controller.get(), "nativeAdLoader");
    assertSame(slot, ReflectionHelpers.getField(presenter, "container"));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("the stand-in never fills", 0, slot.getChildCount());
    slot.addView(new View(controller.get())); // as a loaded ad would be
    // Taking the screen down to destroyed must empty the slot, removing the view added above.
    controller.pause().stop().destroy();
    assertEquals(0, slot.getChildCount());
  }
}
