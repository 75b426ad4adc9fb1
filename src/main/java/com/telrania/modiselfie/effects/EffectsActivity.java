/*
 * Hosts the photo editor. It decodes the image whose path arrives in the intent, scales it to the
 * screen and shows it, with a tab bar offering GPU filters or border, bokeh and space overlays.
 * Filters are previewed through GPUImage on a GL surface. Overlay thumbnails come from
 * EffectsPresenter, which calls back into the EffectsView methods here to show loading, errors,
 * thumbnails and the saved file. When an interstitial ad is loaded it is shown first, and
 * selectedTab tells onAdClosed which deferred action to run. The Done action either bakes the
 * current filter into the working bitmap or snapshots fl_save and hands it to the presenter to
 * save.
 */
package com.telrania.modiselfie.effects;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrania.modiselfie.R;
import com.telrania.modiselfie.ViewIds;
import com.telrania.modiselfie.dialog.ProgressDialog;
import com.telrania.modiselfie.effects.adapters.EffectsAdapter;
import com.telrania.modiselfie.effects.adapters.ThumbnailAdapter;
import com.telrania.modiselfie.network.BitmapFitter;
import com.telrania.modiselfie.network.DisplayUtils;
import com.telrania.modiselfie.network.EffectFilters;
import com.telrania.modiselfie.network.EraseTouchListener;
import com.telrania.modiselfie.network.NetworkUtils;
import com.telrania.modiselfie.networking.model.BordersModel;
import com.telrania.modiselfie.networking.request.BordersLoader;
import com.telrania.modiselfie.save.SaveImageTask;
import com.telrania.modiselfie.share.ShareActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.snackbar.Snackbar;

import java.util.HashMap;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

import retrofit2.Call;

/**
 * Acts as the view side of EffectsPresenter. onCreate builds the presenter with this instance, and
 * the callbacks below read fields that onCreate fills in, so they rely on onCreate having run
 * first.
 */
public final class EffectsActivity extends AppCompatActivity implements EffectsPresenter.EffectsView {
    public static final Companion Companion = new Companion();
    /**
     * Working photo, decoded and fitted in onCreate. Done replaces it with the filtered result
     * when the effects strip is open. It is fed into gpuImage again each time the effects tab
     * opens, so a filter baked in with Done becomes the new base. It stays null when the intent
     * carries no path.
     */
    private Bitmap bitmap;
    private ImageView blendImage;
    /**
     * Touch handler that the tab listeners move between image_main_bitmap for borders and
     * image_bokeh_bitmap for bokeh and space. After any of those three tabs is picked, exactly one
     * of the two images holds it.
     */
    private EraseTouchListener multiTouchListener;
    /**
     * Renders the photo with the chosen filter into effectsSurface. It stays null when no path was
     * given, which is why each use checks for null.
     */
    private GPUImage gpuImage;
    private GLSurfaceView effectsSurface;
    /**
     * When loaded, this interstitial is shown instead of running an action right away. The action
     * then runs from onAdClosed, picked by selectedTab.
     */
    private InterstitialAd interstitialAd;
    private NetworkUtils networkUtils;
    /**
     * Map from view id to view, created on first use by getCachedView.
     */
    private HashMap viewCache;
    /**
     * darkColor marks the selected tab and tints the seek bar thumb; primaryColor is used for
     * every tab that is not selected.
     */
    private int darkColor;
    private int primaryColor;
    private ProgressDialog progressDialog;
    private ImageView imageEffects;
    private ImageView imageBorder;
    private ImageView imageBokeh;
    private ImageView imageSpace;
    private TextView textEffects;
    private TextView textBorder;
    private TextView textBokeh;
    private TextView textSpace;
    /**
     * Tab layout currently scaled to full size; animateSelection shrinks it when another tab is
     * picked.
     */
    private LinearLayout selectedLayout;
    private EffectsPresenter effectsPresenter;
    private RecyclerView rvBorders;
    private RecyclerView rvEffects;
    // 1 = border, 2 = bokeh, 3 = space, 5 = save once the ad is closed
    private int selectedTab = 1;
    /**
     * Filter ids for effect strip positions 1 to 24: position p uses effectIds[p - 1], so position
     * 1 gives EFFECT_1 and position 24 gives EFFECT_24. Position 0 is handled separately in the
     * adapter listener.
     */
    private final int[] effectIds = {EffectFilters.FilterIds.EFFECT_1, EffectFilters.FilterIds.EFFECT_2, EffectFilters.FilterIds.EFFECT_3, EffectFilters.FilterIds.EFFECT_4, EffectFilters.FilterIds.EFFECT_5, EffectFilters.FilterIds.EFFECT_6, EffectFilters.FilterIds.EFFECT_7, EffectFilters.FilterIds.EFFECT_8, EffectFilters.FilterIds.EFFECT_9, EffectFilters.FilterIds.EFFECT_10, EffectFilters.FilterIds.EFFECT_11, EffectFilters.FilterIds.EFFECT_12, EffectFilters.FilterIds.EFFECT_13, EffectFilters.FilterIds.EFFECT_14, EffectFilters.FilterIds.EFFECT_15, EffectFilters.FilterIds.EFFECT_16, EffectFilters.FilterIds.EFFECT_17, EffectFilters.FilterIds.EFFECT_18, EffectFilters.FilterIds.EFFECT_19, EffectFilters.FilterIds.EFFECT_20, EffectFilters.FilterIds.EFFECT_21, EffectFilters.FilterIds.EFFECT_22, EffectFilters.FilterIds.EFFECT_23, EffectFilters.FilterIds.EFFECT_24};

