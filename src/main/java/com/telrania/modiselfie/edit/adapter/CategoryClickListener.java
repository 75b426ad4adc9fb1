package com.telrania.modiselfie.edit.adapter;

import android.view.View;

/**
 * @class CategoryClickListener
 * @brief click listener of a sticker category
 */
final class CategoryClickListener implements View.OnClickListener {

    /**
     * @property adapter
     * @brief adapter
     */
    final StickerCategoryAdapter adapter;
    /**
     * @property holder
     * @brief holder
     */
    final StickerCategoryAdapter.CategoryViewHolder holder;

    /**
     * @fn CategoryClickListener
     * @brief constructor
     * @param adapter - adapter
     * @param holder - holder
     */
    CategoryClickListener(StickerCategoryAdapter adapter, StickerCategoryAdapter.CategoryViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        if (holder.getAdapterPosition() >= 0) {
            if (adapter.listener != null) {
                adapter.listener.onCategoryClick(Integer.parseInt(adapter.stickersModel.categories.get(holder.getAdapterPosition()).refCode));
            }
            adapter.selectedPosition = holder.getAdapterPosition();
            adapter.notifyDataSetChanged();
        }
    }
}
