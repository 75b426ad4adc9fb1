/*
 * Runs the photo editing screen, where a square canvas stacks a frame background, the cropped
 * photo, image stickers and text stickers, and a bottom tab bar switches between tool panels. Each
 * tab click resets the other tabs' icons, closes open panels, records the mode and either shows an
 * interstitial ad or opens its panel. Most image tools act on selectedImageView, which is set by
 * touch, by adding a sticker or by deletion. Paint and erase first hand the bitmap to
 * EditPresenter, and the edited file comes back through onActivityResult. Next captures the canvas
 * to a bitmap for the presenter to save, and showImage then moves on to the effects screen.
 */
package com.telrania.modiselfie.edit

import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.Layout
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.telrania.modiselfie.R
import com.telrania.modiselfie.TextSticker.StickerView
import com.telrania.modiselfie.TextSticker.FlipHorizontalIconEvent
import com.telrania.modiselfie.TextSticker.FlipVerticalIconEvent
import com.telrania.modiselfie.TextSticker.FontProvider
import com.telrania.modiselfie.TextSticker.Sticker
import com.telrania.modiselfie.TextSticker.TextSticker
import com.telrania.modiselfie.TextSticker.ResizeIconEvent
import com.telrania.modiselfie.TextSticker.StickerIcon
import com.telrania.modiselfie.TextSticker.DeleteIconEvent
import com.telrania.modiselfie.network.DisplayUtils
import com.telrania.modiselfie.network.EraseTouchListener
import com.telrania.modiselfie.network.NetworkUtils
import com.telrania.modiselfie.dialog.ProgressDialog
import com.telrania.modiselfie.edit.adapter.ImageAdapter
import com.telrania.modiselfie.edit.adapter.StickerAdapter
import com.telrania.modiselfie.edit.adapter.StickerCategoryAdapter
import com.telrania.modiselfie.edit.adapter.TextToolAdapter
import com.telrania.modiselfie.effects.EffectsActivity
import com.telrania.modiselfie.erase.EraseCropActivity
import com.telrania.modiselfie.networking.request.StickersLoader
import com.telrania.modiselfie.networking.model.StickersModel
import com.telrania.modiselfie.paint.StickerPaintActivity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.material.snackbar.Snackbar

import java.util.Arrays

class EditActivity : AppCompatActivity(), EditPresenter.EditView {

    private var flSave: FrameLayout? = null
    private var flStickers: FrameLayout? = null
    lateinit var flFrames: FrameLayout
    private var ivFrames: ImageView? = null
    private var tvFrames: TextView? = null
    private var rvFrames: RecyclerView? = null
    private var framesAdapter: ImageAdapter? = null
    /**
     * Target of the alpha bar, flip, paint, erase and delete, and of bitmaps returned in
     * onActivityResult. It is either the cropped photo or one child of flStickers, or null once
     * the photo-less sticker list is emptied.
     */
    private var selectedImageView: ImageView? = null
    private var llSbAlpha: LinearLayout? = null
    private var sbAlpha: SeekBar? = null
    private var ivCropped: ImageView? = null
    private var rvStickerCategories: RecyclerView? = null
    private var rvStickerSubCategories: RecyclerView? = null
    private var ivStickers: ImageView? = null
    private var tvStickers: TextView? = null
    private var ivOverlays: ImageView? = null
    private var tvOverlays: TextView? = null
    /**
     * Width in pixels of the category column, set in onCreate. The sub-category grid cells get the
     * rest of the screen width.
     */
    private var itemSize: Int = 0
    lateinit var editPresenter: EditPresenter
    var stickersModel: StickersModel? = null
    var overlaysModel: StickersModel? = null
    private var progressDialog: ProgressDialog? = null
    /**
     * Tab code set before any ad is shown: 0 modi, 1 frames, 2 stickers, 3 overlays, 5 next. The
     * text tab leaves it unchanged.
     */
    var selectedMode: Int = 0
    private var ivModi: ImageView? = null
    private var tvModi: TextView? = null
    private var networkUtils: NetworkUtils? = null
    lateinit var interstitialAd: InterstitialAd
    lateinit var stickerView: StickerView
    /**
     * Passed to each new StickerAdapter so it knows whether stickers or overlays are being listed.
     */
    private var currentStickerCategory: String = "stickers"
    var textSticker: TextSticker? = null
    lateinit var llShadow: LinearLayout
    lateinit var llOpacity: LinearLayout
    lateinit var llSize: LinearLayout
    lateinit var rvText: RecyclerView
    var oldText: String? = null
    var newText: String? = null
    lateinit var fontProvider: FontProvider
    private var ivText: ImageView? = null
    private var tvText: TextView? = null
    private var ivNext: ImageView? = null
    private var tvNext: TextView? = null
    private var selectedTab: TextView? = null
    private var selectedTabIcon: ImageView? = null
    private var primaryColor: Int = 0
    private var primaryTextColor: Int = 0
    // The views the Kotlin synthetic import supplied, found in onCreate.
    private lateinit var ll_sticker: LinearLayout
    private lateinit var ll_sticker_content: LinearLayout
    private lateinit var iv_delete: ImageView
    private lateinit var ll_modi: LinearLayout
    private lateinit var ll_frames: LinearLayout
    private lateinit var ll_stickers: LinearLayout
    private lateinit var ll_overlays: LinearLayout
    private lateinit var ll_text: LinearLayout
    private lateinit var ll_next: LinearLayout
    private lateinit var iv_sticker_back: ImageView
    private lateinit var iv_sticker_delete: ImageView
    private lateinit var iv_sticker_flip: ImageView
    private lateinit var iv_sticker_paint: ImageView
    private lateinit var iv_sticker_erase: ImageView
    private lateinit var iv_hide: ImageView

