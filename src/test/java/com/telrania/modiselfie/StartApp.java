package com.telrania.modiselfie;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrania.modiselfie.launch.LaunchActivity;
import com.telrania.modiselfie.main.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import dataserver.DataServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): starts the data server, launches the app at LaunchActivity under
 * Robolectric, lets the main screen load its lists, prints what the screen shows and writes a
 * picture of it to target/start-app.png. Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
  @Test
  public void start() throws Exception {
    DataServer.start();
    LaunchActivity launcher = Robolectric.buildActivity(LaunchActivity.class).setup().get();
    Intent next = shadowOf(launcher).getNextStartedActivity();
    Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
    // Let the Parse lookups, the JSON fetches and the icons arrive (callbacks come on the main
    // looper; its clock moves on so that layout passes and the banner slideshow run).
    for (int i = 0; i < 80; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      ViewGroup grid = main.findViewById(R.id.rv_more_apps);
      if (grid.getChildCount() > 0 && ((ImageView) main.findViewById(R.id.iv_ad)).getDrawable() != null && i > 20)
        break;
      Thread.sleep(100);
    }
    View decor = main.getWindow().getDecorView();
    System.out.println("Screen: " + main.getClass().getSimpleName());
    print(decor, "");
    Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
    decor.draw(new Canvas(bitmap));
    File png = new File(System.getProperty("basedir", "."), "target/start-app.png");
    png.getParentFile().mkdirs();
    try (FileOutputStream out = new FileOutputStream(png)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Picture: " + png.getAbsolutePath());
  }

  private static void print(View view, String indent) {
    if (view.getVisibility() != View.VISIBLE)
      return;
    StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
    if (view.getId() != View.NO_ID) {
      try {
        line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
      } catch (RuntimeException ignored) {
        // a framework id without a name
      }
    }
    if (view instanceof TextView && ((TextView) view).getText().length() > 0)
      line.append(" \"").append(((TextView) view).getText()).append('"');
    if (view instanceof ImageView)
      line.append(((ImageView) view).getDrawable() != null ? " [image]" : " [no image]");
    line.append(' ').append(view.getWidth()).append('x').append(view.getHeight());
    System.out.println(line);
    if (view instanceof ViewGroup)
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
        print(((ViewGroup) view).getChildAt(i), indent + "  ");
  }
}
