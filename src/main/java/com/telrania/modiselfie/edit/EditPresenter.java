package com.telrania.modiselfie.edit;

import android.content.Context;
import android.graphics.Bitmap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import com.telrania.modiselfie.networking.model.StickersModel;
import com.telrania.modiselfie.networking.request.StickersLoader;
import com.telrania.modiselfie.save.EraseTask;

public final class EditPresenter {

    /**
     * @property view
     * @brief view
     */
    final EditView view;
    /**
     * @property saveTask
     * @brief save task
     */
    EraseTask saveTask;

    /**
     * @param view -
     * @fn EditPresenter
     * @brief constructor
     */
    public EditPresenter(EditView view) {
        this.view = view;
    }

    /**
     * @fn loadStickers
     * @brief load stickers
     * @param id -
     */
    public final void loadStickers(int id) {
        view.showLoading("loading...");
        new StickersLoader(id, new StickersLoader.Listener() {
            @Override
            public final void onResult(StickersModel model) {
                if (model != null) {
                    view.showStickerCategories(model);
                } else {
                    view.showError("failed to retrieve images, Try again");
                }
                view.hideProgress();
            }

            @Override
            public final void onError(String error) {
                view.hideProgress();
                view.showError("failed to retrieve images, Try again");
            }
        });
    }

    /**
     * @fn saveImage
     * @brief save image and show the result
     * @param bitmap -
     * @param context -
     */
    public final void saveImage(Bitmap bitmap, Context context) {
        saveImageWithCallback(bitmap, context, path -> {
            view.showImage(path);
            return Unit.INSTANCE;
        });
    }

    /**
     * @fn saveImageWithCallback
     * @brief save image
     * @param bitmap - bitmap
     * @param context - context
     * @param callback - callback
     */
    final void saveImageWithCallback(Bitmap bitmap, Context context, final Function1<? super String, Unit> callback) {
        view.showLoading("processing...");
        saveTask = new EraseTask(context, "main", new EraseTask.OnSaveFinishedListener() {
            @Override
            public final void onSavingFinished(String path) {
                view.hideProgress();
                if (path != null) {
                    callback.invoke(path);
                } else {
                    view.showError("failed to process image");
                }
            }
        });
        if (saveTask != null) {
            saveTask.execute(new Bitmap[]{bitmap});
        }
    }

    /**
     * @interface EditView
     * @brief editActivity view
     */
    public interface EditView {

        /**
         * @fn showImage
         * @brief show the edited image in editActivity
         * @param path - resultant image path
         */
        void showImage(String path);

        /**
         * @fn showLoading
         * @brief show progress
         * @param message - message
         */
        void showLoading(String message);

        /**
         * @fn hideProgress
         * @brief hide progress
         */
        void hideProgress();

        /**
         * @fn showError
         * @brief show error
         * @param message - error message
         */
        void showError(String message);

        /**
         * @fn showStickerCategories
         * @brief show sticker categories
         * @param stickersModel - model
         */
        void showStickerCategories(StickersModel stickersModel);

        /**
         * @fn showSubCategories
         * @brief show sub categories
         * @param subModel - sub model
         */
        void showSubCategories(StickersModel subModel);

        /**
         * @fn showStickerPath
         * @brief show sticker path
         * @param path - sticker path
         */
        void showStickerPath(String path);

        /**
         * @fn showStickers
         * @brief show stickers
         * @param stickersModel - model
         */
        void showStickers(StickersModel stickersModel);

        /**
         * @fn showSticker
         * @brief show sticker
         * @param path - sticker path
         */
        void showSticker(String path);
    }

    /**
     * @class Companion
     * @brief companion holder
     */
    public static final class Companion {
        private Companion() {
        }
    }

    public static final Companion Companion = new Companion();
}
