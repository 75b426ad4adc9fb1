/*
 * Runs a full-screen editor that lets the user brush away parts of one image, crop it to a drawn
 * outline or flood-fill regions away, then hands the result to EraseProcessor. onCreate decodes
 * the image and shrinks it to screen size when it is larger. It keeps three bitmaps: resultBitmap
 * holds steps baked in past the undo limit, editBitmap is shown and drawn on through drawCanvas,
 * and scaledBitmap is the untouched source used for restoring. Each finished stroke or fill is
 * filed by commitPath into four parallel history lists; undo and redo move entries between those
 * lists and their undone twins, and redraw replays them over resultBitmap. onTouch maps screen
 * points to bitmap pixels through the view's zoom and translation, and the processor reports back
 * through the ProcessListener methods.
 */
package com.telrania.modiselfie.erase;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader.TileMode;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.telrania.modiselfie.R;
import com.telrania.modiselfie.dialog.ProgressDialog;
import com.telrania.modiselfie.edit.EditActivity;
import com.telrania.modiselfie.network.EraseTouchListener;
import com.google.android.material.snackbar.Snackbar;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Vector;

public class EraseCropActivity extends AppCompatActivity implements EraseProcessor.ProcessListener {

    /**
     * Brush diameter in screen pixels. Strokes store brushSize divided by the current zoom, so the
     * mark keeps its on-screen size at any zoom. The size seek bar sets it to progress + 20,
     * giving 20 to 170.
     */
    float brushSize = 70;
    /**
     * Active tool: 1 erases with a brush, 2 paints the source back, 3 clears every similar colour,
     * 4 flood-fills from a tap and 7 keeps only the inside of a drawn outline. Several methods
     * test for 2 to decide whether the tinted restore overlay is drawn.
     */
    private int editMode = 1;
    /**
     * After this many move events in one stroke, threadLocked is set and onTouch keeps treating
     * the gesture as drawing even if a second finger lands.
     */
    private int maxPoints = 20;
    /**
     * Move events counted in the current stroke. Zero means nothing has been drawn yet, so a lift
     * or a second finger has nothing to commit or take back.
     */
    private int nPoints = 0;
    /**
     * Outline of the stroke being drawn, in bitmap coordinates. commitPath files it into paths and
     * replaces it with a new Path.
     */
    private Path eraseContour;
    /**
     * True when the source was larger than the screen and scaledBitmap is a reduced copy.
     * prepareProcessBitmap then maps the edit back to full resolution.
     */
    private boolean isScaled;
    private Bitmap originalBitmap;
    /**
     * Base for redraw: scaledBitmap plus every step that commitPath pushed out of the undo
     * history.
     */
    private Bitmap resultBitmap;
    BrushView brushView;
    /**
     * Screen-sized source that is never drawn on. Restore strokes, the overlay and refills take
     * their pixels from it.
     */
    private Bitmap scaledBitmap;
    /**
     * The bitmap shown by eraseImageView. drawCanvas draws into it, and the fills write its pixels
     * directly.
     */
    private Bitmap editBitmap;
    private Canvas drawCanvas;
    /**
     * Width of the stroke being drawn, in bitmap pixels, fixed on touch down.
     */
    private int strokeWidth;
    private Bitmap processBitmap;
    private EraseProcessor eraseProcessor;
    private ProgressDialog progressDialog;
    /**
     * Set from the REQUEST_MODE intent extra. In returnImagePath it decides whether the path goes
     * back as a result or opens EditActivity.
     */
    private boolean returnResult;
    /**
     * Set once any point of the current stroke maps inside editBitmap. Strokes that never do are
     * not committed.
     */
    private boolean pathInsideImage;
    /**
     * Bitmap pixel last tapped with a fill tool. The threshold seek bar reuses it to fill again.
     */
    private int targetX;
    private int targetY;
    private boolean hasSelection;
    /**
     * Tells runThresholdStep to take back the previous fill before filling again, so moving the
     * threshold replaces a fill instead of stacking a second one.
     */
    private boolean restorePending;
    /**
     * Largest difference per colour channel that isSimilarColor accepts.
     */
    private int threshold = 50;
    private EraseImageView eraseImageView;
    private LinearLayout eraseButton;
    private LinearLayout cropButton;
    private LinearLayout restoreButton;
    private LinearLayout magicEraseButton;
    private LinearLayout moveButton;
    private LinearLayout undoButton;
    private LinearLayout redoButton;
    private LinearLayout resetButton;
    private LinearLayout doneButton;
    private TextView eraseTvLabel;
    private ImageView eraseIcon;
    private TextView cropTvLabel;
    private ImageView cropIcon;
    private TextView restoreLabel;
    private ImageView restoreIcon;
    private ImageView magicEraseIcon;
    private TextView magicEraseTvLabel;
    private LinearLayout sizeLayout;
    private TextView moveTvLabel;
    private ImageView moveIcon;
    private TextView undoTvLabel;
    private ImageView undoIcon;
    private TextView redoTvLabel;
    private ImageView redoIcon;
    private TextView resetTvLabel;
    private ImageView resetIcon;
    private TextView doneTvLabel;
    private ImageView doneIcon;

    private int saveCount = 0;

    /**
     * Stroke width of each history step. paths, strokeTypes, strokeWidthList and pixelChanges are
     * parallel: entry i of each describes step i, so every add and remove touches all four.
     */
    private Vector<Integer> strokeWidthList = new Vector<>();
    private float lastTouchX = 0.0f;
    private float lastTouchY = 0.0f;
    // 0 = idle, 1 = single finger drawing, 5 = multi-touch gesture
    private int touchState = 0;
    /**
     * Kind of each history step: 1 erase stroke, 2 restore stroke, 6 list of cleared pixels, 7
     * outline crop.
     */
    private Vector<Integer> strokeTypes = new Vector<>();
    /**
     * While true, onTouch forwards every event to the view instead of drawing. Each tool selector
     * sets it to false.
     */
    private boolean touchLocked = false;
    /**
     * Undone steps, kept parallel like the live lists and used as stacks: the last entry is the
     * next one to redo.
     */
    private Vector<Integer> undoStrokeWidthList = new Vector<>();
    private Vector<Integer> undoStrokeType = new Vector<>();

    private Boolean moveEnabled = Boolean.FALSE;
    private ArrayList<Path> paths = new ArrayList<>();
    private ArrayList<Path> undonePaths = new ArrayList<>();
    private ArrayList<Vector<Point>> undonePixels = new ArrayList<>();
    /**
     * Pixels cleared by each history step. The list is empty for strokes and crops and filled for
     * fill steps.
     */
    private ArrayList<Vector<Point>> pixelChanges = new ArrayList<>();
    /**
     * Collects the pixels cleared by the fill in progress until commitPath files them.
     */
    private Vector<Point> pathPixels;
    private Point screenSize;
    private LinearLayout thresholdLayout;
    private SeekBar thresholdSeekBar;
    private int density;
    private int activeColor;
    private int inactiveColor;
    private SeekBar seekBar;
    private SeekBar seekBarOffset;
    private Bitmap loadedBitmap;
    /**
     * Most steps kept for undo. When this many exist, commitPath bakes the oldest into
     * resultBitmap.
     */
    private int undoLimit = 10;
    private ProgressBar progressBar;
    private float mY;
    /**
     * Vertical distance in screen pixels between the finger and the point that is drawn. Touch
     * positions are shifted up by it so the finger does not hide the stroke.
     */
    int offsetY = 10;
    private int lastPosX;
    private int lastposY;
    private String imagePath;
    /**
     * Set after maxPoints move events. It lets onTouch keep drawing through a multi-touch event,
     * and it is cleared on each touch down and each lift.
     */
    private boolean threadLocked;
    private boolean restoreSaved;
    private int screenWidth;
    private int screenHeight;

