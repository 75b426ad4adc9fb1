/*
 * Writes a bitmap as a PNG into a folder under the app's private files directory on an AsyncTask
 * background thread and hands the resulting path to a listener. The constructor reads, from shared
 * preferences, the path saved earlier for this folder: "main" uses one key and any other folder
 * name uses another. If that file still exists it is overwritten in place; otherwise a new
 * timestamped file is created and its path stored under the same key, so repeated saves reuse one
 * file per key. Any failure gives the listener null.
 */
package com.telrania.modiselfie.save;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.telrania.modiselfie.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.sql.Timestamp;
import java.util.Date;

import kotlin.jvm.internal.Intrinsics;

public final class EraseTask extends AsyncTask {
    public static final Companion Companion = new Companion((byte) 0);
    /**
     * Held weakly so the task does not keep the context alive, but the constructor and saveBitmap
     * throw if it has been collected.
     */
    private WeakReference<Context> contextRef;
    private SharedPreferences preferences;
    private OnSaveFinishedListener callback;
    private String directory = "main";
    /**
     * Read once at construction; null when nothing was stored under the key.
     */
    private String savedPath;

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }
    }

    public EraseTask() {
    }

    /**
     * Throws if any argument is null.
     */
    public EraseTask(Context context, String dir, OnSaveFinishedListener onSaveFinishedListener) {
        this();
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(dir, "dir");
        Intrinsics.checkParameterIsNotNull(onSaveFinishedListener, "callback");
        contextRef = new WeakReference<>(context);
        callback = onSaveFinishedListener;
        directory = dir;
        WeakReference weakReference = contextRef;
        if (weakReference == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mWeakReference");
        }
        Object obj = weakReference.get();
        if (obj == null) {
            Intrinsics.throwNpe();
        }
        Context context2 = (Context) obj;
        WeakReference weakReference1 = contextRef;
        if (weakReference1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mWeakReference");
        }
        Object obj2 = weakReference1.get();
        if (obj2 == null) {
            Intrinsics.throwNpe();
        }
        Intrinsics.checkExpressionValueIsNotNull(obj2, "mWeakReference.get()!!");
        // Mode 0 is Context.MODE_PRIVATE; the preference file name comes from a string resource.
        SharedPreferences sharedPreferences = context2.getSharedPreferences(((Context) obj2).getResources().getString(R.string.preference_file_key), 0);
        Intrinsics.checkExpressionValueIsNotNull(sharedPreferences, "mWeakReference.get()!!.g…xt.MODE_PRIVATE\n        )");
        preferences = sharedPreferences;
        String string;
        // Only the exact name "main" picks path_key; every other folder shares path_key_other.
        if (Intrinsics.areEqual(dir, "main")) {
            SharedPreferences sharedPreferences2 = preferences;
            if (sharedPreferences2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mSharedPreferences");
            }
            WeakReference weakReference2 = contextRef;
            if (weakReference2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mWeakReference");
            }
            Object obj3 = weakReference2.get();
            if (obj3 == null) {
                Intrinsics.throwNpe();
            }
            Intrinsics.checkExpressionValueIsNotNull(obj3, "mWeakReference.get()!!");
            string = sharedPreferences2.getString(((Context) obj3).getResources().getString(R.string.path_key), null);
        } else {
            SharedPreferences sharedPreferences3 = preferences;
            if (sharedPreferences3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mSharedPreferences");
            }
            WeakReference weakReference3 = contextRef;
            if (weakReference3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mWeakReference");
            }
            Object obj4 = weakReference3.get();
            if (obj4 == null) {
                Intrinsics.throwNpe();
            }
            Intrinsics.checkExpressionValueIsNotNull(obj4, "mWeakReference.get()!!");
            string = sharedPreferences3.getString(((Context) obj4).getResources().getString(R.string.path_key_other), null);
        }
        savedPath = string;
    }

    public interface OnSaveFinishedListener {
        void onSavingFinished(String path);
    }

    /**
     * Only the first bitmap is written; an empty array throws at bitmapArr[0], outside the try.
     */
    private final String saveBitmap(Bitmap... bitmapArr) {
        Intrinsics.checkParameterIsNotNull(bitmapArr, "bitmaps");
        Object obj = contextRef.get();
        if (obj == null) {
            Intrinsics.throwNpe();
        }
        Intrinsics.checkExpressionValueIsNotNull(obj, "mWeakReference.get()!!");
        File filesDir = ((Context) obj).getFilesDir();
        File file = new File(filesDir, directory);
        try {
            // If the folder neither exists nor can be created, null is returned.
            if (file.exists() || file.mkdirs()) {
                if (savedPath != null) {
                    String str2 = savedPath;
                    if (str2 == null) {
                        Intrinsics.throwNpe();
                    }
                    File file2 = new File(str2);
                    // A stored path whose file was deleted falls through to creating a new file,
                    // whose path then overwrites the preference.
                    if (file2.exists()) {
                        // Overwrites the existing file and leaves the stored path unchanged.
                        writeBitmap(file2, bitmapArr[0]);
                        return file2.getAbsolutePath();
                    }
                }
                Bitmap bitmap = bitmapArr[0];
                StringBuilder sb = new StringBuilder();
                sb.append(file.getAbsolutePath());
                sb.append(File.separator);
                // Timestamp.toString gives the date and time with spaces, colons and fractional
                // seconds, followed directly by Image.png.
                sb.append(new Timestamp(new Date().getTime()).toString());
                sb.append("Image.png");
                File file3 = new File(sb.toString());
                // createNewFile returns false if the name already exists, which ends in null.
                if (file3.createNewFile()) {
                    writeBitmap(file3, bitmap);
                    String absolutePath = file3.getAbsolutePath();
                    Intrinsics.checkExpressionValueIsNotNull(absolutePath, "file.absolutePath");
                    SharedPreferences sharedPreferences = preferences;
                    if (sharedPreferences == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mSharedPreferences");
                    }
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    // Same key choice as in the constructor, so the next task for this folder
                    // finds this file.
                    String string = Intrinsics.areEqual(directory, "main") ? contextRef.get().getResources().getString(R.string.path_key) : contextRef.get().getResources().getString(R.string.path_key_other);
                    edit.putString(string, absolutePath);
                    // apply writes the preference asynchronously; the return does not wait for it.
                    edit.apply();
                    return file3.getAbsolutePath();
                }
            }
        } catch (IOException | SecurityException unused) {
        }
        return null;
    }

    @Override
    public final Object doInBackground(Object[] objArr) {
        // Runs on the background thread; its return value reaches onPostExecute.
        return saveBitmap((Bitmap[]) objArr);
    }

    @Override
    public final void onPostExecute(Object obj) {
        String path = (String) obj;
        super.onPostExecute(path);
        if (callback != null) {
            // Runs on the main thread; path is null if saving failed.
            callback.onSavingFinished(path);
        }
    }

    /**
     * Compresses to PNG in memory, then writes all bytes at once; PNG is lossless, so the quality
     * of 100 has no effect. A null bitmap writes nothing, which leaves a newly created file empty.
     */
    private static void writeBitmap(File file, Bitmap bitmap) throws IOException {
        if (bitmap != null) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                fileOutputStream.write(byteArrayOutputStream.toByteArray());
            }
        }
    }
}