    /**
     * Gives the tapped sticker the outline after clearing it from every sibling, so only one
     * outline shows at a time. It opens the sticker tools and alpha bar and moves the bar to the
     * sticker's current alpha.
     */
    fun selectSticker(v: ImageView) {
        for (i in 0 until flStickers!!.childCount) {
            flStickers!!.getChildAt(i).setBackgroundResource(0)
        }
        selectedImageView = v
        v.setBackgroundResource(R.drawable.shape_sticker_background)
        if (ll_sticker_content!!.visibility == View.GONE) {
            ll_sticker_content!!.visibility = View.VISIBLE
        }
        if (llSbAlpha!!.visibility == View.GONE) {
            llSbAlpha!!.visibility = View.VISIBLE
        }
        // Setting progress fires the alpha listener, which only writes the same alpha back to the
        // view.
        sbAlpha!!.progress = selectedImageView!!.imageAlpha
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit)
        primaryColor = ContextCompat.getColor(this, R.color.colorPrimary)
        primaryTextColor = ContextCompat.getColor(this, R.color.colorPrimaryText)
        ll_sticker = findViewById(R.id.ll_sticker)!!
        ll_sticker_content = findViewById(R.id.ll_sticker_content)!!
        iv_delete = findViewById(R.id.iv_delete)!!
        ll_modi = findViewById(R.id.ll_modi)!!
        ll_frames = findViewById(R.id.ll_frames)!!
        ll_stickers = findViewById(R.id.ll_stickers)!!
        ll_overlays = findViewById(R.id.ll_overlays)!!
        ll_text = findViewById(R.id.ll_text)!!
        ll_next = findViewById(R.id.ll_next)!!
        iv_sticker_back = findViewById(R.id.iv_sticker_back)!!
        iv_sticker_delete = findViewById(R.id.iv_sticker_delete)!!
        iv_sticker_flip = findViewById(R.id.iv_sticker_flip)!!
        iv_sticker_paint = findViewById(R.id.iv_sticker_paint)!!
        iv_sticker_erase = findViewById(R.id.iv_sticker_erase)!!
        iv_hide = findViewById(R.id.iv_hide)!!

        networkUtils = NetworkUtils()

        // The tags let selectTab tell which tab was selected before and restore its idle icon.
        ivModi = findViewById(R.id.iv_modi)
        ivModi!!.tag  = "modi"
        ivFrames = findViewById(R.id.iv_frames)
        ivFrames!!.tag = "frames"
        ivStickers = findViewById(R.id.iv_stickers)
        ivStickers!!.tag = "stickers"
        ivOverlays = findViewById(R.id.iv_overlays)
        ivOverlays!!.tag = "overlays"
        ivText = findViewById(R.id.iv_text)
        ivText!!.tag = "text"
        ivNext = findViewById(R.id.iv_next)
        ivNext!!.tag = "next"

        tvModi = findViewById(R.id.tv_modi)
        tvFrames = findViewById(R.id.tv_frames)
        tvStickers = findViewById(R.id.tv_stickers)
        tvOverlays = findViewById(R.id.tv_overlays)
        tvText = findViewById(R.id.tv_text)
        tvNext = findViewById(R.id.tv_next)

