/*
 * Loads a borders catalogue in two stages, both started by the constructor. JsonFileLoader
 * resolves refCode to a URL, and then the ApiService getBorders call on that URL is enqueued with
 * BordersCallback, which reports back to this loader's listener. Errors from either stage, the URL
 * lookup or the HTTP call, reach Listener.onError. The call is kept in request once it exists.
 */
package com.telrania.modiselfie.networking.request;

import com.telrania.modiselfie.MyApplication;
import com.telrania.modiselfie.networking.model.BordersModel;
import com.telrania.modiselfie.networking.utils.ApiService;
import com.telrania.modiselfie.networking.utils.JsonFileLoader;

import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;

public final class BordersLoader {

    /**
     * This field is non-null because the constructor checks it, and BordersCallback calls it
     * without a null check.
     */
    final Listener callback;

    public final JsonFileLoader client;

    /**
     * This is null until the URL lookup succeeds, and after that it holds the enqueued call.
     */
    public Call<BordersModel> request;

    public interface Listener {
        void onResult(BordersModel bordersModel);

        void onError(String errorMsg);
    }

    public BordersLoader(int refCode,  final Listener callback) {
        // A null callback fails right here, before any lookup starts, instead of failing later
        // inside a callback.
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.callback = callback;
        this.client = new JsonFileLoader();

        // The callback is assigned first, so a listener fired synchronously from fetchJsonFile
        // finds it.
        client.fetchJsonFile(refCode, new JsonFileLoader.JsonResponseListener() {
            @Override
            public void onSuccess(String url) {
                Intrinsics.checkNotNullParameter(url, "url");
                MyApplication.Companion companion = MyApplication.Companion;
                // ApiService.getBorders builds the call for the resolved URL, and Gson parses the
                // response into a BordersModel.
                request = companion.getRetrofit().create(ApiService.class).getBorders(url);
                if (request != null) {
                    request.enqueue(new BordersCallback(BordersLoader.this));
                }

            }

            @Override
            public void onError(String message) {
                Intrinsics.checkNotNullParameter(message, "message");
                // URL lookup errors go straight to the listener with the loader's message.
                BordersLoader.this.callback.onError(message);
            }
        });
    }

}
