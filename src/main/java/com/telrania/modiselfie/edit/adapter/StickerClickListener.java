package com.telrania.modiselfie.edit.adapter;

import android.view.View;

import com.squareup.picasso.Picasso;

/**
 * @class StickerClickListener
 * @brief click listener
 */
final class StickerClickListener implements View.OnClickListener {

    /**
     * @property adapter
     * @brief adapter
     */
    final StickerAdapter adapter;
    /**
     * @property holder
     * @brief holder
     */
    final StickerAdapter.StickerViewHolder holder;

    /**
     * @fn StickerClickListener
     * @brief constructor
     * @param adapter - adapter
     * @param holder - holder
     */
    StickerClickListener(StickerAdapter adapter, StickerAdapter.StickerViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }


    @Override
    public final void onClick(View view) {
        if (holder.getAdapterPosition() >= 0) {
            Picasso.get()
                    .load(adapter.model.imageUrl + adapter.model.categories.get(holder.getAdapterPosition()).image)
                    .into(adapter.pendingLoad = new StickerLoadCallback(this));
        }
    }
}
