/*
 * Stamps a watermark into the bottom-right corner of a bitmap, saves the result as a timestamped
 * PNG in a folder named after the app inside the public Pictures directory, and registers it with
 * MediaStore so galleries can list it. doInBackground builds the stamped copy and hands it to
 * saveToGallery, whose path, or null on any failure, reaches the callback on the main thread.
 */
package com.telrania.modiselfie.save;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;

import com.telrania.modiselfie.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.sql.Timestamp;
import java.util.Date;

import kotlin.jvm.internal.Intrinsics;

public final class SaveImageTask extends AsyncTask {
    /**
     * Held weakly so a pending save does not keep the context alive; both background steps throw
     * if it is gone.
     */
    private WeakReference<Context> contextRef;
    /**
     * May be null, and onPostExecute then reports nothing.
     */
    private SaveCallback callback;

    public SaveImageTask() {
    }

    public SaveImageTask(Context context, SaveCallback saveCallback) {
        this();
        Intrinsics.checkParameterIsNotNull(context, "context");
        contextRef = new WeakReference<>(context);
        callback = saveCallback;
    }

    private final String saveToGallery(Bitmap bitmap) {
        Context context;
        File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        WeakReference weakReference = contextRef;
        if (weakReference != null) {
            context = (Context) weakReference.get();
        } else {
            context = null;
        }
        if (context == null) {
            Intrinsics.throwNpe();
        }
        Intrinsics.checkExpressionValueIsNotNull(context, "mWeakReference?.get()!!");
        File file2 = new File(file, context.getResources().getString(R.string.app_name));
        // Returns null if the app folder cannot be created.
        if (file2.exists() || file2.mkdirs()) {
            // The name is Timestamp.toString, containing spaces and colons, plus .png.
            File file3 = new File(file2.getAbsolutePath() + File.separator + new Timestamp(new Date().getTime()).toString() + ".png");
            try {
                // createNewFile is false when a file of that name already exists, which gives
                // null.
                if (file3.createNewFile()) {
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                    try (FileOutputStream fileOutputStream = new FileOutputStream(file3)) {
                        fileOutputStream.write(byteArrayOutputStream.toByteArray());
                    }
                    String absolutePath2 = file3.getAbsolutePath();
                    Intrinsics.checkExpressionValueIsNotNull(absolutePath2, "file.absolutePath");
                    ContentValues contentValues = new ContentValues();
                    // datetaken, mime_type and _data are MediaStore column names; _data points the
                    // entry at the file just written.
                    contentValues.put("datetaken", Long.valueOf(System.currentTimeMillis()));
                    contentValues.put("mime_type", "image/png");
                    contentValues.put("_data", absolutePath2);
                    WeakReference weakReference2 = contextRef;
                    Context context2 = null;
                    if (weakReference2 != null) {
                        context2 = (Context) weakReference2.get();
                    }
                    if (context2 == null) {
                        Intrinsics.throwNpe();
                    }
                    Intrinsics.checkExpressionValueIsNotNull(context2, "mWeakReference?.get()!!");
                    Context applicationContext = context2.getApplicationContext();
                    Intrinsics.checkExpressionValueIsNotNull(applicationContext, "mWeakReference?.get()!!.applicationContext");
                    // Uses the application context for the content resolver; the returned Uri is
                    // not kept.
                    applicationContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    return file3.getAbsolutePath();
                }
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    @Override
    public final Object doInBackground(Object[] objArr) {
        Bitmap[] bitmapArr = (Bitmap[]) objArr;
        Intrinsics.checkParameterIsNotNull(bitmapArr, "bitmaps");
        Bitmap bitmap = bitmapArr[0];
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // A blank bitmap of the same size and config receives the original plus the watermark,
        // leaving the input untouched.
        Bitmap createBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        WeakReference weakReference = contextRef;
        Context context = null;
        if (weakReference != null) {
            context = (Context) weakReference.get();
        }
        if (context == null) {
            Intrinsics.throwNpe();
        }
        Intrinsics.checkExpressionValueIsNotNull(context, "mWeakReference?.get()!!");
        Bitmap decodeResource = BitmapFactory.decodeResource(context.getResources(), R.drawable.image_water_mark);
        Intrinsics.checkExpressionValueIsNotNull(decodeResource, "fg");
        // The watermark is scaled to a third of the image width, keeping its aspect ratio: for a
        // 1080 px wide image and a 300 x 100 watermark, the width is 360 and the height 360 / 3 =
        // 120. The third is taken by integer division.
        Bitmap createScaledBitmap = Bitmap.createScaledBitmap(decodeResource, bitmap.getWidth() / 3, (int) ((((float) (bitmap.getWidth() / 3)) / (((float) decodeResource.getWidth()) / ((float) decodeResource.getHeight()))) + 0.0f), false);
        Canvas canvas = new Canvas(createBitmap);
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
        int height = bitmap.getHeight();
        Intrinsics.checkExpressionValueIsNotNull(createScaledBitmap, "fg");
        // Aligns the watermark's bottom-right corner with the image's: for a 1080 x 1920 image
        // with a 360 x 120 mark, it is drawn at (720, 1800).
        canvas.drawBitmap(createScaledBitmap, (float) (bitmap.getWidth() - createScaledBitmap.getWidth()), (float) (height - createScaledBitmap.getHeight()), paint);
        Intrinsics.checkExpressionValueIsNotNull(createBitmap, "bitmap");
        return saveToGallery(createBitmap);
    }

    @Override
    public final void onPostExecute(Object obj) {
        String path = (String) obj;
        // path is null when saving failed, and the callback receives that null.
        super.onPostExecute(path);
        if (callback != null) {
            callback.onImageSaved(path);
        }
    }

    public interface SaveCallback {
        void onImageSaved(String path);
    }
}
