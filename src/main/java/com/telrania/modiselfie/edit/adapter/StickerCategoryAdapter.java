package com.telrania.modiselfie.edit.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrania.modiselfie.R;
import com.telrania.modiselfie.network.DisplayUtils;
import com.telrania.modiselfie.networking.model.StickersModel;
import com.squareup.picasso.Picasso;

/**
 * @class StickerCategoryAdapter
 * @brief adapter class
 */
public final class StickerCategoryAdapter extends RecyclerView.Adapter {
    /**
     * @property context
     * @brief context
     */
    final Context context;
    /**
     * @property stickersModel
     * @brief sticker model
     */
    final StickersModel stickersModel;
    /**
     * @property size
     * @brief size
     */
    final int size;

    /**
     * @property listener
     * @brief click listener
     */
    final OnCategoryClickListener listener;

    /**
     * @class CategoryViewHolder
     * @brief holds views
     */
    public final class CategoryViewHolder extends RecyclerView.ViewHolder {

        /**
         * @property imageView
         * @brief preview
         */
        final ImageView imageView;

        /**
         * @fn CategoryViewHolder
         * @brief constructor
         * @param view - view
         */
        public CategoryViewHolder(View view) {
            super(view);
            imageView = (ImageView) view;
            ViewGroup.MarginLayoutParams params =
                    new ViewGroup.MarginLayoutParams(size, size);
            int padding = DisplayUtils.dpToPx(5, context);
            imageView.setLayoutParams(params);
            imageView.setPadding(padding,
                    padding, padding, padding);
        }
    }

    /**
     * @interface OnCategoryClickListener
     * @brief click listener
     */
    public interface OnCategoryClickListener {
        /**
         * @fn onCategoryClick
         * @brief click event handler
         * @param id - category id
         */
        void onCategoryClick(int id);
    }

    int selectedPosition;

    /**
     * @fn StickerCategoryAdapter
     * @brief constructor
     * @param context - activity context
     * @param stickersModel - model of sticker
     * @param size - dimen
     * @param listener - click listener
     */
    public StickerCategoryAdapter(Context context, StickersModel stickersModel,
                                  int size, OnCategoryClickListener listener) {
        super();
        this.context = context;
        this.stickersModel = stickersModel;
        this.size = size;
        this.listener = listener;
    }

    @Override
    public final int getItemCount() {
        return stickersModel.categories.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryViewHolder(new ImageView(context));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Picasso.get()
                .load(stickersModel.imageUrl + stickersModel.categories.get(position).image)
                .into(((CategoryViewHolder) viewHolder).imageView);
        ((CategoryViewHolder) viewHolder)
                .imageView.setOnClickListener(new CategoryClickListener(this, (CategoryViewHolder) viewHolder));
        ((CategoryViewHolder) viewHolder).imageView.setBackgroundResource(
                selectedPosition == position ? R.drawable.shape_sticker_category_background : 0);
    }
}