        ll_modi!!.setOnClickListener {

            // selectTab runs before the highlighted icon is set. If the same tab is tapped again,
            // its icon is first reset and then highlighted again.
            selectTab(ivModi!!, tvModi!!)

            ivModi!!.setImageResource(R.drawable.shape_modi)

            closePanels()

            selectedMode = 0

            iv_delete.visibility = View.GONE

            // The frames grid is shared: showImages false lists the modi images, which the click
            // handler adds as stickers, and true lists the frames.
            framesAdapter!!.setShowImages(false)

            // When an ad is loaded, this click only shows the ad and leaves the grid closed. The
            // grid opens here only when no ad is ready.
            if (interstitialAd!!.isLoaded) {
                interstitialAd!!.show()
            } else {
                flFrames!!.visibility = View.VISIBLE
            }

        }

        ll_frames!!.setOnClickListener {

            selectTab(ivFrames!!, tvFrames!!)

            ivFrames!!.setImageResource(R.drawable.shape_frames)

            closePanels()

            selectedMode = 1

            iv_delete.visibility = View.VISIBLE

            framesAdapter!!.setShowImages(true)

            if (interstitialAd!!.isLoaded) {
                interstitialAd!!.show()
            } else {
                flFrames!!.visibility = View.VISIBLE

            }
        }

        ll_stickers!!.setOnClickListener {

            selectTab(ivStickers!!, tvStickers!!)

            ivStickers!!.setImageResource(R.drawable.shape_stickers)

            currentStickerCategory = "stickers"

            selectedMode = 2

            flFrames!!.visibility = View.GONE

            hideStickerContent()

            hideTextPanels()

            // Stickers come from the network, so the panel is never opened offline.
            if (NetworkUtils.isNetworkAvailable(this)) {
                if (interstitialAd!!.isLoaded) {
                    interstitialAd!!.show()
                } else if (stickersModel != null) {
                    // The panel rests below the screen, with translationY greater than its height,
                    // so this reveals it. For example, height 300 and a 48 px navigation bar give
                    // 348, and hideStickerPanel slides it to 0.
                    if (ll_sticker!!.translationY > ll_sticker!!.height) {
                        hideStickerPanel()
                    }
                    setCategoriesAdapter(stickersModel!!)
                    // Loads the first category right away. The list must be non-empty and its
                    // refCode numeric, or this click throws.
                    editPresenter!!.loadStickers(Integer.parseInt(stickersModel!!.categories[0].refCode))
                }
            } else {
                showError("please enable internet for stickers")
            }

        }

        ll_overlays!!.setOnClickListener {

            selectTab(ivOverlays!!, tvOverlays!!)

            ivOverlays!!.setImageResource(R.drawable.shape_overlays)

            currentStickerCategory = "overlays"

            selectedMode = 3

            flFrames!!.visibility = View.GONE

            hideStickerContent()

            hideTextPanels()

            if (NetworkUtils.isNetworkAvailable(this@EditActivity)) {
                if (interstitialAd!!.isLoaded) {
                    interstitialAd!!.show()
                } else if (overlaysModel != null) {
                    if (ll_sticker!!.translationY > ll_sticker!!.height) {
                        hideStickerPanel()
                    }

                    setCategoriesAdapter(overlaysModel!!)

                    editPresenter!!.loadStickers(Integer.parseInt(overlaysModel!!.categories[0].refCode))

                }
            } else {
                showError("please enable internet for overlays")
            }

        }

        ll_text!!.setOnClickListener {

            selectTab(ivText!!, tvText!!)

            ivText!!.setImageResource(R.drawable.shape_text)

            closePanels()

            // closePanels hid rvText along with the other text panels, so it is shown again after
            // that call.
            rvText!!.visibility = View.VISIBLE
        }

        ll_next!!.setOnClickListener {

            selectTab(ivNext!!, tvNext!!)

            ivNext!!.setImageResource(R.drawable.shape_next)

            selectedMode = 5

            closePanels()

            if (interstitialAd!!.isLoaded) {
                interstitialAd!!.show()
            } else {
                // The save happens only on the no-ad path. The capture takes place before the
                // presenter gets the bitmap.
                val bitmap = captureCollage()
                editPresenter!!.saveImage(bitmap, this@EditActivity)
            }
        }

