package com.telrania.modiselfie.networking.utils;

import com.telrania.modiselfie.networking.model.AdAppsModel;
import com.telrania.modiselfie.networking.model.BordersModel;
import com.telrania.modiselfie.networking.model.MoreAppsModel;
import com.telrania.modiselfie.networking.model.StickersModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * Retrofit calls for the data files; each takes the absolute URL the Parse lookup returned.
 */
public interface ApiService {
  @GET
  Call<AdAppsModel> getAdApps(@Url String url);

  @GET
  Call<MoreAppsModel> getMoreApps(@Url String url);

  @GET
  Call<StickersModel> getStickers(@Url String url);

  @GET
  Call<BordersModel> getBorders(@Url String url);
}
