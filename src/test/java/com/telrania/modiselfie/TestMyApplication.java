package com.telrania.modiselfie;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;
import java.util.Map;

import org.robolectric.shadows.ShadowEnvironment;

/**
 * Robolectric runs this in place of MyApplication (its "Test" + application class rule), so that
 * each test starts like a fresh app process:
 * - Android creates the manifest's content providers before the application starts; Robolectric
 *   4.18 does not, and Picasso.get() needs its PicassoProvider. They are created here first.
 * - Robolectric keeps static fields from test to test, while each test has new storage folders:
 *   FileProvider's cached roots and Picasso's singleton (bound to the first test's context) are
 *   dropped.
 * - On a device the public Pictures folder lies in external storage; Robolectric puts the two in
 *   unrelated folders, so FileProvider's external-path root would miss saved images. The external
 *   storage folder is made the parent of the public folders again.
 */
public class TestMyApplication extends MyApplication {
  @Override
  public void onCreate() {
    ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
    try {
      Field roots = FileProvider.class.getDeclaredField("sCache");
      roots.setAccessible(true);
      ((Map<?, ?>) roots.get(null)).clear();
      Field picasso = Picasso.class.getDeclaredField("singleton");
      picasso.setAccessible(true);
      picasso.set(null, null);
      ProviderInfo[] providers = getPackageManager()
          .getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA).providers;
      for (ProviderInfo info : providers) {
        ContentProvider provider = (ContentProvider) Class.forName(info.name).getDeclaredConstructor().newInstance();
        provider.attachInfo(this, info);
      }
    } catch (Exception e) {
      throw new IllegalStateException("cannot set up the app process", e);
    }
    super.onCreate();
  }
}
