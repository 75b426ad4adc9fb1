package com.telrania.modiselfie.edit.adapter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.telrania.modiselfie.R;
import com.telrania.modiselfie.networking.model.StickersModel;
import com.squareup.picasso.Picasso;

/**
 * @class StickerAdapter
 * @brief adapter class
 */
public final class StickerAdapter extends RecyclerView.Adapter {

   /**
    * @property inflater
    * @brief inflater
    */
  private final LayoutInflater inflater;
   /**
    * @property model
    * @brief sticker model
    */
   final StickersModel model;
    /**
     * @property size
     * @brief size
     */
    final int size;
  final String type;
   /**
    * @class StickerViewHolder
    * @brief view holder
    */
  public final class StickerViewHolder extends RecyclerView.ViewHolder {
      /**
       * @property imageView
       * @brief image view
       */
      final ImageView imageView;
      private  final FrameLayout frame;
      private final CardView card;

      /**
       * @fn StickerViewHolder
       * @brief view holder constructor
       * @param itemView - view
       */
      public StickerViewHolder(View itemView) {
         super(itemView);
         imageView = (ImageView) itemView.findViewById(R.id.iv_rv_sticker_sub_categories);
         frame= (FrameLayout) itemView.findViewById(R.id.fl_rv_sticker_sub_categories);
         card= (CardView) itemView.findViewById(R.id.cv_rv_sticker_sub_categories);
         ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(size,size);
         frame.setLayoutParams(params);
         if ("stickers".equals(type)){
            card.setCardBackgroundColor(Color.WHITE);
         }
      }
  }
   /**
    * @fn StickerAdapter
    * @brief constructor
    * @param inflater - inflater
    * @param model - model
    * @param size - item size
    * @param type - sticker type
    * @param listener - bitmap listener
    */
  public StickerAdapter(LayoutInflater inflater, StickersModel model, int size,String type,OnBitmapLoadedListener listener) {
      super();
      this.inflater=inflater;
    	this.model=model;
    	this.size=size;
      this.type=type;
      this.listener=listener;
    }

    final  OnBitmapLoadedListener listener;
    // Picasso holds a Target weakly: the last tapped sticker's load is kept here until it arrives.
    StickerLoadCallback pendingLoad;

    public interface  OnBitmapLoadedListener{
      void onBitmapLoaded(Bitmap bitmap);
   }

    @Override
    public final int getItemCount() {
        return model.categories.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_rv_stickers_sub_categories, parent, false);
        return new StickerViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Picasso.get()
                .load(model.imageUrl + model.categories.get(position).image)
                .into(((StickerViewHolder) viewHolder).imageView);
        ((StickerViewHolder) viewHolder)
                .imageView.setOnClickListener(new StickerClickListener(this, (StickerViewHolder) viewHolder));
    }
}