        // Heights are known only once layout has run, so the panel is pushed off screen just
        // before the first draw.
        ll_sticker!!.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // Removing the listener first makes this run only once, and later slides are not
                // undone on every frame.
                ll_sticker!!.viewTreeObserver.removeOnPreDrawListener(this)
                ll_sticker!!.translationY = ll_sticker!!.measuredHeight + DisplayUtils.getNavigationBarHeight(this@EditActivity).toFloat()
                // Returning true lets this frame draw with the new offset.
                return true
            }
        })

        iv_sticker_back!!.setOnClickListener{
            hideStickerPanel()
        }

        rvStickerCategories = findViewById(R.id.rv_sticker_categories)
        rvStickerCategories!!.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        rvStickerSubCategories = findViewById(R.id.rv_sticker_sub_categories)
        rvStickerSubCategories!!.layoutManager = GridLayoutManager(this, 3)

        // Integer division happens first: a width of 1080 gives 108 * 2 = 216, and 1075 gives 107
        // * 2 = 214.
        itemSize = (resources.displayMetrics.widthPixels / 10) * 2

        editPresenter = EditPresenter(this)
        // Two loaders are built with callbacks tied to the presenter, and their results come back
        // through the EditView methods.
        StickersLoader(201, StickersCallbackForCategories(editPresenter!!))
        StickersLoader(270, StickersCallbackForSubCategories(editPresenter!!))

        progressDialog = ProgressDialog(this)
        progressDialog!!.setCancelable(false)

        flSave = findViewById(R.id.fl_save)

        // The canvas is a square with sides equal to the screen width, so the captured collage is
        // square too.
        val saveLayoutParams =
            FrameLayout.LayoutParams(resources.displayMetrics.widthPixels, resources.displayMetrics.widthPixels)
        saveLayoutParams.gravity = Gravity.CENTER

        flSave!!.layoutParams = saveLayoutParams
        flSave!!.setBackgroundResource(R.drawable.image_modi_frames_01)

        flStickers = findViewById(R.id.fl_stickers)

        // After deleting, the last sticker added is selected, since it is the top child. With no
        // stickers left, the cropped photo becomes the target and the tool panel stays hidden.
        iv_sticker_delete!!.setOnClickListener {

            if (selectedImageView != null) {
                flStickers!!.removeView(selectedImageView)
                selectedImageView = null
                if (ll_sticker_content!!.visibility == View.VISIBLE) {
                    ll_sticker_content!!.visibility = View.GONE
                }
            }

            if (flStickers!!.childCount > 0) {
                selectSticker(flStickers!!.getChildAt(flStickers!!.childCount - 1) as ImageView)
            } else {
                selectedImageView = ivCropped
                sbAlpha!!.progress = ivCropped!!.imageAlpha
            }
        }

        iv_sticker_flip!!.setOnClickListener {
            if (selectedImageView != null) {
                // Toggles between 0 and 180 degrees over 250 ms. A tap during the animation, when
                // the angle is between the two, goes to 180.
                selectedImageView!!.animate()
                    .rotationY(if (selectedImageView!!.rotationY == 180f) 0f else 180f)
                    .setDuration(250)
                    .start()
            }
        }

        iv_sticker_paint!!.setOnClickListener {
            if (selectedImageView != null) {
                // The cast assumes the view holds a BitmapDrawable, as addSticker and
                // setImageBitmap give it. The saved file then reaches StickerPaintActivity under
                // request code 1.
                val bitmap = (selectedImageView!!.drawable as BitmapDrawable).bitmap
                bitmap?.let { editPresenter!!.saveImageWithCallback(it, this, ShowStickerAction(editPresenter!!)) }
            }
        }

        iv_sticker_erase!!.setOnClickListener {
            if (selectedImageView != null) {
                // Same path as paint, but the file goes to EraseCropActivity under request code 2
                // in request mode.
                val bitmap = (selectedImageView!!.drawable as BitmapDrawable).bitmap
                bitmap?.let { editPresenter!!.saveImageWithCallback(it, this, ShowStickerPathAction(editPresenter!!)) }
            }
        }

        flFrames = findViewById(R.id.fl_frames)!!
        rvFrames = findViewById(R.id.rv_frames)

        rvFrames!!.layoutManager = GridLayoutManager(this, 2)

        framesAdapter = ImageAdapter(this, resources.displayMetrics.widthPixels,
            object : ImageAdapter.OnImageClickListener {
                // The same grid serves both tabs. Frames replace the canvas background, while modi
                // images are decoded at resource size and added as stickers. Either choice closes
                // the grid.
                override fun onImageClick(id: Int, isFrame: Boolean) {
                    if (isFrame) {
                        flSave!!.setBackgroundResource(id)
                    } else {
                        val bitmap = BitmapFactory.decodeResource(resources, id)
                        addSticker(bitmap)
                    }
                    flFrames!!.visibility = View.GONE
                }
            })

        rvFrames!!.adapter = framesAdapter

        iv_hide.setOnClickListener {
            flFrames!!.visibility = View.GONE
        }

        iv_delete.setOnClickListener {
            // Swaps the frame for a plain white background.
            flSave!!.setBackgroundColor(Color.WHITE)
            flFrames!!.visibility = View.GONE
        }

        llSbAlpha = findViewById(R.id.ll_sb_alpha)
        sbAlpha = findViewById(R.id.sb_alpha)
        // The alpha written below is the ImageView's own image alpha, which runs from 0 to 255,
        // and the view's other properties are left alone.
        sbAlpha!!.thumb.setColorFilter(primaryColor, PorterDuff.Mode.SRC_ATOP)
        sbAlpha!!.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                selectedImageView?.imageAlpha = progress
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {

            }
        })

        ivCropped = findViewById(R.id.iv_cropped)

        // Without a path the photo view stays empty with no touch listener, and selectedImageView
        // stays null until a sticker is added.
        val imagePath = intent.getStringExtra("android.intent.extra.IMAGE_PATH")
        if (imagePath != null) {
            ivCropped!!.setImageBitmap(BitmapFactory.decodeFile(imagePath))
            ivCropped!!.setOnTouchListener(EraseTouchListener(object : EraseTouchListener.Callback2 {
                // Selecting the photo clears every sticker outline and hides the sticker tools,
                // since flip, paint, erase and delete act on stickers. The alpha bar stays open so
                // the photo's opacity can be set.
                override fun onImageClicked(v: View) {
                    for (i in 0 until flStickers!!.childCount) {
                        flStickers!!.getChildAt(i).setBackgroundResource(0)
                    }
                    selectedImageView = ivCropped
                    sbAlpha!!.progress = ivCropped!!.imageAlpha
                    if (ll_sticker_content!!.visibility == View.VISIBLE) {
                        ll_sticker_content!!.visibility = View.GONE
                    }
                    if (llSbAlpha!!.visibility == View.GONE) {
                        llSbAlpha!!.visibility = View.VISIBLE
                    }
                }
            }))

            selectedImageView = ivCropped
        }

        // The ad is loaded once per screen. EditAdListener gets this activity so it can act when
        // ad events arrive.
        interstitialAd = InterstitialAd(applicationContext)
        interstitialAd!!.setAdUnitId(resources.getString(R.string.ad_mob_sticker_full))
        interstitialAd!!.loadAd(AdRequest.Builder().build())
        interstitialAd!!.setAdListener(EditAdListener(this))

        rvText = findViewById(R.id.rv_text)!!
        rvText!!.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)

        stickerView = findViewById(R.id.sv_main)!!
        llShadow = findViewById(R.id.ll_shadow)!!
        llOpacity = findViewById(R.id.ll_opacity)!!
        llSize = findViewById(R.id.ll_size)!!

        val sbSize = findViewById<SeekBar>(R.id.sb_size)!!
        sbSize.progressDrawable.setColorFilter(primaryColor, PorterDuff.Mode.SRC_ATOP)
        sbSize.thumb.setColorFilter(primaryColor, PorterDuff.Mode.SRC_ATOP)
        sbSize.setOnSeekBarChangeListener(TextSizeSeekListener(this))

        val sbShadow = findViewById<SeekBar>(R.id.sb_shadow)!!
        sbShadow.progressDrawable.setColorFilter(primaryColor, PorterDuff.Mode.SRC_ATOP)
        sbShadow.thumb.setColorFilter(primaryColor, PorterDuff.Mode.SRC_ATOP)
        sbShadow.setOnSeekBarChangeListener(OpacitySeekListener(this))

        val sbOpacity = findViewById<SeekBar>(R.id.sb_opacity)!!
        sbOpacity.progressDrawable.setColorFilter(primaryColor, PorterDuff.Mode.SRC_ATOP)
        sbOpacity.thumb.setColorFilter(primaryColor, PorterDuff.Mode.SRC_ATOP)
        // The progress is set before the listener is attached, so this starting value does not
        // reach LetterSpacingSeekListener.
        sbOpacity.progress = 255
        sbOpacity.setOnSeekBarChangeListener(LetterSpacingSeekListener(this))

        val buttonOk = findViewById<ImageView>(R.id.button_size_ok)!!
        buttonOk.setOnClickListener(CloseFontPanelClickListener(this))

        val buttonShadowOk = findViewById<ImageView>(R.id.button_shadow_ok)!!
        buttonShadowOk.setOnClickListener(CloseColorPanelClickListener(this))

        val buttonOpacityOk = findViewById<ImageView>(R.id.button_opacity_ok)!!
        buttonOpacityOk.setOnClickListener(CloseSizePanelClickListener(this))

        // Each icon pairs a drawable with an event that StickerView runs when the icon is touched.
        // The number is passed as given.
        val deleteIcon = StickerIcon(ContextCompat.getDrawable(this, R.drawable.icon_sticker_delete), 1)
        deleteIcon.setIconEvent(DeleteIconEvent())

        val resizeIcon = StickerIcon(ContextCompat.getDrawable(this, R.drawable.icon_resize), 3)
        resizeIcon.setIconEvent(ResizeIconEvent())

        val flipHorizontalIcon = StickerIcon(ContextCompat.getDrawable(this, R.drawable.icon_flip_horizontal), 0)
        flipHorizontalIcon.setIconEvent(FlipHorizontalIconEvent())

        val flipVerticalIcon = StickerIcon(ContextCompat.getDrawable(this, R.drawable.icon_flip_vertical), 2)
        flipVerticalIcon.setIconEvent(FlipVerticalIconEvent())

        // The view is left unlocked so text stickers respond to touch, and captureCollage locks it
        // only for the capture.
        stickerView!!.setIcons(Arrays.asList(deleteIcon, resizeIcon, flipHorizontalIcon, flipVerticalIcon))
        stickerView!!.setLocked(false)
        stickerView!!.refresh()

        // Built once and configured here with a transparent background, black centred text and
        // text fitted to its bounds.
        textSticker = TextSticker(this)

        fontProvider = FontProvider(resources)

        val drawable = ContextCompat.getDrawable(this, R.drawable.sticker_transparent_background)
        if (drawable != null) {
            textSticker?.setDrawable(drawable)
        }

        textSticker?.setText("Hello, world!")
        textSticker?.setTextColor(Color.BLACK)
        textSticker?.setAlignment(Layout.Alignment.ALIGN_CENTER)
        textSticker?.fitTextToBounds()

        stickerView!!.setOnStickerListener(object : StickerView.OnStickerListener {
            override fun onStickerClicked(sticker: Sticker) {
                Log.e("s", "clicked")
            }

            override fun onStickerDragFinished(sticker: Sticker) {
                Log.e("s", "dragFinished")
            }

            override fun onStickerDoubleTapped(sticker: Sticker) {
                Log.e("s", "doubleTapped")
            }

            override fun onStickerFliped(sticker: Sticker) {
                Log.e("s", "fliped")
            }

            // The cast means only TextSticker objects can be put in this view, or deleting one
            // throws.
            override fun onStickerDeleted(sticker: Sticker) {
                Toast.makeText(this@EditActivity, (sticker as TextSticker).text.toString(), Toast.LENGTH_SHORT).show()
            }

            override fun onStickerTouchedDown(sticker: Sticker) {
                Log.e("s", "touchDown")
            }

            override fun onStickerZoomFinished(sticker: Sticker) {
                Log.e("s", "zoomFinished")
            }

        })
        // Besides the listener above, a second listener gets operation events through
        // StickerEventListener.
        stickerView!!.setOnStickerOperationListener(StickerEventListener(this))

        // The horizontal text-tool strip sends its choices to ToolMenuListener, which is handed
        // this activity.
        rvText!!.adapter = TextToolAdapter(layoutInflater, ToolMenuListener(this))

    }

    override fun onDestroy() {
        // A save still running is cancelled so its result does not reach a destroyed activity. The
        // dialog is also dismissed before the window goes away.
        val presenter = editPresenter!!
        if (presenter.saveTask != null) {
            if (!presenter.saveTask!!.isCancelled) {
                presenter.saveTask?.cancel(true)
            }
        }
        presenter.view.hideProgress()
        super.onDestroy()
    }

    /**
     * Works as a toggle despite its name. A fully shown panel (translationY 0) slides down by its
     * height plus the navigation bar, and any other offset slides it back to 0. Callers check the
     * offset first when they only mean to hide or only mean to show.
     */
    fun hideStickerPanel() {
        val yValue =  if (ll_sticker!!.translationY == 0f) ll_sticker!!.height.toFloat() + DisplayUtils.getNavigationBarHeight(this) else 0f
        slideLayout(yValue, ll_sticker!!)
    }

    private fun hideTextPanels() {
        rvText!!.visibility = View.GONE
        llOpacity!!.visibility = View.GONE
        llShadow!!.visibility = View.GONE
        llSize!!.visibility = View.GONE
    }

    /**
     * Hides the sticker tools and alpha bar but leaves selectedImageView set, so the seek bar's
     * target is unchanged.
     */
    private fun hideStickerContent() {
        if (ll_sticker_content!!.visibility == View.VISIBLE) {
            ll_sticker_content!!.visibility = View.GONE
        }
        if (llSbAlpha!!.visibility == View.VISIBLE) {
            llSbAlpha!!.visibility = View.GONE
        }
    }

    fun setCategoriesAdapter(stickersModel: StickersModel) {
        // A new adapter is built on each call. Picks made in it reach IndexSelectListener with
        // this activity.
        rvStickerCategories!!.adapter = StickerCategoryAdapter(this, stickersModel, itemSize, IndexSelectListener(this))
    }

    override fun showStickers(stickersModel: StickersModel) {
        // Only stores the model. The panel is built on the next stickers tap.
        this.stickersModel = stickersModel
    }

    override fun showError(message: String) {
        val snackbar = Snackbar.make(findViewById<View>(R.id.fl_root)!!, message, Snackbar.LENGTH_SHORT)
        val snackbarView = snackbar.view
        val params = CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT, CoordinatorLayout.LayoutParams.MATCH_PARENT)
        // Places the snackbar 3.5 navigation-bar heights above the screen bottom. For example,
        // 1920 - (126 * 3.5 = 441) gives a top margin of 1479.
        val yPoint = resources.displayMetrics.heightPixels - (DisplayUtils.getNavigationBarHeight(this) * 3.5).toInt()
        params.setMargins(0, yPoint, 0, 0)
        snackbarView.layoutParams = params
        snackbar.show()
    }

    override fun showSubCategories(stickersModel: StickersModel) {
        this.overlaysModel = stickersModel
    }

    override fun showLoading(message: String) {
        // A dialog already showing is dismissed first, so the new message replaces the old one.
        if (progressDialog!!.isShowing) {
            progressDialog!!.dismiss()
        }
        progressDialog!!.setMessage(message)
        progressDialog!!.show()
    }

    override fun showStickerCategories(stickersModel: StickersModel) {
        // Cells are as wide as the screen minus the category column, split three ways: (1080 -
        // 216) / 3 = 288.
        rvStickerSubCategories!!.adapter = StickerAdapter(
            layoutInflater,
            stickersModel,
            (resources.displayMetrics.widthPixels - itemSize) / 3,
            currentStickerCategory,
            BitmapLoadListener(this)
        )
    }

    override fun showImage(path: String) {
        // The activity finishes, so Back from the effects screen skips this editor.
        startActivity(Intent(this, EffectsActivity::class.java)
            .putExtra("android.intent.extra.IMAGE_PATH", path))
        finish()
    }

    override fun showSticker(path: String) {
        startActivityForResult(Intent(this, StickerPaintActivity::class.java)
            .putExtra("android.intent.extra.IMAGE_PATH", path), 1)
    }

    override fun showStickerPath(path: String) {
        startActivityForResult(Intent(this, EraseCropActivity::class.java)
            .putExtra("android.intent.extra.IMAGE_PATH", path)
            .putExtra("android.intent.extra.REQUEST_MODE", true), 2)
    }

    /**
     * The caller owns the returned bitmap. Stickers lose their outlines and the selection look is
     * not restored afterwards.
     */
    fun captureCollage(): Bitmap {
        // Locking the StickerView during the capture keeps its handles and icons out of the saved
        // bitmap, and clearing backgrounds removes the selection outline from image stickers.
        stickerView!!.setLocked(true)
        for (i in 0 until flStickers!!.childCount) {
            flStickers!!.getChildAt(i).setBackgroundResource(0)
        }
        flSave!!.isDrawingCacheEnabled = true
        // The cache must be copied before it is turned off, because disabling it releases the
        // cache bitmap.
        val bitmap = Bitmap.createBitmap(flSave!!.drawingCache)
        flSave!!.isDrawingCacheEnabled = false
        // The copy is taken: after a failed save the text stickers can be edited again.
        stickerView!!.setLocked(false)
        return bitmap
    }

    override fun hideProgress() {
        if (progressDialog!!.isShowing) {
            progressDialog!!.dismiss()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both request codes work the same way: the file returned at the extra path is decoded
        // into whatever view is selected when the result arrives. A cancelled or empty result
        // leaves the view as it was.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            selectedImageView?.setImageBitmap(BitmapFactory.decodeFile(data.getStringExtra("android.intent.extra.IMAGE_PATH")))
        }
        if (requestCode == 2 && resultCode == Activity.RESULT_OK && data != null) {
            selectedImageView?.setImageBitmap(BitmapFactory.decodeFile(data.getStringExtra("android.intent.extra.IMAGE_PATH")))
        }
    }

    override fun onBackPressed() {
        // Back closes the open layer in order: first the sticker panel, then the frames grid, and
        // only then asks before leaving with unsaved changes.
        if (ll_sticker!!.translationY == 0f) {
            hideStickerPanel()
        } else if (flFrames!!.visibility == View.VISIBLE) {
            flFrames!!.visibility = View.GONE
        } else {
            val builder = AlertDialog.Builder(this)
            builder.setTitle("Are you sure want to exit?")
                .setMessage("All of the changes will lost..!")
                .setCancelable(false)
                .setPositiveButton("Exit", DialogInterface.OnClickListener { _, _ -> finish() })
                .setNegativeButton("Cancel", DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
            builder.create().show()
        }
    }

    private fun closePanels() {
        // The panel is only moved when it is fully shown, because hideStickerPanel would open a
        // closed panel.
        if (ll_sticker!!.translationY == 0f) {
            hideStickerPanel()
        }
        flFrames!!.visibility = View.GONE
        hideStickerContent()
        hideTextPanels()
    }

    /**
     * Resets the previous tab's icon by tag and its label to the normal text colour, then colours
     * the new label. The caller sets the highlighted icon for the new tab afterwards.
     */
    private fun selectTab(icon: ImageView, tv: TextView) {

        if (selectedTabIcon != null) {
            when (selectedTabIcon!!.tag) {
                "modi" -> ivModi!!.setImageResource(R.drawable.ic_stickers)
                "frames" -> ivFrames!!.setImageResource(R.drawable.ic_frames)
                "stickers" -> ivStickers!!.setImageResource(R.drawable.ic_stickers)
                "overlays" -> ivOverlays!!.setImageResource(R.drawable.ic_overlays)
                "text" -> ivText!!.setImageResource(R.drawable.ic_text)
                "next" -> ivNext!!.setImageResource(R.drawable.ic_next)
            }
        }

        selectedTabIcon = icon

        selectedTab?.setTextColor(primaryTextColor)
        tv.setTextColor(primaryColor)
        selectedTab = tv
    }

    /**
     * Adds the bitmap as a new top child, sized at its pixel width and height with 5 px padding
     * and centred in the canvas. It becomes the target of the sticker tools and alpha bar.
     */
    fun addSticker(bitmap: Bitmap) {
        // The new sticker is the selected one: the others lose their outline.
        for (i in 0 until flStickers!!.childCount) {
            flStickers!!.getChildAt(i).setBackgroundResource(0)
        }
        val imageView = ImageView(this)
        imageView.setImageBitmap(bitmap)
        imageView.setBackgroundResource(R.drawable.shape_sticker_background)
        // Touches on the new view go through ImageClickListener, which selects it.
        imageView.setOnTouchListener(EraseTouchListener(ImageClickListener()))
        imageView.setPadding(5, 5, 5, 5)

        val layoutParams = FrameLayout.LayoutParams(bitmap.width, bitmap.height)
        layoutParams.gravity = Gravity.CENTER

        flStickers!!.addView(imageView, layoutParams)

        if (ll_sticker_content!!.visibility == View.GONE) {
            ll_sticker_content!!.visibility = View.VISIBLE
        }

        selectedImageView = imageView

        if (llSbAlpha!!.visibility == View.GONE) {
            llSbAlpha!!.visibility = View.VISIBLE
        }

        sbAlpha!!.progress = imageView.imageAlpha
    }

    /**
     * Lets a touched sticker become the selected one through selectSticker. The view passed in
     * must be an ImageView.
     */
    inner class ImageClickListener : EraseTouchListener.Callback2 {
        override fun onImageClicked(v: View) {
            selectSticker(v as ImageView)
        }
    }

    companion object {
        /**
         * The same 250 ms slide is used for every panel movement, and it only changes
         * translationY, so layout is not redone.
         */
        private fun slideLayout(translationY: Float, layout: LinearLayout) {
            layout.animate().translationY(translationY).setDuration(250).start()
        }
    }
}
