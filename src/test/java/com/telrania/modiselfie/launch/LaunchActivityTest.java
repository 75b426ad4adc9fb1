/*
 * Checks the launcher path. The package's launch intent resolves to LaunchActivity, which starts
 * the main screen and finishes. The main screen, built from that started intent, then lays out its
 * start, share and banner views at non-zero size.
 */
package com.telrania.modiselfie.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.telrania.modiselfie.R;
import com.telrania.modiselfie.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {
  @Test
  public void launcherIconOpensMainScreenWithStartShareAndBanner() {
    android.content.Context context = RuntimeEnvironment.getApplication();
    Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    assertEquals(LaunchActivity.class.getName(), launch.getComponent().getClassName());

    // setup() creates, starts and resumes the launcher, so whatever it starts on creation can be
    // read from its shadow.
    LaunchActivity launcher = Robolectric.buildActivity(LaunchActivity.class, launch).setup().get();
    Intent next = shadowOf(launcher).getNextStartedActivity();
    assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    assertTrue("launcher stays behind the main screen", launcher.isFinishing());

    MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
    // Runs posted main-thread work so the views are laid out before their sizes are read.
    shadowOf(Looper.getMainLooper()).idle();
    for (int id : new int[] {R.id.iv_start, R.id.iv_share, R.id.iv_ad}) {
      View view = main.findViewById(id);
      assertTrue(main.getResources().getResourceEntryName(id) + " shown",
          view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
    }
  }
}
