package com.telrania.modiselfie;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.parse.Parse;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Sets up the two remote services before any screen starts a loader: Parse, which maps a refCode
 * to a data file URL, and the Retrofit client that fetches those files. The server addresses and
 * keys are string resources.
 */
public class MyApplication extends Application {
  public static final Companion Companion = new Companion();

  private static Retrofit retrofit;

  public static final class Companion {
    private Companion() {}

    public final Retrofit getRetrofit() {
      return retrofit;
    }
  }

  @Override
  public void onCreate() {
    super.onCreate();
    Parse.initialize(new Parse.Configuration.Builder(this)
        .applicationId(getString(R.string.parse_application_id))
        .clientKey(getString(R.string.parse_client_key))
        .server(getString(R.string.parse_server_url))
        .build());
    // Every call passes an absolute URL, so the base URL only has to be valid. The loaders'
    // listeners update views, so results are delivered on the main thread.
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    retrofit = new Retrofit.Builder()
        .baseUrl(getString(R.string.api_base_url))
        .callbackExecutor(mainHandler::post)
        .addConverterFactory(GsonConverterFactory.create())
        .build();
  }
}
