/*
 * Runs the border download and image save for an EffectsView, showing a loading message first and
 * then hiding it. Each outcome goes to the view as either a result or an error string. The view is
 * fixed at construction, and the latest task of each kind is kept in a field.
 */
package com.telrania.modiselfie.effects;

import android.content.Context;
import android.graphics.Bitmap;

import com.telrania.modiselfie.save.SaveImageTask;
import com.telrania.modiselfie.networking.model.BordersModel;
import com.telrania.modiselfie.networking.request.BordersLoader;

public final class EffectsPresenter {

  public final void applyEffect(int position) {
    this.view.showLoading("loading...");
    this.loadTask = new BordersLoader(position, new BordersLoader.Listener() {
      @Override
      public final void onResult(BordersModel bordersModel) {
        view.hideLoading();
        // A null model counts as a failure and reports the same kind of error as onError.
        if (bordersModel != null) {
          view.showEffects(bordersModel);
          return;
        }
        view.showError("Server error");
      }

      @Override
      public final void onError(String message) {
        view.hideLoading();
        view.showError("Server Error");
      }
    });
  }

  public final void saveImage(Bitmap bitmap, Context context) {
    this.view.showLoading("saving image...");
    this.saveTask = new SaveImageTask(context, new SaveImageTask.SaveCallback() {
      @Override
      public final void onImageSaved(String path) {
        view.hideLoading();
        // A null path means the save failed, so the view gets an error instead of a saved file.
        if (path != null) {
          view.showSavedImage(path);
          return;
        }
        view.showError("Failed to save image");
      }
    });
    // The task runs asynchronously with the bitmap as its only parameter, and the callback above
    // reports the result.
    SaveImageTask saveImageTask = this.saveTask;
    if (saveImageTask != null) {
      saveImageTask.execute(new Bitmap[]{bitmap});
    }
  }

  public interface EffectsView {
    void hideLoading();

    void showLoading(String message);

    void showEffects(BordersModel model);

    void showSavedImage(String fileName);

    void showError(String error);
  }

  public EffectsPresenter(EffectsView view) {
    this.view = view;
  }

  /**
   * These fields hold the most recent task of each kind and are replaced on every call.
   */
  SaveImageTask saveTask;
  BordersLoader loadTask;

  final EffectsView view;
}