    /**
     * Clears every pixel in the image whose colour is close to the tapped one, not just a
     * connected region. The screen point is mapped to bitmap pixels as (screen - translation) /
     * zoom, with mY subtracted from y. A tap outside the bitmap or on a pixel of value 0 does
     * nothing. If anything was cleared, pending redo steps are dropped and the cleared pixels are
     * filed as a history step.
     */
    private void selector(float screenX, float screenY) {
        hasSelection = false;
        float currentZoom = eraseImageView.getCurrentZoom();
        float touchY = screenY - mY;
        PointF pointF = eraseImageView.getTransForm();
        double delta = screenX - pointF.x;
        // Example: screenX 500, translation x 100 and zoom 2 give bitmap x (500 - 100) / 2 = 200.
        // The int cast truncates toward zero.
        int x = (int) ((float) (delta / currentZoom));
        delta = touchY - pointF.y;
        int y = (int) ((float) (delta / currentZoom));
        if (x >= 0 && x < editBitmap.getWidth() && y >= 0 && y < editBitmap.getHeight()
                && editBitmap.getPixel(x, y) != 0) {
            targetX = x;
            targetY = y;
            // eraseColor adds each cleared pixel to pathPixels, so an empty list afterwards means
            // nothing matched.
            eraseColor(editBitmap, editBitmap.getPixel(x, y));
            if (pathPixels.size() != 0) {
                hasSelection = true;
                if (undonePaths.size() > 0) {
                    clearRedoHistory();
                }
                commitPath();
            }
        }
    }

    private static void dismissDialog(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }


    /**
     * Scanline flood fill that clears the connected area around point whose pixels pass
     * isSimilarColor against targetColor, the seed's colour. Each dequeued point is scanned left
     * from itself and right from x + 1. Every match is set to 0 and recorded in pathPixels, and
     * the pixels above and below it are queued if they match. Cleared pixels become 0, which
     * isSimilarColor never accepts, so each pixel is cleared once. A targetColor of 0 clears
     * nothing and drops the selection.
     */
    private void floodFill(Bitmap bitmap, Point point, int targetColor) {
        if (targetColor == 0) {
            hasSelection = false;
            return;
        }
        Queue<Point> queue = new LinkedList<>();
        queue.add(point);
        while (queue.size() > 0) {
            Point point2 = queue.poll();
            // A point may have been cleared after it was queued; this check skips it.
            if (isSimilarColor(bitmap.getPixel(point2.x, point2.y), targetColor)) {
                Point point3 = new Point(point2.x + 1, point2.y);
                // point2.x moves left in place. The bound test comes before getPixel, so the scan
                // stops at column 0.
                while (point2.x >= 0 && isSimilarColor(bitmap.getPixel(point2.x, point2.y), targetColor)) {
                    bitmap.setPixel(point2.x, point2.y, 0);
                    pathPixels.add(new Point(point2.x, point2.y));
                    if (point2.y > 0 && isSimilarColor(bitmap.getPixel(point2.x, point2.y - 1), targetColor)) {
                        queue.add(new Point(point2.x, point2.y - 1));
                    }
                    if (point2.y < bitmap.getHeight() - 1 && isSimilarColor(bitmap.getPixel(point2.x, point2.y + 1), targetColor)) {
                        queue.add(new Point(point2.x, point2.y + 1));
                    }
                    point2.x--;
                }
                // The right scan starts one column past the seed so the seed column is not visited
                // twice.
                while (point3.x < bitmap.getWidth() && isSimilarColor(bitmap.getPixel(point3.x, point3.y), targetColor)) {
                    bitmap.setPixel(point3.x, point3.y, 0);
                    pathPixels.add(new Point(point3.x, point3.y));
                    if (point3.y > 0 && isSimilarColor(bitmap.getPixel(point3.x, point3.y - 1), targetColor)) {
                        queue.add(new Point(point3.x, point3.y - 1));
                    }
                    if (point3.y < bitmap.getHeight() - 1 && isSimilarColor(bitmap.getPixel(point3.x, point3.y + 1), targetColor)) {
                        queue.add(new Point(point3.x, point3.y + 1));
                    }
                    point3.x++;
                }
            }
        }
    }


    /**
     * Done button: highlights the done tool, hides both seek bars, builds processBitmap and passes
     * it to the processor with this activity as listener. The processor answers through the
     * callback methods below.
     */
    private void processImage(View view) {
        highlightTool(7);
        sizeLayout.setVisibility(View.GONE);
        thresholdLayout.setVisibility(View.GONE);
        Bitmap bitmap;
        // In restore mode the screen shows a tinted overlay inside editBitmap. redraw(true) first
        // rebuilds the plain edit so the overlay is not sent, and the overlay is then painted back
        // so the screen looks unchanged.
        if (editMode == 2) {
            redraw(true);
            prepareProcessBitmap();
            bitmap = editBitmap.copy(editBitmap.getConfig(), false);
            drawCanvas.drawBitmap(scaledBitmap, 0, 0, null);
            drawCanvas.drawColor(Color.argb(150, 0, 255, 20));
            drawCanvas.drawBitmap(bitmap, 0, 0, null);
        } else {
            prepareProcessBitmap();
        }
        this.eraseProcessor.process(this, this.processBitmap);

    }

