/*
 * Runs the sticker painting screen: it loads the image named by the IMAGE_PATH extra into a
 * KtStickerPaintView, shows a horizontal list of hair colors, and handles the undo, redo,
 * single-color, multi-color and done buttons. Undo and redo move strokes between the view's
 * strokes and redoStrokes lists. Done hides the brush markers, copies the view's drawing cache
 * into a bitmap and hands it to an EraseTask, whose callback returns the resulting path to the
 * caller as the activity result. updateButtonColors highlights the button pressed last.
 */
package com.telrania.modiselfie.paint;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrania.modiselfie.R;
import com.telrania.modiselfie.save.EraseTask;

import de.hdodenhof.circleimageview.CircleImageView;

public class StickerPaintActivity extends AppCompatActivity {

    private KtStickerPaintView stickerView;
    private RecyclerView hairColorList;
    private ImageView undoButton;
    private ImageView redoButton;
    private ImageView singleModeButton;
    private ImageView multiModeButton;
    private ImageView doneButton;
    private TextView undoText;
    private TextView redoText;
    private TextView singleModeText;
    private TextView multiModeText;
    private TextView doneText;
    /**
     * Highlight and normal tints for the buttons and color names, read from resources in onCreate.
     */
    private int activeColor;
    private int inactiveColor;
    /**
     * Kept so that onDestroy can cancel a save that is still running.
     */
    private EraseTask saveTask;
    /**
     * Paint colors indexed by list position; entry 0 is the view's starting brush color, so the
     * first item starts out selected.
     */
    private final int[] hairColors = {
            R.color.colorBrown,
            R.color.colorCoffee,
            R.color.colorMocha,
            R.color.colorPeanut,
            R.color.colorCarob,
            R.color.colorHickory,
            R.color.colorWood,
            R.color.colorPecan,
            R.color.colorWalnut,
            R.color.colorCaramel,
            R.color.colorGingerBread,
            R.color.colorSyrup,
            R.color.colorChocolate,
            R.color.colorTortilla,
            R.color.colorUmber,
            R.color.colorTawny,
            R.color.colorBrunette,
            R.color.colorCinnamon,
            R.color.colorPenny,
            R.color.colorCedar
    };
    /**
     * Display tints for the list thumbnails, in the same order as hairColors. Positions index both
     * arrays, so hair_color_names can't have more than their 20 entries.
     */
    private final int[] thumbnailColors = {
            R.color.colorBrownThumbnail,
            R.color.colorCoffeeThumbnail,
            R.color.colorMochaThumbnail,
            R.color.colorPeanutThumbnail,
            R.color.colorCarobThumbnail,
            R.color.colorHickoryThumbnail,
            R.color.colorWoodThumbnail,
            R.color.colorPecanThumbnail,
            R.color.colorWalnutThumbnail,
            R.color.colorCaramelThumbnail,
            R.color.colorGingerBreadThumbnail,
            R.color.colorSyrupThumbnail,
            R.color.colorChocolateThumbnail,
            R.color.colorTortillaThumbnail,
            R.color.colorUmberThumbnail,
            R.color.colorTawnyThumbnail,
            R.color.colorBrunetteThumbnail,
            R.color.colorCinnamonThumbnail,
            R.color.colorPennyThumbnail,
            R.color.colorCedarThumbnail
    };

