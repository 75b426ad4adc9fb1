package com.telrania.modiselfie.edit.adapter;

import android.view.View;

import com.telrania.modiselfie.ResourceIds;

/**
 * @class ImageClickListener
 * @brief click listener
 */
final class ImageClickListener implements View.OnClickListener {

    /**
     * @property adapter
     * @brief adapter
     */
    final ImageAdapter adapter;
    /**
     * @property holder
     * @brief holder
     */
    final ImageAdapter.ImageViewHolder holder;

    /**
     * @fn ImageClickListener
     * @brief constructor
     * @param adapter - adapter
     * @param holder - holder
     */
    ImageClickListener(ImageAdapter adapter, ImageAdapter.ImageViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        if (holder.getAdapterPosition() >= 0) {
            if (adapter.showImages) {
                adapter.listener.onImageClick(ResourceIds.getImageIds()[holder.getAdapterPosition()],
                        adapter.showImages);
            } else {
                adapter.listener.onImageClick(ResourceIds.getPlaceholderIds()[holder.getAdapterPosition()],
                        adapter.showImages);
            }
        }
    }
}
