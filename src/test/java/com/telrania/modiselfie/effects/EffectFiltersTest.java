/*
 * Renders one four-pixel photo through every id in EffectFilters.FilterIds with GPUImage. It
 * requires each id, and each resulting set of pixels, to be unique, so no two ids give the same
 * look and none gives back the untouched colours.
 */
package com.telrania.modiselfie.effects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.telrania.modiselfie.network.EffectFilters;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import jp.co.cyberagent.android.gpuimage.GPUImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The 24 ids of the effects strip: each gives its own colour effect, none leaves the photo as it is. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EffectFiltersTest {
  @Test
  public void eachIdIsADistinctColourEffect() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    int[] colours = {Color.rgb(200, 60, 40), Color.rgb(40, 180, 90), Color.rgb(50, 70, 210), Color.rgb(128, 128, 128)};
    Bitmap photo = Bitmap.createBitmap(colours, 4, 1, Bitmap.Config.ARGB_8888);
    Set<Integer> ids = new HashSet<>();
    Set<String> looks = new HashSet<>();
    // The untouched pixels go in first, so a filter that returns the photo unchanged fails the add
    // just like a duplicate look would.
    looks.add(Arrays.toString(colours));
    // getFields yields public fields only, and getInt(null) needs each of them to be a static int.
    for (Field field : EffectFilters.FilterIds.class.getFields()) {
      int id = field.getInt(null);
      assertTrue(field.getName(), ids.add(id));
      GPUImage image = new GPUImage(context);
      image.setImage(photo);
      image.setFilter(EffectFilters.createFilter(context, id));
      int[] out = new int[4];
      image.getBitmapWithFilterApplied().getPixels(out, 0, 4, 0, 0, 4, 1);
      assertTrue(field.getName() + " " + Arrays.toString(out), looks.add(Arrays.toString(out)));
    }
    assertEquals(24, ids.size());
  }
}
