/*
 * Checks the hair paint screen by driving its view and buttons. start builds a sticker whose
 * middle three fifths are grey and whose border is clear, opens the screen on it and draws a first
 * frame. Each test then drags, pinches or taps and reads pixels back from render. Colour checks go
 * through assertColor, which allows small channel drift, and brush colours come from the app's
 * colour resources, so the expected values follow any change to those resources.
 */
package com.telrania.modiselfie.paint;

import static com.telrania.modiselfie.erase.UserActions.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telrania.modiselfie.R;

import de.hdodenhof.circleimageview.CircleImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The hair paint screen's jobs, on a sticker: a grey square (40 to 160) in a clear 200 x 200 picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerPaintActivityTest {
  /**
   * The sticker's middle colour; every pixel check away from a stroke expects it.
   */
  private static final int GREY = Color.rgb(128, 128, 128);

  /**
   * Set by start. The missing-file test, which skips start, assigns it directly.
   */
  private StickerPaintActivity a;
  private KtStickerPaintView v;

  private void start(int w, int h) throws Exception {
    Bitmap sticker = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    // For 200 x 200 this greys x and y from 40 to 159; for 1000 x 500 it greys x from 200 to 799
    // and y from 100 to 399.
    for (int y = h / 5; y < h * 4 / 5; y++) {
      for (int x = w / 5; x < w * 4 / 5; x++) sticker.setPixel(x, y, GREY);
    }
    a = open(StickerPaintActivity.class, picture(sticker), false);
    v = a.findViewById(R.id.sticker_paint_view);
    render(v); // the first frame, which a device draws as the screen opens (Robolectric draws none)
  }

  private int color(int id) {
    return ContextCompat.getColor(a, id);
  }

  private void click(int id) {
    a.findViewById(id).performClick();
    idle();
  }

  /** Taps the n-th swatch of the hair-colour strip. */
  private View swatch(int n) {
    RecyclerView strip = a.findViewById(R.id.rv_hair_colors);
    View item = strip.getChildAt(n);
    item.performClick();
    idle();
    // Looked up again after idle, so the caller gets the child the strip holds once the click has
    // run; that child's name colour is what gets checked.
    return strip.getChildAt(n);
  }

  private void paintRow(float y) {
    // Runs from x 5 to 195, across the clear margins on both sides as well as the grey square.
    drag(v, 5, y, 195, y);
  }

  private static void assertColor(int expected, int actual) {
    String both = Integer.toHexString(expected) + " / " + Integer.toHexString(actual);
    // Passes only if the pixel is opaque and each channel is within 3 of the expected one: grey
    // 0x808080 against 0x828080 passes, against 0x848080 fails.
    assertTrue(both, Color.alpha(actual) == 255 && Math.abs(Color.red(expected) - Color.red(actual)) < 4
        && Math.abs(Color.green(expected) - Color.green(actual)) < 4 && Math.abs(Color.blue(expected) - Color.blue(actual)) < 4);
  }

  @Test
  public void opensTheStickerFittedAndCentred() throws Exception {
    start(1000, 500);
    View frame = (View) v.getParent();
    // A 2:1 sticker fills the frame's width, so its height is half that width to within a pixel of
    // rounding, and it sits with equal space above and below.
    assertEquals(frame.getWidth(), v.getWidth());
    assertEquals(v.getWidth() / 2, v.getHeight(), 1);
    assertEquals((frame.getHeight() - v.getHeight()) / 2, v.getTop(), 1);
    Bitmap shown = render(v);
    assertColor(GREY, shown.getPixel(v.getWidth() / 2, v.getHeight() / 2));
    // (5, 5) falls in the sticker's clear border, which stays transparent when shown.
    assertEquals(0, Color.alpha(shown.getPixel(5, 5)));
  }

  @Test
  public void aMissingStickerFileOpensTheScreenEmpty() throws Exception {
    a = open(StickerPaintActivity.class, missingPicture(), false);
    assertFalse(a.isFinishing());
  }

  @Test
  public void theHairStripSetsTheBrushAndMarksTheName() throws Exception {
    start(200, 200);
    RecyclerView strip = a.findViewById(R.id.rv_hair_colors);
    // The adapter has 20 swatches, but only the laid-out children are checked against the names,
    // in order.
    assertEquals(20, strip.getAdapter().getItemCount());
    String[] names = a.getResources().getStringArray(R.array.hair_color_names);
    for (int i = 0; i < strip.getChildCount(); i++) {
      assertTrue(strip.getChildAt(i).findViewById(R.id.civ_hair_color) instanceof CircleImageView);
      assertEquals(names[i], ((TextView) strip.getChildAt(i).findViewById(R.id.text_name)).getText().toString());
    }
    View mocha = swatch(2);
    assertEquals(color(R.color.colorPrimary), ((TextView) mocha.findViewById(R.id.text_name)).getCurrentTextColor());
    // A swatch that was not tapped keeps its name in the plain text colour.
    assertEquals(color(R.color.colorPrimaryText), ((TextView) strip.getChildAt(0).findViewById(R.id.text_name)).getCurrentTextColor());
    paintRow(100);
    assertColor(color(R.color.colorMocha), render(v).getPixel(100, 100));
  }

  @Test
  public void oneFingerPaintsOnlyTheStickersPixels() throws Exception {
    start(200, 200);
    paintRow(100);
    Bitmap shown = render(v);
    assertColor(color(R.color.colorBrown), shown.getPixel(100, 100));
    assertColor(color(R.color.colorBrown), shown.getPixel(100, 118)); // the 50 px wide brush
    // Row 60 is 40 px from the stroke, beyond the brush's half-width of 25, so it stays grey; (20,
    // 100) lies on the stroke but in the clear margin, so it stays clear.
    assertColor(GREY, shown.getPixel(100, 60));
    assertEquals(0, Color.alpha(shown.getPixel(20, 100)));
  }

  @Test
  public void twoFingersPinchAndPanTheView() throws Exception {
    start(200, 200);
    // The numbers after the view are read as MotionEvent actions: 0 down, 2 move, 6 with pointer 1
    // in the bits from 8 up lifts the second finger, 1 up. The fingers start 80 px apart at y 100
    // and end 120 px apart at y 130, so the scale grows by about 1.5 and the midpoint moves down
    // 30.
    touch(v, 0, 60, 100);
    secondDown(v, 60, 100, 140, 100);
    touch2(v, 2, 40, 130, 160, 130);
    assertTrue(v.getScaleX() > 1.2f);
    assertTrue(v.getTranslationY() > 10);
    touch2(v, 6 | (1 << 8), 40, 130, 160, 130);
    touch(v, 1, 40, 130);
    // The gesture leaves no paint: the centre is still grey.
    assertColor(GREY, render(v).getPixel(100, 100));
  }

  /** Undo and redo move strokes; a new stroke ends what could be redone. */
  @Test
  public void undoAndRedoStrokes() throws Exception {
    start(200, 200);
    paintRow(100);
    click(R.id.ll_undo);
    assertColor(GREY, render(v).getPixel(100, 100));
    click(R.id.ll_redo);
    assertColor(color(R.color.colorBrown), render(v).getPixel(100, 100));
    click(R.id.ll_undo);
    // A new stroke after an undo drops the undone one, so the redo that follows has nothing to
    // restore.
    paintRow(60);
    click(R.id.ll_redo);
    assertColor(GREY, render(v).getPixel(100, 100));
  }

  @Test
  public void singleModeRecoloursAndMultiModeKeepsColours() throws Exception {
    start(200, 200);
    paintRow(60);
    // The screen starts in single mode, where picking a swatch recolours the stroke already drawn.
    swatch(1);
    assertColor(color(R.color.colorCoffee), render(v).getPixel(100, 60));
    click(R.id.ll_multi_mode);
    swatch(2);
    paintRow(140);
    // In multi mode a new swatch only changes the brush, so both rows keep their colours.
    swatch(3);
    Bitmap shown = render(v);
    assertColor(color(R.color.colorCoffee), shown.getPixel(100, 60));
    assertColor(color(R.color.colorMocha), shown.getPixel(100, 140));
    // Back in single mode, the row-60 stroke takes the current colour, peanut, while the row-140
    // stroke painted in multi mode keeps mocha.
    click(R.id.ll_single_mode);
    shown = render(v);
    assertColor(color(R.color.colorPeanut), shown.getPixel(100, 60));
    assertColor(color(R.color.colorMocha), shown.getPixel(100, 140));
  }

  @Test
  public void doneReturnsThePaintedSticker() throws Exception {
    start(200, 200);
    paintRow(100);
    click(R.id.ll_done);
    // The result carries the saved file's path in its IMAGE_PATH extra.
    Intent result = waitForNext(a);
    assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    Bitmap saved = BitmapFactory.decodeFile(result.getStringExtra(IMAGE_PATH));
    // The saved picture keeps the sticker's 200 px width, so the checks below use sticker
    // coordinates: (100, 110) is inside the brush, (100, 60) is outside it, and (10, 10) is in the
    // clear border.
    assertEquals(200, saved.getWidth());
    assertColor(color(R.color.colorBrown), saved.getPixel(100, 110));
    assertColor(GREY, saved.getPixel(100, 60));
    assertEquals(0, Color.alpha(saved.getPixel(10, 10)));
  }
}
