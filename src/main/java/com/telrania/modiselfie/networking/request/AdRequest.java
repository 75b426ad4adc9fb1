/*
 * Fetches the promoted-apps feed in two stages, both started from the constructor. JsonFileLoader
 * first resolves a fixed code to a URL. The ApiService getAdApps call on that URL is then
 * enqueued, and its result reaches the listener through AdAppsCallback. If the URL lookup fails,
 * the listener is never called.
 */
package com.telrania.modiselfie.networking.request;

import com.telrania.modiselfie.MyApplication;
import com.telrania.modiselfie.networking.model.AdAppsModel;
import com.telrania.modiselfie.networking.utils.ApiService;
import com.telrania.modiselfie.networking.utils.JsonFileLoader;

import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;

public final class AdRequest {

    public interface Listener {
        /**
         * This receives the parsed body, or null when the HTTP status was not successful.
         */
        void onResult(AdAppsModel model);

    }

    public AdRequest(Listener callback) {
        this.callback = callback;
        // A new JsonFileLoader is made for each request, so every AdRequest does its own URL
        // lookup.
        this.client = new JsonFileLoader();

        client.fetchJsonFile(1475, new JsonFileLoader.JsonResponseListener() {
            @Override
            public void onSuccess(String url) {
                Intrinsics.checkNotNullParameter(url, "url");
                MyApplication.Companion companion = MyApplication.Companion;

                // The call is kept in the request field, which stays null until the URL lookup
                // succeeds.
                request = companion.getRetrofit().create(ApiService.class).getAdApps(url);
                if (request != null) {
                    request.enqueue(new AdAppsCallback(AdRequest.this));
                }
            }

            @Override
            public void onError(String message) {
                // A lookup error is only parameter-checked, and nothing is reported to the
                // listener.
                Intrinsics.checkNotNullParameter(message, "message");
            }
        });
    }

    final Listener callback;
    public final JsonFileLoader client;
    /**
     * This stays null until onSuccess runs, so any reader must allow for null.
     */
    public Call<AdAppsModel> request;


}
