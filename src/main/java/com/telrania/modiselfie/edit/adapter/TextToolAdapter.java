/*
 * Lists text-editing tool icons in a RecyclerView. Each row inflates item_rv_text, and Picasso
 * loads the drawable at the row's position from a fixed array of nine icon ids. A tap reports the
 * row position to the listener, not the icon id, so the order of iconIds decides which index means
 * which tool.
 */
package com.telrania.modiselfie.edit.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrania.modiselfie.R;
import com.squareup.picasso.Picasso;

public final class TextToolAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    private OnTextToolClickListener listener;

    public TextToolAdapter(LayoutInflater inflater, OnTextToolClickListener listener) {
        this.inflater = inflater;
        this.listener = listener;
    }

    /**
     * @property iconIds
     * @brief array of tool icon ids
     */
    private final int[] iconIds = {
            R.drawable.ic_text_add, R.drawable.ic_text_bold, R.drawable.ic_text_italic, R.drawable.ic_text_underline,
            R.drawable.ic_text_font, R.drawable.ic_text_color, R.drawable.ic_text_size,
            R.drawable.ic_text_shadow, R.drawable.ic_text_opacity
    };

    /**
     * @class TextToolViewHolder
     * @brief tool icon view
     */
    final class TextToolViewHolder extends RecyclerView.ViewHolder {

        /**
         * @property imageView
         * @brief image preview
         */
        private final ImageView imageView;

        /**
         * @fn TextToolViewHolder
         * @brief TextToolViewHolder
         * @param view - view
         */
        TextToolViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.image_rv_text);
        }
    }

    /**
     * @fn handleClick
     * @brief click listener
     * @param holder - viewHolder
     * @param view - view
     */
    private void handleClick(TextToolViewHolder holder, View view) {
        // getAdapterPosition returns NO_POSITION (-1) for a holder that is being removed or not
        // yet laid out, so such taps are ignored.
        if (holder.getAdapterPosition() >= 0) {
            listener.onToolClick(holder.getAdapterPosition());
        }
    }


    @Override
    public final int getItemCount() {
        // Always nine rows, so onToolClick receives indices 0 to 8.
        return iconIds.length;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflating with attachToRoot false lets RecyclerView add the row itself while the
        // parent's layout params still apply.
        return new TextToolViewHolder(
                inflater.inflate(R.layout.item_rv_text, viewGroup, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // A null callback means Picasso reports neither success nor failure. The click lambda
        // reads the holder's position at tap time rather than the bound position, so it stays
        // correct if rows move.
        Picasso.get()
                .load(iconIds[position])
                .into(((TextToolViewHolder) viewHolder).imageView, null);
        ((TextToolViewHolder) viewHolder).imageView.setOnClickListener(
                view -> handleClick((TextToolViewHolder) viewHolder, view));
    }

    /**
     * @interface OnTextToolClickListener
     * @brief click listener
     */
    public interface OnTextToolClickListener {

        /**
         * @fn onToolClick
         * @brief click event handler
         * @param index - index
         */
        void onToolClick(int index);
    }
}
