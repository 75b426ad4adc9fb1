package com.telrania.modiselfie.edit.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrania.modiselfie.ResourceIds;
import com.telrania.modiselfie.network.DisplayUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public final class ImageAdapter extends RecyclerView.Adapter {

    /**
     * @property context
     * @brief context
     */
    final Context context;
    /**
     * @property size
     * @brief item size
     */
    final int size;
    /**
     * @property listener
     * @brief on image click listener
     */
    final OnImageClickListener listener;
    /**
     * @property showImages
     * @brief whether image ids or placeholder ids are shown
     */
    boolean showImages;
    /**
     * @property padding
     * @brief item padding
     */
    int padding;

    /**
     * @class ImageViewHolder
     * @brief ViewHolder class
     */
    public final class ImageViewHolder extends RecyclerView.ViewHolder {

        /**
         * @property imageView
         * @brief imageView
         */
        final ImageView imageView;

        /**
         * @fn ImageViewHolder
         * @brief constructor
         * @param view - view
         */
        public ImageViewHolder(View view) {
            super(view);
            imageView = (ImageView) view;
            imageView.setLayoutParams(
                    new ViewGroup.LayoutParams(size / 2, size / 2));
            padding = DisplayUtils.dpToPx(5, context);
            imageView.setPadding(padding, padding, padding, padding);
        }
    }

    /**
     * @fn ImageAdapter
     * @brief constructor
     * @param context - context
     * @param size - size
     * @param onClickListener - click listener
     */
    public ImageAdapter(Context context, int size, OnImageClickListener onClickListener) {
        this.context = context;
        this.size = size;
        this.listener = onClickListener;
        this.showImages = true;
        padding = 5;
    }

    @Override
    public final int getItemCount() {
        return showImages ? ResourceIds.getImageIds().length :
                ResourceIds.getPlaceholderIds().length;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(new ImageView(context));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        RequestCreator request;
        if (showImages) {
            request = Picasso.get()
                    .load(ResourceIds.getImageIds()[position]);
        } else {
            request = Picasso.get()
                    .load(ResourceIds.getPlaceholderIds()[position]);
        }
        request.resize(size / 2, size / 2)
                .into(((ImageViewHolder) viewHolder).imageView);
        ((ImageViewHolder) viewHolder).imageView
                .setOnClickListener(new ImageClickListener(this, (ImageViewHolder) viewHolder));
    }

    /**
     * @fn setShowImages
     * @brief set show images
     * @param showImages - boolean
     */
    public final void setShowImages(boolean showImages) {
        this.showImages = showImages;
        notifyDataSetChanged();
    }

    /**
     * @interface OnImageClickListener
     * @brief click listener
     */
    public interface OnImageClickListener {

        /**
         * @fn onImageClick
         * @brief click listener
         * @param resId - resId
         * @param showImages - whether image ids were shown
         */
        void onImageClick(int resId, boolean showImages);
    }
}