    /**
     * Rebuilds editBitmap from resultBitmap by replaying every history step in order. resultBitmap
     * holds steps that have fallen out of the undo limit. When skipOverlay is true the restore overlay and
     * invalidate are skipped.
     */
    private void redraw(boolean skipOverlay) {

        // Replaying the lists in order over a cleared canvas holding resultBitmap reproduces the
        // edit as it stood after the last step.
        drawCanvas.drawColor(Color.TRANSPARENT, Mode.CLEAR);
        drawCanvas.drawBitmap(resultBitmap, 0.0f, 0.0f, null);
        for (int pathIndex = 0; pathIndex < paths.size(); pathIndex++) {
            int strokeWidth = strokeWidthList.get(pathIndex);
            int sType = strokeTypes.get(pathIndex);
            Paint pathPaint = new Paint();
            // Kinds 1 and 2 only set up pathPaint and fall through to drawPath below. Kinds 6 and
            // 7 change editBitmap themselves and use continue, which skips that draw.
            switch (sType) {
                case 1:

                    // A transparent colour with SRC transfer writes transparent pixels where the
                    // stroke passes, instead of blending nothing over them.
                    pathPaint.setColor(Color.TRANSPARENT);
                    pathPaint.setStyle(Style.STROKE);
                    pathPaint.setAntiAlias(true);
                    pathPaint.setStrokeJoin(Join.ROUND);
                    pathPaint.setStrokeCap(Cap.ROUND);
                    pathPaint.setXfermode(new PorterDuffXfermode(Mode.SRC));
                    pathPaint.setStrokeWidth((float) strokeWidth);

                    break;
                case 2:
                    pathPaint.setStrokeWidth((float) strokeWidth);
                    pathPaint.setStyle(Style.STROKE);
                    pathPaint.setAntiAlias(true);
                    pathPaint.setStrokeJoin(Join.ROUND);
                    pathPaint.setStrokeCap(Cap.ROUND);
                    // The shader paints scaledBitmap's pixels at the same positions, so a restore
                    // stroke brings back the source beneath it. The white colour supplies full
                    // alpha.
                    BitmapShader bitmapShader = new BitmapShader(scaledBitmap, TileMode.REPEAT, TileMode.REPEAT);
                    pathPaint.setColor(Color.WHITE);
                    pathPaint.setShader(bitmapShader);
                    break;
                case 6:
                    // Fill step: the recorded pixels are cleared again.
                    Vector<Point> vector = pixelChanges.get(pathIndex);
                    for (int i = 0; i < vector.size(); i++) {
                        Point point = vector.get(i);
                        editBitmap.setPixel(point.x, point.y, 0);
                    }

                    continue;
                case 7:
                    // Crop step: a copy of the current edit is drawn through a filled,
                    // anti-aliased mask of the outline with SRC_IN, so only pixels inside the
                    // outline survive.
                    Bitmap copyBitmap = editBitmap.copy(editBitmap.getConfig(), true);
                    new Canvas(copyBitmap).drawBitmap(editBitmap, 0.0f, 0.0f, null);
                    Canvas originalCanvas = new Canvas(editBitmap);
                    originalCanvas.drawColor(Color.TRANSPARENT, Mode.CLEAR);
                    Paint targetPaint = new Paint();
                    targetPaint.setAntiAlias(true);
                    originalCanvas.drawPath(paths.get(pathIndex), targetPaint);
                    targetPaint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
                    originalCanvas.drawBitmap(copyBitmap, 0.0f, 0.0f, targetPaint);
                    continue;
                default:
                    continue;
            }
            drawCanvas.drawPath(paths.get(pathIndex), pathPaint);
        }

        // The restore overlay shows scaledBitmap under a green tint of alpha 150 with the edit on
        // top. Erased areas therefore stay visible as tinted source for the user to paint back.
        if (!skipOverlay) {
            Bitmap copyBitmap;
            if (editMode == 2) {
                copyBitmap = editBitmap.copy(editBitmap.getConfig(), false);
                drawCanvas.drawBitmap(scaledBitmap, 0, 0, null);
                drawCanvas.drawColor(Color.argb(150, 0, 255, 20));
                drawCanvas.drawBitmap(copyBitmap, 0, 0, null);
            }
            eraseImageView.invalidate();
        }

    }

    /**
     * Compares red, green and blue separately and accepts when each differs by at most threshold;
     * alpha is ignored. The value 0 on either side is never similar, which keeps cleared pixels
     * out of every fill. Example: with threshold 25, RGB (100,100,100) and (120,90,110) differ by
     * 20, 10 and 10 and match; (100,100,100) and (130,100,100) differ by 30 in red and do not.
     */
    private boolean isSimilarColor(int color1, int color2) {
        if (color1 == 0 || color2 == 0) {
            return false;
        }
        if (color1 == color2) {
            return true;
        }
        int redDiff = Math.abs(Color.red(color1) - Color.red(color2));
        int greenDiff = Math.abs(Color.green(color1) - Color.green(color2));
        int blueDiff = Math.abs(Color.blue(color1) - Color.blue(color2));
        if (redDiff <= threshold && greenDiff <= threshold && blueDiff <= threshold) {
            return true;
        }
        return false;
    }

