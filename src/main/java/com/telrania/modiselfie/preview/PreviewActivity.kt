/*
 * Lets the user pick a selfie source, camera or gallery, and hands the chosen image path to
 * FreeCropActivity, closing this screen. Each button first checks its runtime permission through
 * the companion helpers; if it is missing, the permission is requested and
 * onRequestPermissionsResult retries the same action once granted. A camera shot is written to a
 * file whose path is kept in currentPhotoPath and saved across recreation, so onActivityResult can
 * still find it. A gallery pick comes back through onActivityResult and must decode as a non-GIF
 * bitmap before cropping.
 */
package com.telrania.modiselfie.preview

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import com.telrania.modiselfie.R
import com.telrania.modiselfie.ViewIds
import com.telrania.modiselfie.ads.NativeAdPresenter
import com.telrania.modiselfie.freecrop.FreeCropActivity
import com.esafirm.imagepicker.features.ImagePicker
import com.esafirm.imagepicker.model.Image
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale

class PreviewActivity : AppCompatActivity() {
    /**
     * Created lazily by getCachedView; maps view ids to the views found in the content layout.
     */
    private var viewCache: HashMap<Int, View?>? = null
    private var nativeAdLoader: NativeAdPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before any getCachedView call, since every lookup searches this layout.
        setContentView(R.layout.activity_preview)
        // A camera photo's path outlives a recreation of this screen while the camera app is up.
        currentPhotoPath = savedInstanceState?.getString(PHOTO_PATH)