    /**
     * Sends the saved image's path back under the same extra key the input path arrived with, then
     * closes the screen.
     */
    private void returnImagePath(String path) {
        Intent intent = new Intent();
        intent.putExtra("android.intent.extra.IMAGE_PATH", path);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Sets all five buttons to the normal tint, then highlights the one whose container id was
     * passed; any other id leaves all five plain.
     */
    private void updateButtonColors(int checkedId) {
        undoButton.setColorFilter(inactiveColor);
        redoButton.setColorFilter(inactiveColor);
        singleModeButton.setColorFilter(inactiveColor);
        multiModeButton.setColorFilter(inactiveColor);
        doneButton.setColorFilter(inactiveColor);
        undoText.setTextColor(inactiveColor);
        redoText.setTextColor(inactiveColor);
        singleModeText.setTextColor(inactiveColor);
        multiModeText.setTextColor(inactiveColor);
        doneText.setTextColor(inactiveColor);
        switch (checkedId) {
            case R.id.ll_undo:
                undoButton.setColorFilter(activeColor);
                undoText.setTextColor(activeColor);
                break;
            case R.id.ll_redo:
                redoButton.setColorFilter(activeColor);
                redoText.setTextColor(activeColor);
                break;
            case R.id.ll_single_mode:
                singleModeButton.setColorFilter(activeColor);
                singleModeText.setTextColor(activeColor);
                break;
            case R.id.ll_multi_mode:
                multiModeButton.setColorFilter(activeColor);
                multiModeText.setTextColor(activeColor);
                break;
            case R.id.ll_done:
                doneButton.setColorFilter(activeColor);
                doneText.setTextColor(activeColor);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_paint);
        activeColor = ContextCompat.getColor(this, R.color.colorPrimary);
        inactiveColor = ContextCompat.getColor(this, R.color.colorPrimaryText);
        undoButton = findViewById(R.id.image_undo);
        redoButton = findViewById(R.id.image_redo);
        singleModeButton = findViewById(R.id.image_single_mode);
        multiModeButton = findViewById(R.id.image_multi_mode);
        doneButton = findViewById(R.id.image_done);
        undoText = findViewById(R.id.text_undo);
        redoText = findViewById(R.id.text_redo);
        singleModeText = findViewById(R.id.text_single_mode);
        multiModeText = findViewById(R.id.text_multi_mode);
        doneText = findViewById(R.id.text_done);
        // Single-color starts highlighted, matching the view, whose multi-color mode starts off.
        updateButtonColors(R.id.ll_single_mode);
        hairColorList = findViewById(R.id.rv_hair_colors);
        hairColorList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        hairColorList.setAdapter(new HairColorAdapter());
        stickerView = findViewById(R.id.sticker_paint_view);
        Intent intent = getIntent();
        String imagePath = intent.getStringExtra("android.intent.extra.IMAGE_PATH");
        if (imagePath != null) {
            // decodeFile returns null for an unreadable file. The view then gets no bitmap, as
            // with no path.
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            if (bitmap != null) {
                stickerView.setBitmap(bitmap);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Cancels a save still in progress before the activity goes away.
        if (saveTask != null && !saveTask.isCancelled()) {
            saveTask.cancel(true);
        }
        // Clears the adapter, an inner class that holds a reference to this activity.
        hairColorList.setAdapter(null);
        super.onDestroy();
    }

    /**
     * Click handler for the bottom buttons, chosen by the container's id.
     */
    public void onStickerPaintActivityClick(View view) {
        switch (view.getId()) {
            case R.id.ll_undo:
                updateButtonColors(R.id.ll_undo);
                // Undo and redo act as stacks: with strokes [A, B, C], two undos leave [A] and a
                // redo list of [C, B]; one redo then gives [A, B] and [C]. With an empty list the
                // button only changes the highlight.
                if (!stickerView.strokes.isEmpty()) {
                    // Undo moves the newest stroke onto the redo stack; a new stroke clears it.
                    stickerView.redoStrokes.add(stickerView.strokes.remove(stickerView.strokes.size() - 1));
                    stickerView.invalidate();
                }
                break;
            case R.id.ll_redo:
                updateButtonColors(R.id.ll_redo);
                if (!stickerView.redoStrokes.isEmpty()) {
                    stickerView.strokes.add(stickerView.redoStrokes.remove(stickerView.redoStrokes.size() - 1));
                    stickerView.invalidate();
                }
                break;
            case R.id.ll_single_mode:
                updateButtonColors(R.id.ll_single_mode);
                stickerView.setMultiColorMode(false);
                break;
            case R.id.ll_multi_mode:
                updateButtonColors(R.id.ll_multi_mode);
                stickerView.setMultiColorMode(true);
                break;
            case R.id.ll_done:
                updateButtonColors(R.id.ll_done);
                // Markers are turned off first so the ring and dot stay out of the captured image.
                stickerView.setBrushVisibility(false);
                stickerView.setDrawingCacheEnabled(true);
                saveTask = new EraseTask(this, "main", path -> returnImagePath(path));
                Bitmap bitmap = Bitmap.createBitmap(stickerView.getDrawingCache());
                saveTask.execute(new Bitmap[]{bitmap});
                break;
        }
    }

    /**
     * Lists the color names with tinted thumbnails; selectedIndex marks the name drawn in the
     * highlight color and starts at 0.
     */
    final class HairColorAdapter extends RecyclerView.Adapter {
        private final String[] colorNames;
        private int selectedIndex = 0;

        private HairColorAdapter() {
            colorNames = getResources().getStringArray(R.array.hair_color_names);
        }

        @Override
        public int getItemCount() {
            return colorNames.length;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new HairColorViewHolder(getLayoutInflater().inflate(R.layout.item_rv_hair_colors, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final HairColorViewHolder viewHolder = (HairColorViewHolder) holder;
            // Thumbnails are tinted with thumbnailColors in SCREEN mode, while a tap gives the
            // brush the matching hairColors entry.
            viewHolder.colorView.setColorFilter(ContextCompat.getColor(StickerPaintActivity.this, thumbnailColors[position]), PorterDuff.Mode.SCREEN);
            viewHolder.nameText.setText(colorNames[position]);
            viewHolder.container.setOnClickListener(view -> onHairColorClick(viewHolder, view));
            viewHolder.nameText.setTextColor(selectedIndex == position ? activeColor : inactiveColor);
        }

        private void onHairColorClick(final HairColorViewHolder holder, View view) {
            // The adapter position is read at click time, because the position bound earlier can
            // be out of date after notifyDataSetChanged.
            // Right after a full refresh, until the next layout pass, the position reads as
            // NO_POSITION and the tap is dropped.
            if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            stickerView.setBrushColor(ContextCompat.getColor(StickerPaintActivity.this, hairColors[holder.getAdapterPosition()]));
            selectedIndex = holder.getAdapterPosition();
            // A full refresh rebinds every row, which moves the name highlight from the old row to
            // the new one.
            notifyDataSetChanged();
        }

        /**
         * Holds the row's clickable container, its thumbnail and its name label.
         */
        final class HairColorViewHolder extends RecyclerView.ViewHolder {
            private final LinearLayout container;
            private final CircleImageView colorView;
            private final TextView nameText;

            HairColorViewHolder(View view) {
                super(view);
                container = view.findViewById(R.id.ll);
                colorView = view.findViewById(R.id.civ_hair_color);
                nameText = view.findViewById(R.id.text_name);
            }
        }
    }
}
