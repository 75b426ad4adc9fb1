package com.telrania.modiselfie.effects.adapters;

import android.graphics.Bitmap;
import android.view.View;

import com.squareup.picasso.ac;
import com.squareup.picasso.t;

final class ThumbnailClickListener implements View.OnClickListener {

  @Override
  public final void onClick(View view) {
    if (viewHolder.e() >= 0) {
      t.a().a(this.adapter.bordersModel.imageUrl + this.adapter.bordersModel.borders.get(this.viewHolder.e()).image)
              .a((ac) new ac() {
                @Override
                public final void a(Bitmap bitmap) {
                  if (bitmap != null) {
                    adapter.clickListener.onBitmapSelected(bitmap);
                  }
                }
              });
    }
  }

  ThumbnailClickListener(ThumbnailAdapter adapter, ThumbnailAdapter.ThumbnailViewHolder viewHolder) {
    this.adapter = adapter;
    this.viewHolder = viewHolder;
  }

   final ThumbnailAdapter.ThumbnailViewHolder viewHolder;
  final ThumbnailAdapter adapter;
}