    /**
     * Handles touches on the image while a drawing tool is active. With one finger, down starts
     * the outline, move extends and paints it, and lift commits it or runs the tapped fill tool. A
     * second finger before maxPoints moves, or touchLocked, discards the unfinished stroke and
     * hands the event to eraseImageView. The method always returns true, so the view keeps
     * receiving the gesture.
     */
    private boolean onTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getActionMasked();
        if (!touchLocked && (motionEvent.getPointerCount() == 1 || threadLocked)) {
            if (action == MotionEvent.ACTION_DOWN) {
                pathInsideImage = false;
                eraseImageView.onTouchEvent(motionEvent);
                touchState = 1;
                nPoints = 0;
                threadLocked = false;
                // Only the brush, restore and outline tools start a stroke on touch down; the fill
                // tools act on lift.
                if (editMode == 1 || editMode == 2 || editMode == 7) {
                    float x = motionEvent.getX();
                    float y = motionEvent.getY();
                    float currentZoom = eraseImageView.getCurrentZoom();
                    y -= (float) offsetY;
                    // Starting a new stroke drops any redo steps, because they no longer follow
                    // from the current history.
                    if (undonePaths.size() > 0) {
                        clearRedoHistory();
                    }
                    PointF transform = eraseImageView.getTransForm();
                    double delta = x - transform.x;
                    int imageX = (int) ((float) (delta / currentZoom));
                    delta = y - transform.y;
                    int imageY = (int) ((float) (delta / currentZoom));
                    eraseContour.moveTo((float) imageX, (float) imageY);
                    if (editMode == 7) {
                        lastPosX = imageX;
                        lastposY = imageY;
                    }
                    // Example: brushSize 70 at zoom 2 gives a 35-pixel stroke in the bitmap, which
                    // shows 70 pixels wide on screen.
                    strokeWidth = (int) (brushSize / currentZoom);
                }
                if (editMode == 7) {
                    brushView.path.reset();
                    // brushView draws the outline in screen coordinates, shifted up by its own
                    // offset. eraseContour holds the same outline in bitmap pixels.
                    brushView.path.moveTo(motionEvent.getX(), motionEvent.getY() - brushView.offsetY);
                }
                updateBrush(motionEvent.getX(), motionEvent.getY());
            } else if (action == MotionEvent.ACTION_MOVE) {
                if (touchState == 1) {
                    lastTouchX = motionEvent.getX();
                    lastTouchY = motionEvent.getY();
                    if (editMode == 7) {
                        brushView.path.lineTo(motionEvent.getX(), motionEvent.getY() - brushView.offsetY);
                    }
                    updateBrush(lastTouchX, lastTouchY);
                    if (editMode == 1 || editMode == 2 || editMode == 7) {
                        float x = lastTouchX;
                        float y = lastTouchY;
                        // nPoints stops counting at maxPoints. Reaching it sets threadLocked, so
                        // an extra finger no longer cancels the stroke.
                        if (nPoints < maxPoints) {
                            nPoints++;
                            if (nPoints == maxPoints) {
                                threadLocked = true;
                            }
                        }
                        float currentZoom = eraseImageView.getCurrentZoom();
                        y -= ((float) offsetY);
                        PointF transForm = eraseImageView.getTransForm();
                        double delta = x - transForm.x;
                        int imageX = (int) ((float) (delta / currentZoom));
                        delta = y - transForm.y;
                        int imageY = (int) ((float) (delta / currentZoom));
                        if (!pathInsideImage &&
                                imageX >= 0 && imageX < editBitmap.getWidth() &&
                                imageY >= 0 && imageY < editBitmap.getHeight()
                        ) {
                            pathInsideImage = true;

                        }
                        // Points outside the bitmap are still added, so the outline follows the
                        // finger across the edge.
                        eraseContour.lineTo((float) imageX, (float) imageY);
                        // The crop outline is shown only by brushView until lift. Brush and
                        // restore strokes are painted into editBitmap as they go.
                        if (editMode != 7) {
                            Paint paint = new Paint();
                            if (editMode == 1) {
                                paint.setStrokeWidth((float) strokeWidth);
                                paint.setColor(Color.TRANSPARENT);
                                paint.setStyle(Paint.Style.STROKE);
                                paint.setAntiAlias(true);
                                paint.setStrokeJoin(Paint.Join.ROUND);
                                paint.setStrokeCap(Paint.Cap.ROUND);
                                paint.setXfermode(new PorterDuffXfermode(Mode.SRC));
                            } else if (editMode == 2) {
                                paint.setStrokeWidth((float) strokeWidth);
                                paint.setStyle(Paint.Style.STROKE);
                                paint.setAntiAlias(true);
                                paint.setStrokeJoin(Paint.Join.ROUND);
                                paint.setStrokeCap(Paint.Cap.ROUND);
                                BitmapShader bitmapShader = new BitmapShader(scaledBitmap, TileMode.REPEAT, TileMode.REPEAT);
                                paint.setColor(Color.WHITE);
                                paint.setShader(bitmapShader);
                            }
                            // The whole contour since touch down is drawn again on each move, not
                            // only the newest segment.
                            drawCanvas.drawPath(eraseContour, paint);
                            eraseImageView.invalidate();
                        }
                    }
                }
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP) {
                if (touchState == 1) {
                    // Magic erase acts on lift. It resets the threshold to 25, maps the tap using
                    // mY instead of offsetY, and starts a fresh flood fill if the tap lands on the
                    // bitmap. restorePending is cleared so this fill becomes a new step and does
                    // not replace the previous one.
                    if (editMode == 4) {
                        threshold = 25;
                        thresholdSeekBar.setProgress(threshold);
                        float x = motionEvent.getX();
                        float y = motionEvent.getY();
                        hasSelection = false;
                        float currentZoom = eraseImageView.getCurrentZoom();
                        y -= mY;
                        PointF transForm = eraseImageView.getTransForm();
                        double delta = x - transForm.x;
                        int imageX = (int) ((float) (delta / currentZoom));
                        delta = y - transForm.y;
                        int imageY = (int) ((float) (delta / currentZoom));
                        if (imageX >= 0 && imageX < editBitmap.getWidth() && imageY >= 0 && imageY < editBitmap.getHeight()) {
                            hasSelection = true;
                            targetX = imageX;
                            targetY = imageY;
                            restorePending = false;
                            startThresholdProcessing();
                        }
                    } else if (editMode == 3) {
                        selector(motionEvent.getX(), motionEvent.getY());
                    } else if ((editMode == 1 || editMode == 2 || editMode == 7) && nPoints > 0) {
                        if (editMode == 7) {
                            brushView.path.reset();
                            brushView.invalidate();
                            if (pathInsideImage) {
                                // keep only the part of the image inside the drawn outline
                                Bitmap copyBitmap = editBitmap.copy(editBitmap.getConfig(), true);
                                new Canvas(copyBitmap).drawBitmap(editBitmap, 0.0f, 0.0f, null);
                                // editBitmap is cleared and the outline is filled opaque with the
                                // default fill paint. The copy is then drawn over it with SRC_IN,
                                // which keeps copy pixels only where the outline left alpha.
                                drawCanvas.drawColor(Color.TRANSPARENT, Mode.CLEAR);
                                Paint paintBrush = new Paint();
                                paintBrush.setAntiAlias(true);
                                drawCanvas.drawPath(eraseContour, paintBrush);
                                paintBrush.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
                                drawCanvas.drawBitmap(copyBitmap, 0.0f, 0.0f, paintBrush);
                                eraseImageView.invalidate();
                            }
                        }
                        // A stroke that never touched the bitmap is left out of the history.
                        if (pathInsideImage) {
                            commitPath();
                        }
                    }
                }
                // These are reset on every lift, so the next gesture starts unlocked with a zero
                // count.
                threadLocked = false;
                nPoints = 0;
                touchState = 0;
            }
        } else {
            // A second finger landed mid-stroke. In brush and restore mode the partly painted
            // stroke is removed by replaying the history; in crop mode only the on-screen outline
            // needs clearing. Either way the unfinished contour is thrown away.
            if (nPoints > 0) {
                if (editMode == 1 || editMode == 2) {
                    redraw(false);
                    eraseContour.reset();
                } else if (editMode == 7) {
                    brushView.path.reset();
                    brushView.invalidate();
                    eraseContour.reset();
                }
                nPoints = 0;
            }
            eraseImageView.onTouchEvent(motionEvent);
            // touchState 5 makes undo and redo, which act only at 0, wait until the gesture ends.
            touchState = 5;
        }
        // Lifting any finger ends the gesture state, including after a multi-touch pan.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP) {
            touchState = 0;
        }
        return true;
    }

    /**
     * Moves the brush cursor to the given screen point, using the current offset and half of
     * brushSize as its radius.
     */
    private void updateBrush(float x, float y) {
        brushView.offsetY = offsetY;
        brushView.centerX = x;
        brushView.centerY = y;
        brushView.brushRadius = brushSize / 2.0f;
        brushView.invalidate();
    }

    private void finishActivity(DialogInterface dialogInterface, int i) {

        finish();
    }


    /**
     * Moves the newest undone step back onto the four history lists and rebuilds the image. It
     * does nothing while a gesture is in progress (touchState not 0). The undone lists share one
     * length, so redoSize - 1 indexes the top of each. Redo is disabled when its last step is
     * taken, and undo is enabled because there is again something to take back.
     */
    private void redo(View view) {
        highlightTool(6);
        sizeLayout.setVisibility(View.GONE);
        thresholdLayout.setVisibility(View.GONE);
        if (touchState == 0) {
            hasSelection = false;
            int redoSize = undonePaths.size();
            if (redoSize != 0) {
                if (redoSize == 1) {
                    redoButton.setEnabled(false);
                }
                // Entries are moved rather than copied, so each step sits in only one of the two
                // list sets.
                pixelChanges.add(undonePixels.remove(redoSize - 1));
                paths.add(undonePaths.remove(redoSize - 1));
                strokeTypes.add(undoStrokeType.remove(redoSize - 1));
                strokeWidthList.add(undoStrokeWidthList.remove(redoSize - 1));
                if (!undoButton.isEnabled()) {
                    undoButton.setEnabled(true);
                }
                redraw(false);
            }
        }
    }

    /**
     * Yes on the reset dialog: forgets all history, shows scaledBitmap again and makes
     * resultBitmap a fresh copy of it, so later redraws start from the untouched image.
     */
    private void resetImage(DialogInterface dialogInterface, int i) {

        clearHistory();
        drawCanvas.drawBitmap(scaledBitmap, 0.0f, 0.0f, null);
        if (resultBitmap != null) {
            resultBitmap.recycle();
            resultBitmap = null;
        }
        resultBitmap = scaledBitmap.copy(scaledBitmap.getConfig(), true);
        eraseImageView.invalidate();
        undoButton.setEnabled(false);
        redoButton.setEnabled(false);
        hasSelection = false;
    }

    /**
     * Moves the newest history step onto the undone lists and rebuilds the image without it. Like
     * redo, it waits for touchState 0. Undo is disabled when its last step is taken, and redo is
     * enabled.
     */
    private void undo(View view) {
        highlightTool(5);
        sizeLayout.setVisibility(View.GONE);
        thresholdLayout.setVisibility(View.GONE);
        if (touchState == 0) {
            hasSelection = false;
            int undoSize = paths.size();
            if (undoSize != 0) {
                if (undoSize == 1) {
                    undoButton.setEnabled(false);
                }
                undonePixels.add(pixelChanges.remove(undoSize - 1));
                undonePaths.add(paths.remove(undoSize - 1));
                undoStrokeType.add(strokeTypes.remove(undoSize - 1));
                undoStrokeWidthList.add(strokeWidthList.remove(undoSize - 1));
                if (!redoButton.isEnabled()) {
                    redoButton.setEnabled(true);
                }
                redraw(false);
            }
        }
    }

    /**
     * Points the touch listener back at onTouch, hides the threshold bar and greys every tool,
     * then colours the tool numbered activeTool (1 erase through 9 magic erase). A value of 0 or
     * any other number leaves every tool grey; onCreate relies on this before it selects erase.
     */
    private void highlightTool(int activeTool) {

        moveEnabled = Boolean.FALSE;

        // This replaces the listener set by the move tool, so any tool chosen after move draws
        // again.
        bindTouchListener();
        thresholdLayout.setVisibility(View.GONE);
        eraseIcon.setColorFilter(inactiveColor);
        cropIcon.setColorFilter(inactiveColor);
        restoreIcon.setColorFilter(inactiveColor);
        resetIcon.setColorFilter(inactiveColor);
        undoIcon.setColorFilter(inactiveColor);
        redoIcon.setColorFilter(inactiveColor);
        doneIcon.setColorFilter(inactiveColor);
        eraseTvLabel.setTextColor(inactiveColor);
        cropTvLabel.setTextColor(inactiveColor);
        restoreLabel.setTextColor(inactiveColor);
        resetTvLabel.setTextColor(inactiveColor);
        undoTvLabel.setTextColor(inactiveColor);
        redoTvLabel.setTextColor(inactiveColor);
        doneTvLabel.setTextColor(inactiveColor);
        moveIcon.setColorFilter(inactiveColor);
        moveTvLabel.setTextColor(inactiveColor);
        magicEraseIcon.setColorFilter(inactiveColor);
        magicEraseTvLabel.setTextColor(inactiveColor);

        switch (activeTool) {
            case 1:
                eraseIcon.setColorFilter(activeColor);
                eraseTvLabel.setTextColor(activeColor);
                break;
            case 2:
                cropIcon.setColorFilter(activeColor);
                cropTvLabel.setTextColor(activeColor);
                break;
            case 3:
                restoreIcon.setColorFilter(activeColor);
                restoreLabel.setTextColor(activeColor);
                break;
            case 4:
                resetIcon.setColorFilter(activeColor);
                resetTvLabel.setTextColor(activeColor);
                break;
            case 5:
                undoIcon.setColorFilter(activeColor);
                undoTvLabel.setTextColor(activeColor);
                break;
            case 6:
                redoIcon.setColorFilter(activeColor);
                redoTvLabel.setTextColor(activeColor);
                break;
            case 7:
                doneIcon.setColorFilter(activeColor);
                doneTvLabel.setTextColor(activeColor);
                break;
            case 8:
                moveIcon.setColorFilter(activeColor);
                moveTvLabel.setTextColor(activeColor);
                break;
            case 9:
                magicEraseIcon.setColorFilter(activeColor);
                magicEraseTvLabel.setTextColor(activeColor);
                break;
        }
    }

    private static void cancelPrompt(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }

    /**
     * Asks before resetting; only the Yes button calls resetImage.
     */
    private void confirmReset(View view) {

        highlightTool(4);
        sizeLayout.setVisibility(View.GONE);
        thresholdLayout.setVisibility(View.GONE);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Warning!");
        builder.setMessage("Progress will be lost. Are you sure?");
        builder.setNeutralButton("No", (dialogInterface, i) -> cancelPrompt(dialogInterface, i));
        builder.setNegativeButton("Yes", (dialogInterface, i) -> resetImage(dialogInterface, i));
        builder.show();
    }

    /**
     * Hands touches to an EraseTouchListener instead of onTouch. The listener is set after
     * highlightTool, because highlightTool would otherwise bind onTouch over it.
     */
    private void selectMoveTool(View view) {
        moveEnabled = Boolean.TRUE;

        sizeLayout.setVisibility(View.GONE);
        highlightTool(8);
        eraseImageView.setOnTouchListener(new EraseTouchListener(null));
    }

    /**
     * Switches to restore strokes. The overlay is painted on entry only; if restore mode is
     * already active, the overlay is already on screen.
     */
    private void selectRestoreTool(View view) {
        highlightTool(3);
        sizeLayout.setVisibility(View.GONE);
        thresholdLayout.setVisibility(View.GONE);
        if (editMode != 2) {
            Bitmap copy = editBitmap.copy(editBitmap.getConfig(), false);
            drawCanvas.drawBitmap(scaledBitmap, 0, 0, null);
            drawCanvas.drawColor(Color.argb(150, 0, 255, 20));
            drawCanvas.drawBitmap(copy, 0, 0, null);
        }
        touchLocked = false;
        editMode = 2;
        brushView.setMode(1);
        brushView.invalidate();
    }

    /**
     * Switches to the flood-fill tool and shows the threshold bar after highlightTool has hidden
     * it. Coming from another tool forgets the tapped point, so the threshold bar cannot refill a
     * stale selection.
     */
    private void selectMagicEraseTool(View view) {
        highlightTool(9);
        thresholdLayout.setVisibility(View.VISIBLE);
        sizeLayout.setVisibility(View.GONE);
        if (editMode != 4) {
            hasSelection = false;
        }
        // editMode changes before redraw, so the rebuild leaves out the restore overlay, which
        // redraw paints only in mode 2.
        if (editMode == 2) {
            editMode = 4;
            redraw(false);
        }
        brushView.setMode(2);
        editMode = 4;
        brushView.setMode(4);
        touchLocked = false;
        brushView.invalidate();
    }

    private void selectCropTool(View view) {
        thresholdLayout.setVisibility(View.GONE);
        highlightTool(2);
        sizeLayout.setVisibility(View.VISIBLE);
        // Same order as in selectMagicEraseTool: leaving mode 2 first lets redraw drop the
        // overlay.
        if (editMode == 2) {
            editMode = 7;
            redraw(false);
        }
        touchLocked = false;
        editMode = 7;
        brushView.setMode(3);
        brushView.invalidate();
    }

    private void onEraseClicked(View view) {

        selectEraseMode();
    }

    @SuppressLint({"ClickableViewAccessibility"})
    private void bindTouchListener() {
        eraseImageView.setOnTouchListener((view, motionEvent) -> onTouch(view, motionEvent));
    }

    /**
     * Empties both the live and the undone history lists and disables undo and redo. resultBitmap
     * and the shown image are left as they are.
     */
    private void clearHistory() {

        undoButton.setEnabled(false);
        redoButton.setEnabled(false);
        undonePixels.clear();
        pixelChanges.clear();
        paths.clear();
        strokeWidthList.clear();
        strokeTypes.clear();
        undonePaths.clear();
        undoStrokeWidthList.clear();
        undoStrokeType.clear();
    }

    /**
     * Drops only the undone steps. It runs whenever a new step makes those steps unreachable.
     */
    private void clearRedoHistory() {
        redoButton.setEnabled(false);
        undonePixels.clear();
        undonePaths.clear();
        undoStrokeWidthList.clear();
        undoStrokeType.clear();
    }

    /**
     * Switches to brush erasing and shows the size bar. Coming from restore mode, the image is
     * rebuilt without the overlay when there is history to replay.
     */
    private void selectEraseMode() {
        thresholdLayout.setVisibility(View.GONE);
        highlightTool(1);
        sizeLayout.setVisibility(View.VISIBLE);
        if (editMode == 2) {
            editMode = 1;
            if (paths.size() > 0) {
                redraw(false);
            }
        }
        touchLocked = false;
        editMode = 1;
        brushView.setMode(1);
        brushView.invalidate();
    }

    /**
     * Files the current outline and cleared-pixel list as one history step, typed by editMode,
     * with the width fixed on touch down. eraseContour and pathPixels are then replaced with new
     * objects, so the filed ones belong to the history lists.
     */
    private void commitPath() {
        int adjustedSize;
        // when the history is full, the oldest step is drawn permanently into resultBitmap
        if (paths.size() >= undoLimit) {
            Canvas canvas = new Canvas(resultBitmap);
            // The loop runs once, for index 0, and applies that step to resultBitmap with the same
            // drawing rules as redraw; the entry is then removed from all four lists. Example:
            // with undoLimit 10 and ten steps held, the next commit bakes step 0 and keeps the
            // other nine plus the new one.
            for (int i = 0; i <= 0; i++) {
                adjustedSize = strokeWidthList.get(i);
                int strokeType = strokeTypes.get(i);
                Paint paint = new Paint();
                switch (strokeType) {
                    case 1:
                        paint.setColor(Color.TRANSPARENT);
                        paint.setStyle(Style.STROKE);
                        paint.setAntiAlias(true);
                        paint.setStrokeJoin(Join.ROUND);
                        paint.setStrokeCap(Cap.ROUND);
                        paint.setXfermode(new PorterDuffXfermode(Mode.SRC));
                        paint.setStrokeWidth((float) adjustedSize);
                        break;
                    case 2:
                        paint.setStrokeWidth((float) adjustedSize);
                        paint.setStyle(Style.STROKE);
                        paint.setAntiAlias(true);
                        paint.setStrokeJoin(Join.ROUND);
                        paint.setStrokeCap(Cap.ROUND);
                        BitmapShader shader = new BitmapShader(scaledBitmap, TileMode.REPEAT, TileMode.REPEAT);
                        paint.setColor(Color.WHITE);
                        paint.setShader(shader);
                        break;
                    case 6:
                        Vector<Point> vector = pixelChanges.get(i);
                        for (int j = 0; j < vector.size(); j++) {
                            Point point = vector.get(j);
                            resultBitmap.setPixel(point.x, point.y, Color.TRANSPARENT);
                        }
                        continue;
                    case 7:
                        Bitmap bitmapTemp = resultBitmap.copy(resultBitmap.getConfig(), true);
                        new Canvas(bitmapTemp).drawBitmap(resultBitmap, 0.0f, 0.0f, null);
                        Canvas tempCanvas = new Canvas(resultBitmap);
                        tempCanvas.drawColor(Color.TRANSPARENT, Mode.CLEAR);
                        Paint tempPaint = new Paint();
                        tempPaint.setAntiAlias(true);
                        tempCanvas.drawPath(paths.get(i), tempPaint);
                        tempPaint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
                        tempCanvas.drawBitmap(bitmapTemp, 0.0f, 0.0f, tempPaint);
                        continue;
                    default:
                        continue;
                }
                canvas.drawPath(paths.get(i), paint);
            }
            pixelChanges.remove(0);
            paths.remove(0);
            strokeTypes.remove(0);
            strokeWidthList.remove(0);
        }
        // An empty history means nothing could be undone. This step makes undo available and turns
        // redo off.
        if (paths.size() == 0) {
            undoButton.setEnabled(true);
            redoButton.setEnabled(false);
        }
        adjustedSize = strokeWidth;
        // Fill tools 3 and 4 are both filed as kind 6, so redraw replays them from their pixel
        // lists.
        if (editMode == 1) {
            strokeTypes.add(1);
        } else if (editMode == 2) {
            strokeTypes.add(2);
        } else if (editMode == 4 || editMode == 3) {
            strokeTypes.add(6);
        } else if (editMode == 7) {
            strokeTypes.add(7);
        }
        strokeWidthList.add(adjustedSize);
        paths.add(eraseContour);
        eraseContour = new Path();
        pixelChanges.add(pathPixels);
        pathPixels = new Vector<>();
    }

    /**
     * Builds processBitmap. Without scaling it is a copy of editBitmap. With scaling the cut-out
     * is rebuilt at the source's full size. A white mask is punched (DST_OUT) by editBitmap
     * stretched over it, which leaves the mask opaque where the edit is transparent. That mask is
     * then punched out of originalBitmap, so the kept areas keep their full detail.
     */
    private void prepareProcessBitmap() {
        Bitmap mask;
        int x = 0;
        int y = 0;
        if (isScaled) {
            // mask the original image with the erased areas of the scaled edit bitmap
            mask = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), originalBitmap.getConfig());
            Canvas drawingCanvas = new Canvas(mask);
            Paint maskPaint = new Paint();
            maskPaint.setColor(Color.argb(255, 255, 255, 255));
            // The source rectangle is the whole edit and the target is the whole original.
            // Example: with a 1080-wide edit of a 4000-wide source, one edit pixel spans about 3.7
            // original pixels.
            Rect originalImageRect = new Rect(x, y, editBitmap.getWidth(), editBitmap.getHeight());
            Rect newImageRect = new Rect(x, y, originalBitmap.getWidth(), originalBitmap.getHeight());
            drawingCanvas.drawRect(newImageRect, maskPaint);
            maskPaint.setXfermode(new PorterDuffXfermode(Mode.DST_OUT));
            drawingCanvas.drawBitmap(editBitmap, originalImageRect, newImageRect, maskPaint);
            processBitmap = null;
            processBitmap = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), originalBitmap.getConfig());
            Canvas tempCanvas = new Canvas(processBitmap);
            tempCanvas.drawBitmap(originalBitmap, 0.0f, 0.0f, null);

            Paint cutPaint = new Paint();
            cutPaint.setXfermode(new PorterDuffXfermode(Mode.DST_OUT));
            tempCanvas.drawBitmap(mask, 0.0f, 0.0f, cutPaint);
            return;
        }
        processBitmap = null;
        processBitmap = editBitmap.copy(editBitmap.getConfig(), true);
    }

    // shows the progress bar, blocks touches and runs the flood fill after a 100ms delay
    private void startThresholdProcessing() {
        // FLAG_NOT_TOUCHABLE keeps touches off the window while the fill runs; resetProgressView
        // clears it.
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        progressBar.setVisibility(View.VISIBLE);
        thresholdSeekBar.setEnabled(false);
        // The fill runs on the main thread 100 ms later, which gives the progress bar time to
        // appear before the thread is busy.
        new Handler().postDelayed(this::runThresholdStep, 100);
    }


    // performs the flood fill operation based on new threshold level
    private void runThresholdStep() {
        // if there has been a previous flood fill threshold step, and it was a magic erase
        // step, then undo it
        if (restorePending) {
            // The previous fill is the last history step. Its pixels are put back from
            // scaledBitmap and its entry is removed from all four lists, so the new fill starts
            // from the image as it was before that fill.
            int opCount = paths.size() - 1;
            int opType = strokeTypes.get(opCount);
            if (opType == 6) {
                Vector<Point> pixels = pixelChanges.get(opCount);
                for (int i = 0; i < pixels.size(); i++) {
                    Point point = pixels.get(i);
                    editBitmap.setPixel(point.x, point.y, scaledBitmap.getPixel(point.x, point.y));
                }
                pixelChanges.remove(opCount);
                paths.remove(opCount);
                strokeTypes.remove(opCount);
                strokeWidthList.remove(opCount);
            }
        }

        //select the new region based on the new threshold level
        floodFill(this.editBitmap, new Point(targetX, targetY), this.editBitmap.getPixel(targetX, targetY));

        if (hasSelection) {
            // commit the history point
            commitPath();
            // Redo steps are dropped after a new fill, because they no longer follow from it.
            clearRedoHistory();
            undoButton.setEnabled(true);
            redoButton.setEnabled(false);
        }
        // The progress bar is hidden and touches are re-enabled 100 ms later.
        new Handler().postDelayed(this::resetProgressView, 100);
    }

    private void resetProgressView() {
        progressBar.setVisibility(View.INVISIBLE);
        thresholdSeekBar.setEnabled(true);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * Scans every pixel, column by column, and clears each one similar to targetColor wherever it
     * lies, recording it in pathPixels. The cost grows with the full image size, not with the
     * matched area.
     */
    public final void eraseColor(Bitmap bitmap, int targetColor) {
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (isSimilarColor(bitmap.getPixel(x, y), targetColor)) {
                    bitmap.setPixel(x, y, 0);
                    pathPixels.add(new Point(x, y));
                }
            }
        }
        eraseImageView.invalidate();
    }

    /**
     * Reads the PNG that onDestroy writes to the app's private file BITMAP_EDITED. A missing file
     * or a read error returns null, and decodeStream also returns null for data it cannot decode.
     */
    private Bitmap loadSavedBitmap(){
        Bitmap savedBitmap = null;
        FileInputStream fis = null;
        try {
            fis = this.openFileInput("BITMAP_EDITED");
            savedBitmap = BitmapFactory.decodeStream(fis);
            fis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return savedBitmap;
    }

    /**
     * Dismisses an open dialog before showing it again with the new message.
     */
    @Override
    public final void showProgress(String string) {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
        progressDialog.setMessage(string);
        progressDialog.show();
    }

    @Override
    public final void showSnackbar(String string) {

        Snackbar.make(findViewById(R.id.rl_root), string, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Receives the saved image path. In request mode the path becomes this activity's result;
     * otherwise EditActivity is opened with it. Either way this screen closes.
     */
    @Override
    public final void returnImagePath(String string) {

        if (returnResult) {

            setResult(RESULT_OK, new Intent().putExtra("android.intent.extra.IMAGE_PATH", string));
        } else {
            startActivity(new Intent(this, EditActivity.class).putExtra("android.intent.extra.IMAGE_PATH", string));
        }
        finish();
    }

    @Override
    public final void dismissProgress() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Replaces the default back action with a confirmation. Tapping outside does not cancel the
     * dialog, and only Exit closes the screen.
     */
    @Override
    public void onBackPressed() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Are you sure want to exit?");
        builder.setMessage("All of the changes will lost!").setCancelable(false).setPositiveButton("Exit", (dialogInterface, i) -> finishActivity(dialogInterface, i))
                .setNegativeButton("Cancel", (dialogInterface, i) -> dismissDialog(dialogInterface, i));
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Loads the image named by the IMAGE_PATH extra, builds the bitmaps, binds the tool buttons
     * and seek bars, and starts in erase mode.
     */
    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_erasecrop);
        eraseProcessor = new EraseProcessor(this);

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        returnResult = getIntent().getBooleanExtra("android.intent.extra.REQUEST_MODE", false);

        this.loadedBitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("android.intent.extra.IMAGE_PATH"));
        // A missing or undecodable image leaves nothing to edit: the screen closes at once.
        if (this.loadedBitmap == null) {
            finish();
            return;
        }

        this.progressBar = (ProgressBar) findViewById(R.id.progressbar);
        this.progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorAccent), Mode.MULTIPLY);
        eraseImageView = findViewById(R.id.erase_image_view);
        brushView = findViewById(R.id.brush_view);
        sizeLayout = findViewById(R.id.ll_seek_bar);
        thresholdLayout = findViewById(R.id.ll_sb_threshold);
        activeColor = this.getResources().getColor(R.color.colorPrimary);
        inactiveColor = this.getResources().getColor(R.color.colorPrimaryText);
        seekBar = findViewById(R.id.sb_size);
        seekBar.getThumb().setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), Mode.SRC_ATOP);
        this.seekBarOffset = findViewById(R.id.sb_offset);
        seekBarOffset.getThumb().setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), Mode.SRC_ATOP);
        thresholdSeekBar = findViewById(R.id.sb_threshold);
        thresholdSeekBar.getThumb().setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), Mode.SRC_ATOP);

        eraseButton = findViewById(R.id.ll_erase);
        cropButton = findViewById(R.id.ll_crop);
        magicEraseButton = findViewById(R.id.ll_magic_erase);
        restoreButton = findViewById(R.id.ll_restore);
        moveButton = findViewById(R.id.ll_move);
        resetButton = findViewById(R.id.ll_reset);
        undoButton = findViewById(R.id.ll_undo);
        redoButton = findViewById(R.id.ll_redo);
        doneButton = findViewById(R.id.ll_done);

        eraseIcon = findViewById(R.id.iv_erase);
        cropIcon = findViewById(R.id.iv_crop);
        magicEraseIcon = findViewById(R.id.iv_magic_erase);
        restoreIcon = findViewById(R.id.iv_restore);
        moveIcon = findViewById(R.id.iv_move);
        resetIcon = findViewById(R.id.iv_reset);
        undoIcon = findViewById(R.id.iv_undo);
        redoIcon = findViewById(R.id.iv_redo);
        doneIcon = findViewById(R.id.iv_done);

        eraseTvLabel = findViewById(R.id.tv_erase);
        cropTvLabel = findViewById(R.id.tv_crop);
        magicEraseTvLabel = findViewById(R.id.tv_magic_erase);
        restoreLabel = findViewById(R.id.tv_restore);
        moveTvLabel = findViewById(R.id.tv_move);
        resetTvLabel = findViewById(R.id.tv_reset);
        undoTvLabel = findViewById(R.id.tv_undo);
        redoTvLabel = findViewById(R.id.tv_redo);
        doneTvLabel = findViewById(R.id.tv_done);

        Display display = getWindowManager().getDefaultDisplay();
        screenSize = new Point();
        display.getSize(screenSize);
        density = (int) getResources().getDisplayMetrics().density;
        screenWidth = screenSize.x;
        screenHeight = screenSize.y;
        if (this.originalBitmap != null) {
            this.originalBitmap.recycle();
            this.originalBitmap = null;
        }
        if (this.scaledBitmap != null) {
            this.scaledBitmap.recycle();
            this.scaledBitmap = null;
        }
        if (this.editBitmap != null) {
            this.editBitmap.recycle();
            this.editBitmap = null;
        }
        this.originalBitmap = this.loadedBitmap;

        restoreSaved = false;
        if (this.touchState == 0) {
            this.eraseImageView.resetView();
        }

        this.isScaled = false;
        if (this.scaledBitmap != null) {
            this.scaledBitmap.recycle();
            this.scaledBitmap = null;
        }
        if (this.editBitmap != null) {
            this.editBitmap.recycle();
            this.editBitmap = null;
        }
        this.drawCanvas = null;
        float originalWidth = (float) this.originalBitmap.getWidth();
        float originalHeight = (float) this.originalBitmap.getHeight();
        float width = (float) screenWidth;
        float height = (float) screenHeight;
        // The longer side of the image is fitted to the matching screen side. Example: a 4000×3000
        // image on a 1080×2220 screen gives width 1080 and height 1080 × 3000 / 4000 = 810. A
        // 3000×4000 image gives height 2220 and width 2220 × 3000 / 4000 = 1665.
        if (originalWidth > originalHeight) {
            height = (((float) screenWidth) * originalHeight) / originalWidth;
        } else {
            width = (((float) screenHeight) * originalWidth) / originalHeight;
        }
        // images larger than the screen are drawn down to screen size
        if (width <= originalWidth && height <= originalHeight) {
            this.scaledBitmap = Bitmap.createBitmap((int) width, (int) height, Config.ARGB_8888);
            Canvas c = new Canvas(this.scaledBitmap);
            // One scale for both axes keeps the aspect ratio; in the first example it is 1080 /
            // 4000 = 0.27.
            float scaleXY = width / originalWidth;
            Matrix matrix = new Matrix();
            // The vertical shift centres the drawn image. Because height was derived with the same
            // ratio, the shift comes to zero apart from rounding.
            matrix.postTranslate(0.0f, (height - (originalHeight * scaleXY)) / 2.0f);
            matrix.preScale(scaleXY, scaleXY);
            Paint paint = new Paint();
            paint.setFilterBitmap(true);
            c.drawBitmap(this.originalBitmap, matrix, paint);
            this.isScaled = true;
        } else {
            // An image no bigger than the fitted size is used as it is, without a copy. isScaled
            // stays false, and prepareProcessBitmap copies the edit directly.
            this.scaledBitmap = this.originalBitmap;
        }
        if (restoreSaved) {
            Bitmap bitmap = loadSavedBitmap();
            if (bitmap != null) {
                resultBitmap = bitmap.copy(Config.ARGB_8888, true);
                bitmap.recycle();
            }else{
                resultBitmap = this.scaledBitmap.copy(Config.ARGB_8888, true);
            }
        }else {
            resultBitmap = this.scaledBitmap.copy(Config.ARGB_8888, true);
        }

        // editBitmap starts as resultBitmap drawn through drawCanvas, the canvas all later drawing
        // uses.
        editBitmap = Bitmap.createBitmap(resultBitmap.getWidth(), resultBitmap.getHeight(), Config.ARGB_8888);
        drawCanvas = new Canvas(this.editBitmap);
        drawCanvas.drawBitmap(this.resultBitmap, 0.0f, 0.0f, null);
        eraseImageView.setImageBitmap(editBitmap);

        clearHistory();

        eraseContour = new Path();
        pathPixels = new Vector<>();

        highlightTool(0);
        restoreButton.setVisibility(View.GONE);
        // highlightTool(0) has just greyed all tools; erase mode is now selected and highlighted.
        selectEraseMode();
        eraseButton.setOnClickListener(view -> onEraseClicked(view));
        cropButton.setOnClickListener(view -> selectCropTool(view));
        magicEraseButton.setOnClickListener(view -> selectMagicEraseTool(view));
        restoreButton.setOnClickListener(view -> selectRestoreTool(view));
        moveButton.setOnClickListener(view -> selectMoveTool(view));
        resetButton.setOnClickListener(view -> confirmReset(view));
        undoButton.setOnClickListener(view -> undo(view));
        redoButton.setOnClickListener(view -> redo(view));
        doneButton.setOnClickListener(view -> processImage(view));

        restoreSaved = true;


        updateBrush((float) (screenSize.x / 2), (float) (screenSize.y / 2));
        seekBar.setMax(150);
        // Progress is brushSize minus 20, so the default 70 puts the thumb at 50 of 150.
        seekBar.setProgress((int) (brushSize - 20));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                brushSize = (float) (progress + 20);
                brushView.brushRadius = brushSize / 2.0f;
                brushView.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
        });
        this.seekBarOffset.setMax(350);
        this.seekBarOffset.setProgress(this.offsetY);
        this.seekBarOffset.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                offsetY = progress;
                // centerY and offsetY change by the same amount, so centerY minus offsetY stays
                // the same. Example: moving the offset from 10 to 60 adds 50 to both.
                float delta = offsetY - brushView.offsetY;
                brushView.centerY += delta;
                brushView.offsetY = offsetY;
                brushView.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // The threshold runs from 0 to 50 and starts at 25, the same value a new magic-erase tap
        // resets it to.
        thresholdSeekBar.setMax(50);
        thresholdSeekBar.setProgress(25);
        thresholdSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // The new threshold takes effect only when the thumb is released, and only for the
                // colour and flood-fill tools. In mode 4, restorePending makes the next step
                // replace the previous fill with one from the saved tap point.
                if (editMode == 3 || editMode == 4) {
                    threshold = seekBar.getProgress();
                    // Without a tapped point there is nothing to refill, though the new threshold
                    // is still stored.
                    if (!hasSelection) {
                        return;
                    }
                    if (editMode == 4) {
                        restorePending = true;
                        startThresholdProcessing();
                    } else if (editMode == 3) {
                        eraseColor(editBitmap, editBitmap.getPixel(targetX, targetY));
                    }
                }
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
        });

    }

    /**
     * Stops the processor and saves imagePath and saveCount to the default preferences. It then
     * writes the current edit to the private file BITMAP_EDITED, which loadSavedBitmap reads.
     */
    @Override
    public void onDestroy() {
        eraseProcessor.onPause();
        super.onDestroy();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor edit = pref.edit();
        if (imagePath != null) {
            edit.putString("imagePath", imagePath);

        }

        edit.putInt("saveCount", saveCount);

        edit.apply();


        // A screen that onCreate closed for want of an image has no edit to save.
        if (editBitmap == null) {
            return;
        }
        // redraw(true) rebuilds editBitmap from the history without the restore overlay, so the
        // saved PNG holds the edit and not the tinted view.
        redraw(true);
        FileOutputStream fosx = null;
        try {
            fosx = this.openFileOutput("BITMAP_EDITED", Context.MODE_PRIVATE);
            // PNG keeps the transparency of erased areas; Android ignores the quality value for
            // this lossless format.
            editBitmap.compress(Bitmap.CompressFormat.PNG, 100, fosx);
            fosx.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (this.resultBitmap != null) {
            this.resultBitmap = null;
        }
        if (this.originalBitmap != null) {
            this.originalBitmap = null;
        }
        if (this.scaledBitmap != null) {
            this.scaledBitmap = null;
        }
        if (this.editBitmap != null) {
            this.editBitmap = null;
        }
        if (this.processBitmap != null)
            this.processBitmap = null;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

}
