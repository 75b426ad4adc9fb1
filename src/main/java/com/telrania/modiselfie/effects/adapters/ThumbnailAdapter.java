/*
 * Lists the borders in a BordersModel as full-width image rows 100dp high. Each image is loaded by
 * Picasso from the model's imageUrl joined with the border's image name. A tap is handled by
 * ThumbnailClickListener, which loads the full bitmap and passes it to clickListener. The model is
 * fixed at construction; a null border list shows an empty list.
 */
package com.telrania.modiselfie.effects.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrania.modiselfie.network.DisplayUtils;
import com.telrania.modiselfie.networking.model.BordersModel;
import com.squareup.picasso.Picasso;

import java.util.List;

public final class ThumbnailAdapter extends RecyclerView.Adapter {

  public interface ThumbnailSelectListener {
    void onBitmapSelected(Bitmap bitmap);
  }

  public final class ThumbnailViewHolder extends RecyclerView.ViewHolder {
    final ImageView imageView;

    /**
     * The holder is an inner class so that it can read the adapter's context to convert dp to
     * pixels.
     */
    public ThumbnailViewHolder(View view) {
      super(view);
      this.imageView = (ImageView) view;
      int size = DisplayUtils.dpToPx(100, ThumbnailAdapter.this.context);
      // Width follows the parent and height is fixed at 100dp, with 5dp margins on all sides.
      ViewGroup.MarginLayoutParams params =new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size);
      int spacing = DisplayUtils.dpToPx(5, ThumbnailAdapter.this.context);
      params.setMargins(spacing, spacing, spacing, spacing);
      this.imageView.setLayoutParams(params);
    }
  }

  @Override
  public final int getItemCount() {
    List<BordersModel.BordersArray> borders = this.bordersModel.borders;
    // A null border list gives zero items, so onBindViewHolder is never asked for a position.
    return (borders != null)? borders.size() : 0;
  }

  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    // Each row is a bare ImageView built in code, with no layout to inflate.
    return new ThumbnailViewHolder(new ImageView(this.context));
  }

  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    ThumbnailViewHolder thumbnailViewHolder = (ThumbnailViewHolder) holder;
    if (this.getItemCount() > 0 && this.bordersModel.borders != null) {
      Picasso picasso = Picasso.get();
      String imageUrl = this.bordersModel.imageUrl;
      BordersModel.BordersArray border = this.bordersModel.borders.get(position);
      // The URL is plain concatenation, so imageUrl must already end with any separator the border
      // names need.
      picasso.load(imageUrl + border.image).into(thumbnailViewHolder.imageView);
      // The listener keeps the holder, not the position, so the position is read when the tap
      // happens.
      thumbnailViewHolder.imageView.setOnClickListener(new ThumbnailClickListener(this, thumbnailViewHolder));
    }
  }

  public ThumbnailAdapter(Context context, BordersModel bordersModel, ThumbnailSelectListener clickListener) {
    super();
    this.context = context;
    this.bordersModel = bordersModel;
    this.clickListener = clickListener;
  }

  final Context context;
  final ThumbnailSelectListener clickListener;
  final BordersModel bordersModel;

}
