/*
 * Robolectric tests of the editor's text sticker tool, driven through the static helpers of
 * EditActivityTest. Each test opens the editor, adds a text sticker from the first row of the Text
 * tab's tool list, then acts on it with simulated touches, tool rows or dialogs. Results are
 * checked in two ways: geometrically, by mapping the sticker's content points through its matrix
 * into window coordinates, and visually, by drawing the StickerView into a bitmap and counting
 * pixels that match a colour test. The tests treat the text box as 240 by 120 content units, with
 * its middle at content point (120, 60).
 */
package com.telrania.modiselfie.TextSticker;

import static com.telrania.modiselfie.edit.EditActivityTest.*;
import static org.junit.Assert.*;
import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.telrania.modiselfie.R;
import com.telrania.modiselfie.edit.EditActivity;

import java.util.function.IntPredicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextStickerTest {

  /**
   * Dark, mostly opaque pixels, which is how the text is drawn by default; pure red (255, 0, 0)
   * fails this test, and the colour test relies on that.
   */
  private static final IntPredicate DARK = c -> Color.alpha(c) > 200 && Color.red(c) < 90 && Color.green(c) < 90 && Color.blue(c) < 90;

  /**
   * Row indices used below: 0 add, 1 bold, 2 italic, 3 underline, 4 font, 5 colour, 6 size, 7
   * shadow, 8 opacity. The idle lets the work that the click posts run before the caller looks.
   */
  private static void tool(EditActivity activity, int index) {
    clickItem(activity.findViewById(R.id.rv_text), index);
    idle();
  }

  /** Text tab, then "add": the new text sticker. */
  private static TextSticker addText(EditActivity activity) {
    // No idle is needed after opening the tab, because clickItem scrolls and idles before it looks
    // up the row.
    click(activity, R.id.ll_text);
    tool(activity, 0);
    // Adding a sticker also selects it, so the current sticker is the new one.
    return (TextSticker) activity.getStickerView().getCurrentSticker();
  }

  /** Where the content point (x, y) of the sticker is, in window coordinates. */
  private static float[] point(EditActivity activity, Sticker sticker, float x, float y) {
    float[] mapped = new float[2];
    // mapPoints applies the sticker's matrix and gives StickerView coordinates; at then adds the
    // view's position in the window, which is what touch events need.
    sticker.mapPoints(mapped, new float[] {x, y});
    return at(activity.getStickerView(), mapped[0], mapped[1]);
  }

  /** Where the icon of this gravity (0 left-top, 1 right-top, 2 left-bottom, 3 right-bottom) is. */
  private static float[] icon(EditActivity activity, Sticker sticker, int gravity) {
    float[] corners = new float[8];
    sticker.fillCorners(corners);
    // fillCorners gives four x, y pairs in content units, so gravity g reads entries 2g and 2g+1;
    // for example, gravity 3 reads corners[6] and corners[7].
    return point(activity, sticker, corners[2 * gravity], corners[2 * gravity + 1]);
  }

  private static Bitmap shot(View view) {
    // createBitmap throws on a zero width or height, so the view must already be laid out.
    Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
    view.draw(new Canvas(bitmap));
    return bitmap;
  }

  /** Pixels that pass the test inside the text box, away from its border and icons. */
  private static int count(Bitmap bitmap, IntPredicate test) {
    int found = 0;
    // The window is 210 by 90 around the bitmap's middle; on a 320 by 320 shot, x runs from 55 to
    // 264 and y from 115 to 204. It only covers the text because a new sticker starts centred.
    for (int y = bitmap.getHeight() / 2 - 45; y < bitmap.getHeight() / 2 + 45; y++) {
      for (int x = bitmap.getWidth() / 2 - 105; x < bitmap.getWidth() / 2 + 105; x++) {
        found += test.test(bitmap.getPixel(x, y)) ? 1 : 0;
      }
    }
    return found;
  }

  /** Dark pixels level with the middle of the sticker's box, left or right of it. */
  private static int besideTheBox(Bitmap bitmap, Sticker sticker) {
    float[] corners = new float[8];
    float[] box = new float[8];
    sticker.fillCorners(corners);
    // The box comes out in view coordinates: box[0] and box[1] are the left-top corner, box[2] is
    // the right-top x, and box[5] is the left-bottom y. This assumes the box is not turned.
    sticker.mapPoints(box, corners);
    int found = 0;
    // Scans 40 rows around the box's vertical middle. In the upper bound, the cast applies to the
    // sum before the halving.
    for (int y = (int) (box[1] + box[5]) / 2 - 20; y < (box[1] + box[5]) / 2 + 20; y++) {
      for (int x = 0; x < bitmap.getWidth(); x++) {
        // The 2 px margin keeps the box's own border from being counted.
        found += (x < box[0] - 2 || x > box[2] + 2) && DARK.test(bitmap.getPixel(x, y)) ? 1 : 0;
      }
    }
    return found;
  }

  private static void dragBar(EditActivity activity, int id, float from, float to) {
    View bar = activity.findViewById(id);
    // A horizontal drag at mid-height: for a 300 px bar from 0.9 to 0.1, the finger starts at x
    // 270 and moves by -240.
    drag(activity, at(bar, bar.getWidth() * from, bar.getHeight() / 2f), bar.getWidth() * (to - from), 0);
  }

  private static void doubleTap(EditActivity activity, float[] point) {
    for (int i = 0; i < 4; i++) {
      // Down, up, down, up with no idle in between, so the main looper's clock does not move
      // between the two taps.
      touch(activity, i % 2 == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP, point);
    }
  }

  private static void assertAt(float[] expected, float[] actual) {
    // Allows 1 px of float rounding on each axis.
    assertEquals(expected[0], actual[0], 1f);
    assertEquals(expected[1], actual[1], 1f);
  }

  // ---- jobs ----

  @Test
  public void addPutsHelloWorldInTheMiddle() throws Exception {
    var activity = start();
    click(activity, R.id.ll_text);
    idle();
    RecyclerView tools = activity.findViewById(R.id.rv_text);
    assertEquals(VISIBLE, tools.getVisibility());
    // Nine rows, matching the indices 0 to 8 that tool() is given in these tests.
    assertEquals(9, tools.getAdapter().getItemCount());
    tool(activity, 0);
    TextSticker sticker = (TextSticker) activity.getStickerView().getCurrentSticker();
    assertEquals("Hello, world!", sticker.getText());
    StickerView view = activity.getStickerView();
    // The sticker's content middle lands on the middle of the StickerView.
    assertAt(at(view, view.getWidth() / 2f, view.getHeight() / 2f), point(activity, sticker, sticker.getWidth() / 2f, sticker.getHeight() / 2f));
    assertTrue(shows(activity, "Double tap text to edit text"));
    // More than 100 dark pixels inside the window means the default text was actually drawn.
    assertTrue(count(shot(view), DARK) > 100);
  }

  @Test
  public void aTapSelectsOneFingerDragsTwoFingersScaleAndTurn() throws Exception {
    var activity = start();
    TextSticker sticker = addText(activity);
    // The point (5, 5) near the view's corner lies outside the text box, so the tap clears the
    // selection.
    tap(activity, at(activity.getStickerView(), 5, 5));
    assertNull(activity.getStickerView().getCurrentSticker());
    float[] centre = point(activity, sticker, 120, 60);
    tap(activity, centre);
    assertSame(sticker, activity.getStickerView().getCurrentSticker());

    drag(activity, centre, 20, -30);
    float[] moved = point(activity, sticker, 120, 60);
    // A one-finger drag moves the content point by exactly the finger's displacement.
    assertAt(new float[] {centre[0] + 20, centre[1] - 30}, moved);

    // Fingers 80 px apart side by side end 160 px apart one above the other: twice the size, a
    // quarter turn clockwise about their midpoint.
    float x = moved[0];
    float y = moved[1];
    // Both finger pairs share the midpoint (x, y), so the scaling and turning leave that point in
    // place.
    pinch(activity, new float[] {x - 40, y, x + 40, y}, new float[] {x, y - 80, x, y + 80});
    assertAt(moved, point(activity, sticker, 120, 60));
    // Content (240, 0) starts at an offset of (120, -60) from the middle. A quarter turn clockwise
    // in screen axes maps (dx, dy) to (-dy, dx), giving (60, 120), and doubling the size then
    // gives (120, 240).
    assertAt(new float[] {x + 120, y + 240}, point(activity, sticker, 240, 0));
  }

  @Test
  public void cornerIconsFlipResizeTurnAndDelete() throws Exception {
    var activity = start();
    TextSticker sticker = addText(activity);
    float[] leftTop = point(activity, sticker, 0, 0);
    float[] rightBottom = point(activity, sticker, 240, 120);

    tap(activity, icon(activity, sticker, 0));
    // Content (0, 0) moves to the right edge and keeps its height: a left-right mirror.
    assertAt(new float[] {rightBottom[0], leftTop[1]}, point(activity, sticker, 0, 0));
    tap(activity, icon(activity, sticker, 2));
    // The second flip mirrors top to bottom, so content (0, 0) now sits at the original
    // right-bottom corner.
    assertAt(rightBottom, point(activity, sticker, 0, 0));

    // The right-bottom icon (now on content point 0,0) follows the finger: 3/4 the size, a
    // quarter turn anticlockwise about the centre.
    float[] centre = point(activity, sticker, 120, 60);
    // Content (0, 0) is now at an offset of (120, 60) from the middle. A quarter turn
    // anticlockwise in screen axes maps (dx, dy) to (dy, -dx), giving (60, -120), and 3/4 of that
    // is (45, -90).
    float[] to = {centre[0] + 45, centre[1] - 90};
    // The finger's displacement is measured from rightBottom, where content (0, 0) now sits, so
    // the finger ends on `to`.
    drag(activity, icon(activity, sticker, 3), to[0] - rightBottom[0], to[1] - rightBottom[1]);
    assertAt(to, point(activity, sticker, 0, 0));
    assertAt(centre, point(activity, sticker, 120, 60));

    tap(activity, icon(activity, sticker, 1));
    assertNull(activity.getStickerView().getCurrentSticker());
    // Deleting shows a toast that holds the deleted text.
    assertEquals("Hello, world!", ShadowToast.getTextOfLatestToast());
    assertEquals(0, count(shot(activity.getStickerView()), DARK));
  }

  @Test
  public void aDoubleTapEditsTheText() throws Exception {
    var activity = start();
    TextSticker sticker = addText(activity);
    float[] centre = point(activity, sticker, 120, 60);
    doubleTap(activity, centre);
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    EditText input = dialog.findViewById(R.id.dialogEditText);
    assertEquals("Hello, world!", input.getText().toString());
    input.setText("Hi");
    assertEquals("Update Text", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    // "Update Text" applies the edited text to the sticker.
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    idle();
    assertEquals("Hi", sticker.getText());

    doubleTap(activity, centre);
    dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    ((EditText) dialog.findViewById(R.id.dialogEditText)).setText("Bye");
    // The negative button closes the dialog and drops "Bye".
    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
    idle();
    assertFalse(dialog.isShowing());
    assertEquals("Hi", sticker.getText());
  }

  @Test
  public void boldItalicUnderlineFontAndColourRestyleTheText() throws Exception {
    var activity = start();
    addText(activity);
    View view = activity.getStickerView();
    Bitmap plain = shot(view);
    tool(activity, 1);
    Bitmap bold = shot(view);
    // Bold strokes are thicker, so more pixels are dark inside the window.
    assertTrue(count(bold, DARK) > count(plain, DARK));
    tool(activity, 2);
    Bitmap italic = shot(view);
    // Italic changes the shape but not necessarily the count, so only a difference is checked.
    assertFalse(italic.sameAs(bold));
    tool(activity, 3);
    Bitmap underlined = shot(view);
    // The underline adds a dark line inside the counted window.
    assertTrue(count(underlined, DARK) > count(italic, DARK));

    tool(activity, 4);
    AlertDialog fonts = (AlertDialog) ShadowDialog.getLatestDialog();
    ListView list = fonts.getListView();
    assertEquals(4, list.getAdapter().getCount());
    assertTrue(shows(list.getAdapter().getView(2, null, list), "DejaVuSansMono"));
    // Picks row 2 (position 2, id 2) as a tap on that row would.
    list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
    idle();
    assertFalse(shot(view).sameAs(underlined));

    tool(activity, 5);
    AlertDialog colours = (AlertDialog) ShadowDialog.getLatestDialog();
    java.util.ArrayList<View> red = new java.util.ArrayList<>();
    // The colour swatches are found by a content description holding the colour's hex value.
    colours.getWindow().getDecorView().findViewsWithText(red, "#FFFF0000", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
    red.get(0).performClick();
    colours.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    idle();
    Bitmap coloured = shot(view);
    assertEquals(0, count(coloured, DARK));
    // After OK, no dark pixels remain and the text draws in exactly Color.RED.
    assertTrue(count(coloured, c -> c == Color.RED) > 50);
  }

  @Test
  public void sizeShadowAndOpacityBarsAndTheirOkButtons() throws Exception {
    var activity = start();
    addText(activity);
    for (int i = 0; i < 5; i++) {
      // Five idles give 2 s of looper time.
      idle(); // the snackbar over the bars goes
    }
    View view = activity.getStickerView();
    // Partly transparent pixels, which come from the shadow or from lowered opacity.
    IntPredicate shade = c -> Color.alpha(c) > 0 && Color.alpha(c) < 150;
    // Parallel arrays: entry i pairs tool row, panel, bar and OK button, in the order shadow,
    // size, opacity.
    int[] tools = {7, 6, 8};
    int[] panels = {R.id.ll_shadow, R.id.ll_size, R.id.ll_opacity};
    int[] bars = {R.id.sb_shadow, R.id.sb_size, R.id.sb_opacity};
    int[] oks = {R.id.button_shadow_ok, R.id.button_size_ok, R.id.button_opacity_ok};
    for (int i = 0; i < 3; i++) {
      Bitmap before = shot(view);
      tool(activity, tools[i]);
      assertEquals(VISIBLE, shown(activity, panels[i]));
      assertEquals(GONE, shown(activity, R.id.rv_text));
      // The opacity bar is dragged from 0.9 to 0.1 to lower it; the others go from 0.1 to 0.9 to
      // raise them.
      dragBar(activity, bars[i], i == 2 ? 0.9f : 0.1f, i == 2 ? 0.1f : 0.9f);
      Bitmap after = shot(view);
      if (i == 0) {
        assertTrue(count(after, shade) > 2 * count(before, shade) + 100);
      } else if (i == 1) {
        assertTrue(count(after, DARK) > 2 * count(before, DARK));
        assertEquals("text past the box's sides", 0, besideTheBox(after, activity.getStickerView().getCurrentSticker()));
      } else {
        assertEquals(0, count(after, DARK));
        assertTrue(count(after, shade) > 100);
      }
      click(activity, oks[i]);
      assertEquals(GONE, shown(activity, panels[i]));
      assertEquals(VISIBLE, shown(activity, R.id.rv_text));
      // `before` still holds the shot taken before the size change, so this checks that the font
      // change did not reset the size.
      if (i == 1) { // a font pick keeps the chosen size
        tool(activity, 4);
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        idle();
        assertTrue(count(shot(view), DARK) > 2 * count(before, DARK));
      }
    }
  }

  @Test
  public void withNoTextSelectedEachToolAsksToAddText() throws Exception {
    var activity = start();
    addText(activity);
    tap(activity, at(activity.getStickerView(), 5, 5));
    for (int i = 1; i <= 8; i++) {
      tool(activity, i);
      // The text must match exactly, including the trailing space, because shows compares the
      // whole text.
      assertTrue(shows(activity, "please add text "));
    }
    // No tool opened its font or colour dialog.
    assertNull(ShadowDialog.getLatestDialog());
    assertEquals(VISIBLE, shown(activity, R.id.rv_text)); // no panel took its place
  }

  @Test
  public void nextSavesTheTextWithoutBorderOrIcons() throws Exception {
    var activity = start();
    TextSticker sticker = addText(activity);
    click(activity, R.id.ll_next);
    Intent[] next = new Intent[1];
    idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
    Bitmap saved = BitmapFactory.decodeFile(next[0].getStringExtra("android.intent.extra.IMAGE_PATH"));
    assertTrue(count(saved, DARK) > 100);
    float[] corners = new float[8];
    sticker.fillCorners(corners);
    // The corners are read as saved-image pixels in StickerView coordinates, so this treats the
    // saved image and the view as lined up.
    sticker.mapPoints(corners, corners.clone());
    for (int i = 0; i < 8; i += 2) { // no icon colour
      int pixel = saved.getPixel((int) corners[i], (int) corners[i + 1]);
      assertFalse(java.util.Set.of(0xFFE53935, 0xFF43A047, 0xFF1E88E5).contains(pixel));
    }
    // On the top edge, between the corners: the frame, as just above it.
    int top = (int) corners[1];
    // With no frame drawn, the pixel on the top edge equals the pixel 4 px above it.
    assertEquals(saved.getPixel(saved.getWidth() / 2, top - 4), saved.getPixel(saved.getWidth() / 2, top));
  }

  // ---- rules ----

  @Test
  public void touchesThatMissEveryTextStickerReachTheImagesBelow() throws Exception {
    var activity = start();
    ImageView image = addModi(activity, 0);
    // Moves the image 110 px up so that the text box added next does not cover the point (32, 32).
    drag(activity, at(image, 32, 32), 0, -110); // above the text box to come
    addText(activity);
    tap(activity, at(image, 32, 32));
    // The tap missed the text sticker, and the image below took it: the image's sticker tools
    // show.
    assertNull(activity.getStickerView().getCurrentSticker());
    assertEquals(VISIBLE, shown(activity, R.id.ll_sticker_content));
    drag(activity, at(image, 32, 32), 0, 30);
    // The image was moved -110 and then +30, so it ends at -80.
    assertEquals(-80f, image.getTranslationY(), 0.5f);
  }

  @Test
  public void theHitTestFollowsTurnScaleAndMirror() {
    // A sticker made without any activity, to check the hit test on its own.
    TextSticker sticker = new TextSticker(RuntimeEnvironment.getApplication());
    sticker.setText("x").fitTextToBounds();
    Matrix matrix = new Matrix();
    matrix.postScale(0.5f, 0.5f);
    matrix.postRotate(30);
    matrix.postTranslate(200, 100);
    sticker.setMatrix(matrix);
    for (int flip = 0; flip < 3; flip++) {
      // Just inside and just outside each corner and the middle of each edge.
      for (float[] p : new float[][] {{3, 3}, {237, 3}, {3, 117}, {237, 117}, {120, 3}, {3, 60}}) {
        assertTrue(contains(sticker, p[0], p[1]));
        // Each point moves 8 units further from the middle on both axes, leaving the box on at
        // least one axis; for example, (120, 3) becomes (128, -5).
        assertFalse(contains(sticker, p[0] < 120 ? p[0] - 8 : p[0] + 8, p[1] < 60 ? p[1] - 8 : p[1] + 8));
      }
      // Mirrored the way the flip icons do it.
      StickerView view = new StickerView(RuntimeEnvironment.getApplication());
      view.handlingSticker = sticker;
      // The first pass checks the sticker with no mirror; the next passes follow
      // flipCurrentSticker(true) and then flipCurrentSticker(false). The flip made after the last
      // pass is never checked.
      view.flipCurrentSticker(flip == 0);
    }
  }

  /** Whether the sticker takes a touch at the point where its content point (x, y) is. */
  private static boolean contains(Sticker sticker, float x, float y) {
    float[] point = new float[2];
    // Content point to the sticker's outside coordinates, where contains expects its point.
    sticker.mapPoints(point, new float[] {x, y});
    return sticker.contains(point);
  }
}
