package com.telrania.modiselfie.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrania.modiselfie.R;
import com.telrania.modiselfie.networking.model.MoreAppsModel;
import com.squareup.picasso.Picasso;

/**
 * Grid of promoted apps: one icon and name per entry; a tap hands the app's package to the
 * listener. A model without a list shows nothing.
 */
public final class MoreAppsAdapter extends RecyclerView.Adapter<MoreAppsAdapter.AppViewHolder> {

  public interface AppClickListener {
    void onAppClick(String packageName);
  }

  private final LayoutInflater inflater;

  private final MoreAppsModel model;

  private final AppClickListener listener;

  public MoreAppsAdapter(Context context, LayoutInflater inflater, MoreAppsModel model, AppClickListener listener) {
    this.inflater = inflater;
    this.model = model;
    this.listener = listener;
  }

  @Override
  public int getItemCount() {
    return (model == null || model.promoAds == null) ? 0 : model.promoAds.size();
  }

  @Override
  public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new AppViewHolder(inflater.inflate(R.layout.item_more_app, parent, false));
  }

  @Override
  public void onBindViewHolder(AppViewHolder holder, int position) {
    MoreAppsModel.PromoAds app = model.promoAds.get(position);
    holder.name.setText(app.name);
    Picasso.get().load(model.iconUrl + app.icon).into(holder.icon);
  }

  final class AppViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    final ImageView icon;

    final TextView name;

    AppViewHolder(View itemView) {
      super(itemView);
      icon = itemView.findViewById(R.id.iv_app_icon);
      name = itemView.findViewById(R.id.tv_app_name);
      itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
      int position = getAdapterPosition();
      if (position != RecyclerView.NO_POSITION && listener != null)
        listener.onAppClick(model.promoAds.get(position).appId);
    }
  }
}