        (getCachedView(ViewIds.DialogIds.fab_camera) as FloatingActionButton).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // When granted, the action runs at once. Otherwise the request below is answered
                // in onRequestPermissionsResult under REQUEST_CAMERA, which starts the capture if
                // the first result is granted.
                if (hasPermissions(
                        this@PreviewActivity,
                        Array<String>(1) { Manifest.permission.CAMERA }
                    )
                ) {
                    openCamera(this@PreviewActivity)
                    return
                }
                requestPermission(
                    this@PreviewActivity,
                    Array<String>(1) { Manifest.permission.CAMERA },
                    REQUEST_CAMERA
                )

            }
        })

        (getCachedView(ViewIds.DialogIds.fab_gallery) as FloatingActionButton).setOnClickListener {
            // Same flow as the camera button, answered under REQUEST_GALLERY, which opens the
            // picker.
            if (hasPermissions(
                    this@PreviewActivity,
                    Array<String>(1) { Manifest.permission.READ_EXTERNAL_STORAGE }
                )
            ) {
                openGallery(this@PreviewActivity)
                return@setOnClickListener
            }
            requestPermission(
                this@PreviewActivity,
                Array<String>(1) { Manifest.permission.READ_EXTERNAL_STORAGE },
                REQUEST_GALLERY
            )
        }

        // The ad container and unit id come from this layout and from resources, and the callback
        // overrides nothing. The presenter is released in onDestroy.
        nativeAdLoader = NativeAdPresenter(this, getCachedView(ViewIds.DialogIds.ll_native_ad) as LinearLayout, resources.getString(R.string.ad_mob_first_native), object : NativeAdPresenter.NativeAdCallback{

        })

    }

    /**
     * Codes 2 and 3 are matched in onRequestPermissionsResult; 1, 4 and 553 are matched in
     * onActivityResult. PHOTO_PATH is the bundle key for currentPhotoPath.
     */
    companion object PreviewState {
        private const val REQUEST_TAKE_PHOTO = 1
        private const val REQUEST_CAMERA = 2
        private const val REQUEST_GALLERY = 3
        private const val REQUEST_CROP_FAILED_PHOTO = 4
        private const val REQUEST_IMAGE_PICKER = 553
        private const val PHOTO_PATH = "currentPhotoPath"

        fun openCamera(activity: PreviewActivity) {
            activity.startCameraCapture()
        }

        fun openGallery(activity: PreviewActivity) {
            activity.openImagePicker()
        }

        /**
         * Returns false at the first permission not granted; an empty array gives true.
         */
        fun hasPermissions(activity: PreviewActivity, permissions: Array<String>): Boolean {
            for (permission in permissions) {
                if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false
                }
            }
            return true
        }

        fun requestPermission(activity: PreviewActivity,
                              permissions: Array<String>, requestCode: Int) {
            ActivityCompat.requestPermissions(activity, permissions, requestCode)
        }
    }

    /**
     * The path travels under the android.intent.extra.IMAGE_PATH extra. Because finish() removes
     * this screen, going back from the crop screen does not land here.
     */
    private fun startFreeCrop(imagePath: String) {
        startActivity(Intent(this, FreeCropActivity::class.java).putExtra("android.intent.extra.IMAGE_PATH", imagePath))
        finish()
    }

    private fun showSnackbar(message: String) {
        Snackbar.make(getCachedView(ViewIds.DialogIds.cl_root) as FrameLayout, message, Snackbar.LENGTH_SHORT).show()
    }

    /**
     * A stored null cannot be told apart from a miss, so an id absent from the layout is searched
     * again on each call. A view that is found, such as fab_camera, is served from the map from
     * the second call on.
     */
    private fun getCachedView(id: Int): View? {
        if (viewCache==null)
            viewCache = HashMap()

        val view = viewCache!![id]
        if (view==null){
            val foundView = findViewById<View>(id)
            viewCache!![id] = foundView
            return foundView
        }
        return view
    }

    private var currentPhotoPath: String? = null

    private fun openImagePicker() {
        ImagePicker.create(this).single().start()
    }

    /**
     * Does nothing when no app handles ACTION_IMAGE_CAPTURE. Passing EXTRA_OUTPUT makes the camera
     * write the full image into the FileProvider URI for the new file, so on success the picture
     * is at currentPhotoPath.
     */
    private fun startCameraCapture() {
        val pictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (pictureIntent.resolveActivity(packageManager) != null) {
            try {
                val image = createImageFile()
                if (image != null) {
                    pictureIntent.putExtra(
                        MediaStore.EXTRA_OUTPUT,
                        FileProvider.getUriForFile(
                            this,
                            "$packageName.provider", image
                        )
                    )
                    startActivityForResult(pictureIntent, REQUEST_TAKE_PHOTO)
                }
            } catch (e: IOException) {
                showSnackbar("Failed to launch camera")
            }
        }
    }

    @Throws(IOException::class)
    private fun createImageFile(): File {

        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        val imageFileName = "IMG_" + timeStamp + "_"
        val storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        // createTempFile puts random digits between the prefix and .jpg, giving IMG_, the
        // timestamp, an underscore, digits and then .jpg. Two shots within the same second
        // therefore still get distinct files.
        val image = File.createTempFile(
            imageFileName,  /* prefix */
            ".jpg",  /* suffix */
            storageDir /* directory */
        )

        // Set before the camera starts, so onActivityResult and onSaveInstanceState both see the
        // path being written.
        currentPhotoPath = image.absolutePath
        return image
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Only a successful picker result carrying data enters the else branch; every other result
        // falls through to the camera and crop checks below.
        if (resultCode != Activity.RESULT_OK || requestCode != REQUEST_IMAGE_PICKER || intent == null) {

        } else {
            try {
                val images: ArrayList<Image?>? = if (intent == null) null else intent.getParcelableArrayListExtra("selectedImages")
                val image: Image?
                if (images == null || images.isEmpty()) {
                    image = null
                } else {
                    image = images[0]
                }

                // Takes the last three characters as the extension, so /a/b.gif gives gif and is
                // rejected. A missing image, or a path shorter than three characters, throws and
                // is caught below with the same message.
                val extension: String = image!!.path.substring(image.path.length - 3)
                var valid = false
                if (!extension.equals("gif", true)) {
                    val options: BitmapFactory.Options = BitmapFactory.Options()
                    // If BitmapFactory cannot decode the file it sets outWidth to -1, so the size
                    // check fails and valid stays false.
                    BitmapFactory.decodeFile(image.path, options)
                    valid = if (options.outWidth > 0 && options.outHeight > 0) {
                        true
                    } else {
                        false
                    }
                }

                if (valid) {
                    startFreeCrop(image.path)
                } else {
                    showSnackbar("Unsupported image")
                }
            } catch (e: Exception) {
                showSnackbar("Unsupported image")
            }
        }

        if (requestCode==REQUEST_TAKE_PHOTO && resultCode==Activity.RESULT_OK){
            // With no saved path, the method returns here without cropping.
            startFreeCrop(currentPhotoPath ?: return)
        }
        // For REQUEST_CROP_FAILED_PHOTO results, success closes this screen, a cancel asks for
        // another image, and any other result code is ignored.
        if (requestCode!=REQUEST_CROP_FAILED_PHOTO){
            return
        }

        if (resultCode==Activity.RESULT_OK){
            finish()
            return
        }
        if (resultCode==Activity.RESULT_CANCELED){
            showSnackbar("Failed to detect face, Please select other image")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Pairs with the restore in onCreate, keeping the pending camera file's path through
        // recreation.
        outState.putString(PHOTO_PATH, currentPhotoPath)
    }

    override fun onDestroy() {
        // Releases the presenter built in onCreate; the null check covers a destruction before it
        // was created.
        nativeAdLoader?.destroy()
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode){
            REQUEST_CAMERA -> {
                // Only the first result is read, matching the single permission requested. An
                // interrupted request gives an empty array, and then nothing happens.
                if (grantResults.isNotEmpty() && grantResults[0]==PackageManager.PERMISSION_GRANTED)
                    startCameraCapture()
            }
            REQUEST_GALLERY -> {
                if (grantResults.isNotEmpty() && grantResults[0]==PackageManager.PERMISSION_GRANTED)
                    openImagePicker()
            }
        }
    }
}
