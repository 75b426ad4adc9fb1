/*
 * Handles a tap on a border thumbnail by loading the same image again through Picasso into a
 * Target. A non-null bitmap goes to the adapter's ThumbnailSelectListener. A failed load produces
 * no callback.
 */
package com.telrania.modiselfie.effects.adapters;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

final class ThumbnailClickListener implements View.OnClickListener {

  @Override
  public final void onClick(View view) {
    // A negative adapter position means the holder is not bound to a row at this moment, so the
    // tap is ignored.
    if (viewHolder.getAdapterPosition() >= 0) {
      // Picasso holds a Target weakly: the field keeps it until the bitmap is delivered.
      this.target = new Target() {
                @Override
                public final void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                  if (bitmap != null) {
                    adapter.clickListener.onBitmapSelected(bitmap);
                  }
                }

                // Failures are silent, and the listener hears nothing.
                @Override
                public final void onBitmapFailed(Exception e, Drawable errorDrawable) {
                }

                @Override
                public final void onPrepareLoad(Drawable placeHolderDrawable) {
                }
              };
      Picasso.get().load(this.adapter.bordersModel.imageUrl + this.adapter.bordersModel.borders.get(this.viewHolder.getAdapterPosition()).image)
              .into(this.target);
    }
  }

  ThumbnailClickListener(ThumbnailAdapter adapter, ThumbnailAdapter.ThumbnailViewHolder viewHolder) {
    this.adapter = adapter;
    this.viewHolder = viewHolder;
  }

   final ThumbnailAdapter.ThumbnailViewHolder viewHolder;
  final ThumbnailAdapter adapter;
  /**
   * A second tap before delivery replaces this field, so only the newest Target is kept alive
   * here.
   */
  private Target target;
}
