package com.telrania.modiselfie.erase;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** What a user does on the crop, erase and paint screens: pictures, touches, waiting. */
public final class UserActions {
  public static final String IMAGE_PATH = "android.intent.extra.IMAGE_PATH";

  /** A PNG file of the given bitmap, as the previous screen would hand it over. */
  public static String picture(Bitmap bitmap) throws Exception {
    File file = File.createTempFile("picture", ".png");
    try (FileOutputStream out = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    return file.getAbsolutePath();
  }

  /** The path of a file that is not there, as a deleted picture leaves it. */
  public static String missingPicture() throws Exception {
    File file = File.createTempFile("missing", ".png");
    file.delete();
    return file.getAbsolutePath();
  }

  /** The intent that asks the screen to edit the picture at path. */
  public static Intent opening(Class<? extends Activity> screen, String path, boolean requestMode) {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(IMAGE_PATH, path);
    if (requestMode) {
      intent.putExtra("android.intent.extra.REQUEST_MODE", true);
    }
    return intent;
  }

  public static <T extends Activity> T open(Class<T> screen, String path, boolean requestMode) {
    T activity = Robolectric.buildActivity(screen, opening(screen, path, requestMode)).setup().get();
    idle();
    return activity;
  }

  public static void touch(View view, int action, float x, float y) {
    long t = SystemClock.uptimeMillis();
    MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
    view.dispatchTouchEvent(e);
    e.recycle();
  }

  /** One finger: down at the first point, moves through the rest, up at the last. */
  public static void drag(View view, float... xy) {
    touch(view, MotionEvent.ACTION_DOWN, xy[0], xy[1]);
    for (int i = 2; i < xy.length; i += 2) {
      int steps = 8;
      for (int s = 1; s <= steps; s++) {
        touch(view, MotionEvent.ACTION_MOVE, xy[i - 2] + (xy[i] - xy[i - 2]) * s / steps, xy[i - 1] + (xy[i + 1] - xy[i - 1]) * s / steps);
      }
    }
    touch(view, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]);
  }

  /** Two fingers at (x0, y0) and (x1, y1). */
  public static void touch2(View view, int action, float x0, float y0, float x1, float y1) {
    long t = SystemClock.uptimeMillis();
    MotionEvent.PointerProperties[] pp = new MotionEvent.PointerProperties[2];
    MotionEvent.PointerCoords[] pc = new MotionEvent.PointerCoords[2];
    for (int i = 0; i < 2; i++) {
      pp[i] = new MotionEvent.PointerProperties();
      pp[i].id = i;
      pp[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
      pc[i] = new MotionEvent.PointerCoords();
    }
    pc[0].x = x0;
    pc[0].y = y0;
    pc[1].x = x1;
    pc[1].y = y1;
    MotionEvent e = MotionEvent.obtain(t, t, action, 2, pp, pc, 0, 0, 1f, 1f, 0, 0, 0, 0);
    view.dispatchTouchEvent(e);
    e.recycle();
  }

  /** A second finger comes down at (x1, y1) while the first is at (x0, y0). */
  public static void secondDown(View view, float x0, float y0, float x1, float y1) {
    touch2(view, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x0, y0, x1, y1);
  }

  /** Drags the bar's thumb to the given share of its track (0 to 1). */
  public static void slide(SeekBar bar, float share) {
    float x = bar.getPaddingLeft() + share * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
    float y = bar.getHeight() / 2f;
    touch(bar, MotionEvent.ACTION_DOWN, x, y);
    touch(bar, MotionEvent.ACTION_MOVE, x, y);
    touch(bar, MotionEvent.ACTION_UP, x, y);
  }

  /** Runs what the main thread has queued, including delayed steps due within 300 ms. */
  public static void idle() {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
  }

  /** Waits for a background save: the started screen's intent, or the result when it finished. */
  public static Intent waitForNext(Activity activity) throws Exception {
    ShadowActivity shadow = shadowOf(activity);
    for (int i = 0; i < 200; i++) {
      idle();
      Intent next = shadow.getNextStartedActivity();
      if (next != null) {
        return next;
      }
      if (activity.isFinishing() && shadow.getResultIntent() != null) {
        return shadow.getResultIntent();
      }
      Thread.sleep(25);
    }
    return null;
  }

  /** The view as it is drawn on screen. */
  public static Bitmap render(View view) {
    Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
    view.draw(new Canvas(bitmap));
    return bitmap;
  }

  /** Whether a text is shown anywhere in the window (snackbars included). */
  public static boolean shows(Activity activity, String text) {
    idle();
    return shows(activity.getWindow().getDecorView(), text);
  }

  public static boolean shows(View view, String text) {
    if (view.getVisibility() != View.VISIBLE) {
      return false;
    }
    if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
      return true;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        if (shows(((ViewGroup) view).getChildAt(i), text)) {
          return true;
        }
      }
    }
    return false;
  }

  private UserActions() {
  }
}
