/*
 * Feeds a RecyclerView a fixed row of 25 effects, each an icon paired with a name at the same
 * index. The current selection gets a highlighted background. A tap on an icon reports its
 * position to the listener, records it as selected and rebinds every row so the highlight moves.
 */
package com.telrania.modiselfie.effects.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrania.modiselfie.R;

public final class EffectsAdapter extends RecyclerView.Adapter {

  public interface EffectSelectListener {
    void onEffectSelected(int option);
  }

  final class EffectViewHolder extends RecyclerView.ViewHolder {

     private final ImageView iconView;
     private final TextView nameView;
     private final ImageView backgroundView;

    EffectViewHolder(View view) {
      super(view);
      this.iconView = (ImageView) view.findViewById(R.id.image_rv_effects);
      this.nameView = (TextView) view.findViewById(R.id.text_rv_effects);
      this.backgroundView = (ImageView) view.findViewById(R.id.image_bg_rv_effects);
    }
  }

  @Override
  public final int getItemCount() {
    // The count comes from effectIcons, so effectNames must have at least as many entries or
    // binding throws; both currently hold 25.
    return effectIcons.length;
  }

  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    // attachToRoot is false because RecyclerView attaches the item view itself.
    final EffectViewHolder viewHolder =new EffectViewHolder (
            this.inflater.inflate(R.layout.item_effects, viewGroup, false)
    );

    return viewHolder;
  }

  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    EffectViewHolder effectViewHolder = (EffectViewHolder) holder;
    effectViewHolder.iconView.setImageResource(EffectsAdapter.effectIcons[position]);
    effectViewHolder.nameView.setText(this.effectNames[position]);
    // Only the icon is clickable, not the name or the background.
    effectViewHolder.iconView.setOnClickListener(view -> onItemClicked(effectViewHolder, view));
    // A resource of 0 clears the background, which recycled holders need so that an old highlight
    // does not stay on a reused row.
    effectViewHolder.backgroundView.setBackgroundResource(
            this.selectedPosition == position ? R.drawable.shape_selected_effect_background : 0
    );
  }

  private final void onItemClicked(EffectViewHolder effectViewHolder, View view) {
    // The listener gets the position before selectedPosition changes. notifyDataSetChanged then
    // rebinds all rows, so a tap on 3 after 0 clears row 0 and highlights row 3.
    this.listener.onEffectSelected(effectViewHolder.getAdapterPosition());
    this.selectedPosition = effectViewHolder.getAdapterPosition();
    // notify observers that the data set changed
    notifyDataSetChanged();
  }

  private static final int[] effectIcons =new int[] {
          R.drawable.ic_effect_none, R.drawable.ic_effect_01, R.drawable.ic_effect_02, R.drawable.ic_effect_03,
          R.drawable.ic_effect_04, R.drawable.ic_effect_05, R.drawable.ic_effect_06, R.drawable.ic_effect_07,
          R.drawable.ic_effect_08, R.drawable.ic_effect_09, R.drawable.ic_effect_010, R.drawable.ic_effect_011,
          R.drawable.ic_effect_012, R.drawable.ic_effect_013, R.drawable.ic_effect_014, R.drawable.ic_effect_015,
          R.drawable.ic_effect_016, R.drawable.ic_effect_017, R.drawable.ic_effect_018, R.drawable.ic_effect_019,
          R.drawable.ic_effect_020, R.drawable.ic_effect_021, R.drawable.ic_effect_022, R.drawable.ic_effect_023,
          R.drawable.ic_effect_024
  };
  private final LayoutInflater inflater;
  private final EffectSelectListener listener;
  private final String effectNames[] =new String[] {"None", "Aimei", "Danhuang", "Danlan", "Fugu", "Gaoleng", "Huijiu", "Jiaopian", "Keai", "Lomo", "Moren", "NuanXin", "Qingxin", "Rixi", "Wennuan", "Curves1", "Curves2", "Curves3", "Aqua", "Arrow", "Berry", "Green", "Mixed", "Yellow", "Zebra"};
  /**
   * Starts at 0, so the "None" effect is highlighted before any tap.
   */
  private int selectedPosition = 0;

  public EffectsAdapter(LayoutInflater inflater, EffectSelectListener listener) {
    super();
    this.inflater = inflater;
    this.listener = listener;
  }
}