    /**
     * Shrinks the previously selected tab to 80 % over 100 ms, grows the new one to full size over
     * 250 ms, then records the new one. On the first call selectedLayout is null, so only the grow
     * runs.
     */
    private final void animateSelection(LinearLayout layout) {
        LinearLayout linearLayout = this.selectedLayout;
        if (linearLayout != null) {
            ViewPropertyAnimator timed;
            ViewPropertyAnimator animator = linearLayout.animate();
            if (animator != null) {
                ViewPropertyAnimator scaledY;
                ViewPropertyAnimator scaledX = animator.scaleX(0.8f);
                if (scaledX != null && (scaledY = scaledX.scaleY(0.8f)) != null && (timed = scaledY.setDuration(100)) != null) {
                    timed.start();
                }
            }
        }
        layout.animate().scaleX(1.0f).scaleY(1.0f).setDuration(250).start();
        this.selectedLayout = layout;
    }

    /**
     * Places a thumbnail picked in the border grid, then closes the grid. With selectedTab 1 the
     * thumbnail becomes the background of image_border_bitmap and the method returns. Any other
     * value sets it as the content of image_bokeh_bitmap, makes that view visible and opens the
     * alpha bar so its opacity can be tuned.
     */
    public static void showEffectBitmap(EffectsActivity activity, Bitmap bitmap) {
        FrameLayout flBorders = (FrameLayout) activity.getCachedView(ViewIds.DialogIds.fl_borders);
        flBorders.setVisibility(View.GONE);
        if (activity.selectedTab == 1) {
            ImageView imageBorderBitmap = (ImageView) activity.getCachedView(ViewIds.DialogIds.image_border_bitmap);
            imageBorderBitmap.setBackground(new BitmapDrawable(activity.getResources(), bitmap));
            return;
        }
        ((ImageView) activity.getCachedView(ViewIds.DialogIds.image_bokeh_bitmap)).setImageBitmap(bitmap);
        ImageView imageBokehBitmap = (ImageView) activity.getCachedView(ViewIds.DialogIds.image_bokeh_bitmap);
        imageBokehBitmap.setVisibility(View.VISIBLE);
        LinearLayout llAlpha = (LinearLayout) activity.getCachedView(ViewIds.DialogIds.ll_alpha);
        llAlpha.setVisibility(View.VISIBLE);
    }

    /**
     * Resets all four tab icons and labels to primaryColor, then paints one pair in darkColor: 1
     * is effects, 2 border, 3 bokeh, 4 space. Any other value, such as the -1 used in onCreate,
     * leaves every tab unhighlighted. This numbering differs from selectedTab's, where border is
     * 1.
     */
    private final void updateTabColors(int tab) {
        ImageView imageView = this.imageEffects;
        imageView.setColorFilter(this.primaryColor);
        imageView = this.imageBorder;
        imageView.setColorFilter(this.primaryColor);
        imageView = this.imageBokeh;
        imageView.setColorFilter(this.primaryColor);
        imageView = this.imageSpace;
        imageView.setColorFilter(this.primaryColor);
        TextView textView = this.textEffects;
        textView.setTextColor(this.primaryColor);
        textView = this.textBorder;
        textView.setTextColor(this.primaryColor);
        textView = this.textBokeh;
        textView.setTextColor(this.primaryColor);
        textView = this.textSpace;
        textView.setTextColor(this.primaryColor);
        switch (tab) {
            case 1:
                imageView = this.imageEffects;
                imageView.setColorFilter(this.darkColor);
                textView = this.textEffects;
                textView.setTextColor(this.darkColor);
                return;
            case 2:
                imageView = this.imageBorder;
                imageView.setColorFilter(this.darkColor);
                textView = this.textBorder;
                textView.setTextColor(this.darkColor);
                return;
            case 3:
                imageView = this.imageBokeh;
                imageView.setColorFilter(this.darkColor);
                textView = this.textBokeh;
                textView.setTextColor(this.darkColor);
                return;
            case 4:
                imageView = this.imageSpace;
                imageView.setColorFilter(this.darkColor);
                textView = this.textSpace;
                textView.setTextColor(this.darkColor);
                return;
            default:
                return;
        }
    }

    /**
     * Hides every panel a tab can open: the effects strip, border grid, alpha bar, blend button
     * and GL surface. Each tab handler therefore starts from a bare photo before showing its own
     * panel. The main, border and bokeh images are not touched, so overlays already placed stay on
     * screen.
     */
    private final void hideOverlays() {
        RecyclerView recyclerView = this.rvEffects;
        recyclerView.setVisibility(View.GONE);
        FrameLayout frameLayout = (FrameLayout) getCachedView(ViewIds.DialogIds.fl_borders);
        frameLayout.setVisibility(View.GONE);
        LinearLayout llAlpha = (LinearLayout) getCachedView(ViewIds.DialogIds.ll_alpha);
        llAlpha.setVisibility(View.GONE);
        ImageView imageView = this.blendImage;
        imageView.setVisibility(View.GONE);
        GLSurfaceView gLSurfaceView = this.effectsSurface;
        gLSurfaceView.setVisibility(View.GONE);
    }

    /**
     * Presenter callback once border data arrives. A new ThumbnailAdapter replaces any earlier
     * one, and a picked thumbnail goes to showEffectBitmap, which reads selectedTab at pick time
     * rather than at load time.
     */
    @Override
    public final void showEffects(BordersModel bordersModel) {
        RecyclerView recyclerView = this.rvBorders;
        recyclerView.setAdapter(new ThumbnailAdapter(this, bordersModel, new ThumbnailAdapter.ThumbnailSelectListener() {
            @Override
            public final void onBitmapSelected(Bitmap bitmap) {
                EffectsActivity.showEffectBitmap(EffectsActivity.this, bitmap);
            }
        }));
        FrameLayout frameLayout = (FrameLayout) getCachedView(ViewIds.DialogIds.fl_borders);
        frameLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Dismisses a dialog already on screen before setting the new message and showing it again, so
     * back-to-back calls leave a single dialog with the latest text. Needs progressDialog, which
     * onCreate creates.
     */
    @Override
    public final void showLoading(String message) {
        ProgressDialog progressDialog = this.progressDialog;
        if (progressDialog.isShowing()) {
            progressDialog = this.progressDialog;
            progressDialog.dismiss();
        }
        progressDialog = this.progressDialog;
        progressDialog.setMessage(message);
        progressDialog = this.progressDialog;
        progressDialog.show();
    }

    /**
     * Hands the saved file to ShareActivity under the same extra key onCreate reads its input
     * from. It then finishes, so this editor is not left beneath the share screen on the back
     * stack.
     */
    @Override
    public final void showSavedImage(String path) {
        Intent i = new Intent(this, ShareActivity.class);
        i.putExtra("android.intent.extra.IMAGE_PATH", path);
        startActivity(i);
        finish();
    }

    /**
     * Looks each id up once with findViewById and keeps the result; for example, the first call
     * for fl_save searches the layout and later calls return the map entry. A null result is
     * stored too, but because get then returns null again, such ids are searched afresh on every
     * call.
     */
    public final View getCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override
    public final void showError(String message) {
        // The bar is re-laid out as MATCH_PARENT by WRAP_CONTENT so its top can be placed by hand.
        Snackbar snackBar = Snackbar.make(findViewById(R.id.fl_root), message, Snackbar.LENGTH_SHORT);
        View view = snackBar.getView();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        Resources resources = getResources();
        int height = resources.getDisplayMetrics().heightPixels;
        // The top margin places the bar 2.5 action-bar heights above the bottom of the screen.
        // With a 1920 px display and a 168 px action bar, (int) (168 × 2.5) = 420, so the top
        // margin is 1920 − 420 = 1500.
        layoutParams.setMargins(0, height - ((int) (((double) DisplayUtils.getActionBarHeight(this)) * 2.5d)), 0, 0);
        view.setLayoutParams(layoutParams);
        snackBar.show();
    }

    /**
     * Routes the toolbar's up arrow through onBackPressed, so it gets the same exit confirmation.
     */
    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public final void hideLoading() {
        ProgressDialog progressDialog = this.progressDialog;
        if (progressDialog.isShowing()) {
            progressDialog = this.progressDialog;
            progressDialog.dismiss();
        }
    }

    /**
     * Replaces the default back behaviour with a confirmation dialog. Because the dialog is not
     * cancelable, Back and outside taps do nothing. The user must pick Exit, which finishes the
     * activity, or Cancel, which only closes the dialog.
     */
    @Override
    public final void onBackPressed() {
        AlertDialog.Builder build = new AlertDialog.Builder(this).setTitle("Are you sure want to exit?").setMessage("All of the changes will lost..!").setCancelable(false).setPositiveButton("Exit", new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                EffectsActivity.this.finish();
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        build.create().show();
    }

    /**
     * Builds the screen in a fixed order: colors and toolbar, the photo and GPUImage, the dialog
     * and tab views, click listeners, recycler views, alpha controls, then the touch listener and
     * ad, and last the effects tab is selected. Listeners refer to multiTouchListener and
     * interstitialAd, which are assigned later in this method. That works because no click is
     * delivered until onCreate has returned.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_effects);
        this.darkColor = ContextCompat.getColor(this, R.color.colorPrimaryDark);
        this.primaryColor = ContextCompat.getColor(this, R.color.colorPrimary);
        setSupportActionBar((Toolbar) getCachedView(ViewIds.DialogIds.toolbar_effects));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("Effects");
        }
        View findViewById = findViewById(R.id.sv_effects);
        this.effectsSurface = (GLSurfaceView) findViewById;
        String path = getIntent().getStringExtra("android.intent.extra.IMAGE_PATH");
        if (path != null) {
            Resources resources = getResources();
            DisplayMetrics metrics = resources.getDisplayMetrics();
            BitmapFitter fitter = new BitmapFitter();
            int width = metrics.widthPixels;
            // Space left for the photo is the full width by the screen height minus two action-bar
            // heights. On a 1080 × 1920 display with a 168 px bar, the target is 1080 × 1584.
            int height = metrics.heightPixels - (DisplayUtils.getActionBarHeight(this) * 2);
            fitter.width = width;
            fitter.height = height;
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first decode reads only the image dimensions, so inSampleSize can be chosen
            // before any pixels load. The second decode then loads the reduced image.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inSampleSize = BitmapFitter.calculateInSampleSize(options, fitter.width, fitter.height);
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            int exifRotation = BitmapFitter.getExifRotation(path);
            // When the file's EXIF data gives a positive rotation, the pixels are turned about
            // their centre so the photo shows upright. Both branches then fit the result to the
            // target size.
            if (exifRotation > 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate((float) exifRotation, (float) (bitmap.getWidth() / 2), (float) (bitmap.getHeight() / 2));
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                bitmap = fitter.fit(bitmap);
            } else {
                bitmap = fitter.fit(bitmap);
            }
            // fl_save is sized to the fitted bitmap and centred. The saved
            // snapshot then covers exactly the photo and the overlays on it.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
            layoutParams.gravity = Gravity.CENTER;
            FrameLayout frameLayout = (FrameLayout) getCachedView(ViewIds.DialogIds.fl_save);
            frameLayout.setLayoutParams(layoutParams);
            this.bitmap = bitmap;
            ((ImageView) getCachedView(ViewIds.DialogIds.image_main_bitmap)).setImageBitmap(this.bitmap);
            // GPUImage draws into effectsSurface with CENTER_INSIDE, keeping the whole photo
            // visible, and starts from the fitted bitmap.
            this.gpuImage = new GPUImage(this);
            GPUImage image = this.gpuImage;
            if (image != null) {
                image.setGLSurfaceView(this.effectsSurface);
            }
            image = this.gpuImage;
            if (image != null) {
                image.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
            }
            image = this.gpuImage;
            if (image != null) {
                image.setImage(this.bitmap);
            }
        }
        this.networkUtils = new NetworkUtils();
        this.progressDialog = new ProgressDialog(this);
        ProgressDialog progressDialog = this.progressDialog;
        // Not cancelable, so a loading dialog stays up until hideLoading or the next showLoading
        // dismisses it.
        progressDialog.setCancelable(false);
        findViewById = findViewById(R.id.image_effects);
        this.imageEffects = (ImageView) findViewById;
        findViewById = findViewById(R.id.image_border);
        this.imageBorder = (ImageView) findViewById;
        findViewById = findViewById(R.id.image_bokeh);
        this.imageBokeh = (ImageView) findViewById;
        findViewById = findViewById(R.id.image_space);
        this.imageSpace = (ImageView) findViewById;
        findViewById = findViewById(R.id.text_effects);
        this.textEffects = (TextView) findViewById;
        findViewById = findViewById(R.id.text_border);
        this.textBorder = (TextView) findViewById;
        findViewById = findViewById(R.id.text_bokeh);
        this.textBokeh = (TextView) findViewById;
        findViewById = findViewById(R.id.text_space);
        this.textSpace = (TextView) findViewById;
        // -1 matches no tab and clears every highlight; the effects tab is highlighted at the end
        // of onCreate.
        updateTabColors(-1);
        // The presenter receives this activity as its view, so its callbacks land in the
        // EffectsView methods above.
        this.effectsPresenter = new EffectsPresenter(this);
        ((LinearLayout) getCachedView(ViewIds.DialogIds.ll_effects)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                EffectsActivity effectsActivity = EffectsActivity.this;
                LinearLayout llEffects = (LinearLayout) EffectsActivity.this.getCachedView(ViewIds.DialogIds.ll_effects);
                effectsActivity.animateSelection(llEffects);
                EffectsActivity.this.updateTabColors(1);
                EffectsActivity.this.hideOverlays();
                // Without a decoded photo the strip and surface stay hidden. Otherwise the current
                // bitmap is loaded again, so a filter baked in earlier with Done becomes the base.
                // selectedTab is left unchanged here.
                if (EffectsActivity.this.bitmap != null) {
                    EffectsActivity.this.rvEffects.setVisibility(View.VISIBLE);
                    EffectsActivity.this.effectsSurface.setVisibility(View.VISIBLE);
                    GPUImage image = EffectsActivity.this.gpuImage;
                    if (image != null) {
                        image.setImage(EffectsActivity.this.bitmap);
                    }
                }
            }
        });
        ((LinearLayout) getCachedView(ViewIds.DialogIds.ll_border)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                EffectsActivity effectsActivity = EffectsActivity.this;
                LinearLayout llBorder = (LinearLayout) EffectsActivity.this.getCachedView(ViewIds.DialogIds.ll_border);
                effectsActivity.animateSelection(llBorder);
                EffectsActivity.this.updateTabColors(2);
                // selectedTab 1 makes showEffectBitmap, image_delete and onAdClosed treat
                // thumbnails as borders. The touch listener is attached to the main image and
                // removed from the bokeh image.
                EffectsActivity.this.selectedTab = 1;
                ((ImageView) EffectsActivity.this.getCachedView(ViewIds.DialogIds.image_main_bitmap)).setOnTouchListener(EffectsActivity.this.multiTouchListener);
                ((ImageView) EffectsActivity.this.getCachedView(ViewIds.DialogIds.image_bokeh_bitmap)).setOnTouchListener(null);
                EffectsActivity.this.hideOverlays();
                // Border data needs the network. If interstitialAd.isLoaded() is true, show() is called and
                // the load runs later from the ad listener's onAdClosed() callback, keyed by selectedTab.
                // So the code passed here (294) must match case 1 there.
                if (NetworkUtils.isNetworkAvailable(EffectsActivity.this)) {
                    if (EffectsActivity.this.interstitialAd.isLoaded()) {
                        EffectsActivity.this.interstitialAd.show();
                    } else {
                        EffectsActivity.this.effectsPresenter.applyEffect(294);
                    }
                    return;
                }
                EffectsActivity.this.showError("No Internet Connection");
            }
        });
        ((LinearLayout) getCachedView(ViewIds.DialogIds.ll_bokeh)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                EffectsActivity effectsActivity = EffectsActivity.this;
                LinearLayout llBokeh = (LinearLayout) EffectsActivity.this.getCachedView(ViewIds.DialogIds.ll_bokeh);
                effectsActivity.animateSelection(llBokeh);
                EffectsActivity.this.updateTabColors(3);
                // selectedTab 2 routes picks to image_bokeh_bitmap and makes onAdClosed request
                // code 295, the same code passed below when no ad is loaded. The touch listener
                // moves to the bokeh image.
                EffectsActivity.this.selectedTab = 2;
                ((ImageView) EffectsActivity.this.getCachedView(ViewIds.DialogIds.image_main_bitmap)).setOnTouchListener(null);
                ((ImageView) EffectsActivity.this.getCachedView(ViewIds.DialogIds.image_bokeh_bitmap)).setOnTouchListener(EffectsActivity.this.multiTouchListener);
                EffectsActivity.this.hideOverlays();
                if (NetworkUtils.isNetworkAvailable(EffectsActivity.this)) {
                    if (EffectsActivity.this.interstitialAd.isLoaded()) {
                        EffectsActivity.this.interstitialAd.show();
                    } else {
                        EffectsActivity.this.effectsPresenter.applyEffect(295);
                    }
                    return;
                }
                EffectsActivity.this.showError("No Internet Connection");
            }
        });
        ((LinearLayout) getCachedView(ViewIds.DialogIds.ll_space)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                EffectsActivity effectsActivity = EffectsActivity.this;
                LinearLayout llSpace = (LinearLayout) EffectsActivity.this.getCachedView(ViewIds.DialogIds.ll_space);
                effectsActivity.animateSelection(llSpace);
                EffectsActivity.this.updateTabColors(4);
                // selectedTab 3 pairs with code 296 in both the direct call below and onAdClosed.
                // Like bokeh, it puts the touch listener on the bokeh image.
                EffectsActivity.this.selectedTab = 3;
                ((ImageView) EffectsActivity.this.getCachedView(ViewIds.DialogIds.image_main_bitmap)).setOnTouchListener(null);
                ((ImageView) EffectsActivity.this.getCachedView(ViewIds.DialogIds.image_bokeh_bitmap)).setOnTouchListener(EffectsActivity.this.multiTouchListener);
                EffectsActivity.this.hideOverlays();
                if (NetworkUtils.isNetworkAvailable(EffectsActivity.this)) {
                    if (EffectsActivity.this.interstitialAd.isLoaded()) {
                        EffectsActivity.this.interstitialAd.show();
                    } else {
                        EffectsActivity.this.effectsPresenter.applyEffect(296);
                    }
                    return;
                }
                EffectsActivity.this.showError("No Internet Connection");
            }
        });
        ((ImageView) getCachedView(ViewIds.DialogIds.image_hide)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Closes only the thumbnail grid; an overlay already applied stays in place.
                FrameLayout frameLayout = (FrameLayout) EffectsActivity.this.getCachedView(ViewIds.DialogIds.fl_borders);
                frameLayout.setVisibility(View.GONE);
            }
        });
        ((ImageView) getCachedView(ViewIds.DialogIds.image_delete)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Removes the overlay of the current kind, then closes the grid. With selectedTab
                // 1 it clears the border background; any other value clears the bokeh image's
                // bitmap.
                if (EffectsActivity.this.selectedTab == 1) {
                    ImageView imageBorderBitmap = (ImageView) EffectsActivity.this.getCachedView(ViewIds.DialogIds.image_border_bitmap);
                    imageBorderBitmap.setBackground(null);
                } else {
                    ((ImageView) EffectsActivity.this.getCachedView(ViewIds.DialogIds.image_bokeh_bitmap)).setImageBitmap(null);
                }
                FrameLayout frameLayout = (FrameLayout) EffectsActivity.this.getCachedView(ViewIds.DialogIds.fl_borders);
                frameLayout.setVisibility(View.GONE);
            }
        });
        findViewById = findViewById(R.id.rv_borders);
        this.rvBorders = (RecyclerView) findViewById;
        RecyclerView recyclerView = this.rvBorders;
        // Border thumbnails are laid out in a three-column grid, and filters in a single
        // horizontal row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        findViewById = findViewById(R.id.rv_effects);
        this.rvEffects = (RecyclerView) findViewById;
        recyclerView = this.rvEffects;
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        recyclerView = this.rvEffects;
        recyclerView.setAdapter(new EffectsAdapter(getLayoutInflater(), new EffectsAdapter.EffectSelectListener() {
            @Override
            public final void onEffectSelected(int position) {
                // Negative positions are ignored. Position p of 1 or more maps to effectIds[p -
                // 1]. The chosen filter is set on gpuImage in place of the previous one.
                if (position >= 0) {
                    GPUImageFilter filter;
                    // position 0 is the unfiltered original
                    if (position == 0) {
                        // This shader pair copies positions and texture coordinates through and
                        // samples each texel as is. That is how the unfiltered look is drawn.
                        filter = new GPUImageFilter("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                                "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}");
                    } else {
                        filter = EffectFilters.createFilter(EffectsActivity.this, EffectsActivity.this.effectIds[position - 1]);
                    }
                    GPUImage image = EffectsActivity.this.gpuImage;
                    if (image != null) {
                        image.setFilter(filter);
                    }
                }
            }
        }));
        findViewById = findViewById(R.id.image_blend);
        this.blendImage = (ImageView) findViewById;
        ImageView imageView = this.blendImage;
        // The blend button and the alpha bar take turns. Tapping the button hides it and opens the
        // bar; image_sb_back closes the bar and brings the button back.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                view.setVisibility(View.GONE);
                LinearLayout llAlpha = (LinearLayout) EffectsActivity.this.getCachedView(ViewIds.DialogIds.ll_alpha);
                llAlpha.setVisibility(View.VISIBLE);
            }
        });
        SeekBar sbAlpha = (SeekBar) getCachedView(ViewIds.DialogIds.sb_alpha);
        // Tints the thumb darkColor with SRC_ATOP, so only the thumb's own visible pixels change
        // colour.
        sbAlpha.getThumb().setColorFilter(this.darkColor, PorterDuff.Mode.SRC_ATOP);
        ((SeekBar) getCachedView(ViewIds.DialogIds.sb_alpha)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public final void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public final void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress goes straight to setImageAlpha, where 0 is fully transparent and 255
                // opaque. Only the bokeh or space overlay changes, not the photo or the border.
                ImageView imageBokehBitmap = (ImageView) EffectsActivity.this.getCachedView(ViewIds.DialogIds.image_bokeh_bitmap);
                imageBokehBitmap.setImageAlpha(progress);
            }
        });
        ((ImageView) getCachedView(ViewIds.DialogIds.image_sb_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                LinearLayout llAlpha = (LinearLayout) EffectsActivity.this.getCachedView(ViewIds.DialogIds.ll_alpha);
                llAlpha.setVisibility(View.GONE);
                EffectsActivity.this.blendImage.setVisibility(View.VISIBLE);
            }
        });
        // Created after the tab listeners that hand it to the images. Those listeners run only on
        // a click, by which time this field is set.
        this.multiTouchListener = new EraseTouchListener(null);
        this.interstitialAd = new InterstitialAd(getApplicationContext());
        InterstitialAd ad = this.interstitialAd;
        // The ad unit id comes from a string resource. isLoaded is checked at each use, so while
        // no ad is ready the requested action runs at once.
        ad.setAdUnitId(getResources().getString(R.string.ad_mob_full));
        ad = this.interstitialAd;
        ad.loadAd(new AdRequest.Builder().build());
        ad = this.interstitialAd;
        ad.setAdListener(new AdListener() {
            @Override
            public final void onAdClosed() {
                // Each close requests a new ad so the next action can be gated too. The pending
                // action then runs by selectedTab: 294, 295 and 296 for tabs 1 to 3, matching the
                // codes the tab listeners pass directly. Any other value, including the 5 set by
                // Done, saves a snapshot.
                EffectsActivity.this.interstitialAd.loadAd(new AdRequest.Builder().build());
                switch (EffectsActivity.this.selectedTab) {
                    case 1:
                        EffectsActivity.this.effectsPresenter.applyEffect(294);
                        return;
                    case 2:
                        EffectsActivity.this.effectsPresenter.applyEffect(295);
                        return;
                    case 3:
                        EffectsActivity.this.effectsPresenter.applyEffect(296);
                        return;
                    default:
                        FrameLayout flSave = (FrameLayout) EffectsActivity.this.getCachedView(ViewIds.DialogIds.fl_save);
                        // The drawing cache is enabled only long enough to copy it. The copy is
                        // made before the cache is disabled, because disabling it discards the
                        // cached bitmap.
                        flSave.setDrawingCacheEnabled(true);
                        EffectsActivity.this.effectsPresenter.saveImage(Bitmap.createBitmap(((FrameLayout) EffectsActivity.this.getCachedView(ViewIds.DialogIds.fl_save)).getDrawingCache()), EffectsActivity.this);
                        flSave = (FrameLayout) EffectsActivity.this.getCachedView(ViewIds.DialogIds.fl_save);
                        flSave.setDrawingCacheEnabled(false);
                        return;
                }
            }
        });
        LinearLayout linearLayout = (LinearLayout) getCachedView(ViewIds.DialogIds.ll_effects);
        animateSelection(linearLayout);
        updateTabColors(1);
    }

    /**
     * Adds the Done action from action_effects, which onOptionsItemSelected handles.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.action_effects, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Tears down work the presenter started, before super.onDestroy runs. It detaches the border
     * adapter, cancels a save task that is not already cancelled, dismisses the progress dialog,
     * and cancels both the border loader's client and its pending call.
     */
    @Override
    public final void onDestroy() {
        RecyclerView recyclerView = this.rvBorders;
        recyclerView.setAdapter(null);
        EffectsPresenter effectsPresenter = this.effectsPresenter;
        if (effectsPresenter.saveTask != null) {
            SaveImageTask saveTask = effectsPresenter.saveTask;
            if (!saveTask.isCancelled()) {
                saveTask = effectsPresenter.saveTask;
                if (saveTask != null) {
                    saveTask.cancel(true);
                }
            }
        }
        effectsPresenter.view.hideLoading();
        BordersLoader bordersLoader = effectsPresenter.loadTask;
        if (bordersLoader != null) {
            bordersLoader.client.cancel();
            Call<BordersModel> call = bordersLoader.request;
            if (call != null) {
                call.cancel();
            }
        }
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // A null item counts as not Done and goes to the default handling.
        Integer itemId = menuItem != null ? Integer.valueOf(menuItem.getItemId()) : null;
        if (itemId == null || itemId.intValue() != R.id.action_done) {
            return super.onOptionsItemSelected(menuItem);
        }
        RecyclerView recyclerView = this.rvEffects;
        // With the effects strip open, Done bakes the current filter in. The filtered bitmap
        // becomes the working photo and the main image, and the panels close.
        if (recyclerView.getVisibility() == View.VISIBLE) {
            GPUImage image = this.gpuImage;
            this.bitmap = image != null ? image.getBitmapWithFilterApplied() : null;
            ((ImageView) getCachedView(ViewIds.DialogIds.image_main_bitmap)).setImageBitmap(this.bitmap);
            hideOverlays();
        } else {
            // Otherwise Done saves. selectedTab is set to 5 so the ad listener saves too if
            // interstitialAd.show() is taken.
            this.selectedTab = 5;
            InterstitialAd ad = this.interstitialAd;
            if (ad.isLoaded()) {
                ad = this.interstitialAd;
                ad.show();
            } else {
                // No ad is ready, so fl_save is snapshotted now and the copy goes to the
                // presenter. fl_save holds the photo and its overlays at the fitted size.
                FrameLayout flSave = (FrameLayout) getCachedView(ViewIds.DialogIds.fl_save);
                flSave.setDrawingCacheEnabled(true);
                EffectsPresenter effectsPresenter = this.effectsPresenter;
                FrameLayout flSave2 = (FrameLayout) getCachedView(ViewIds.DialogIds.fl_save);
                effectsPresenter.saveImage(Bitmap.createBitmap(flSave2.getDrawingCache()), this);
                flSave = (FrameLayout) getCachedView(ViewIds.DialogIds.fl_save);
                flSave.setDrawingCacheEnabled(false);
            }
        }
        return true;
    }

    /**
     * Declares no members; its private constructor means the static Companion field holds the only
     * instance.
     */
    public static final class Companion {
        private Companion() {
        }
    }
}
