/*
 * Loads a sticker-style catalogue in two stages, both started by the constructor. JsonFileLoader
 * resolves refCode to a URL, and then the ApiService getStickers call is enqueued with
 * StickersCallback. Errors from either stage reach Listener.onError when a listener is set. A null
 * listener is allowed, and every delivery checks for it.
 */
package com.telrania.modiselfie.networking.request;

import com.telrania.modiselfie.MyApplication;
import com.telrania.modiselfie.networking.model.StickersModel;
import com.telrania.modiselfie.networking.utils.ApiService;
import com.telrania.modiselfie.networking.utils.JsonFileLoader;

import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;

public final class StickersLoader {


    /**
     * StickersCallback calls onResult or onError for the HTTP call, and onError also comes
     * straight from the loader when the URL lookup fails.
     */
    public interface Listener {
        void onResult(StickersModel stickers);

        void onError(String errorMsg);
    }

    /**
     * The listener is assigned before the fetch, as in BordersLoader.
     */
    public StickersLoader(int refCode, final Listener listener) {
        this.listener = listener;
        this.client = new JsonFileLoader();

        client.fetchJsonFile(refCode, new JsonFileLoader.JsonResponseListener() {
            @Override
            public void onSuccess(String url) {
                Intrinsics.checkNotNullParameter(url, "url");
                MyApplication.Companion companion = MyApplication.Companion;

                // The call is stored in request, which stays null until this point, and it is then
                // read back into a local for the check and enqueue.
                request = companion.getRetrofit().create(ApiService.class).getStickers(url);
                Call<StickersModel> call = StickersLoader.this.request;
                if (call != null) {
                    call.enqueue(new StickersCallback(StickersLoader.this));
                }
            }

            @Override
            public void onError(String message) {
                Intrinsics.checkNotNullParameter(message, "message");
                // The listener may be null, and in that case the lookup error is silently dropped.
                Listener listener = StickersLoader.this.listener;
                if (listener == null) {
                    return;
                } else {
                    listener.onError(message);
                }
            }
        });
    }

    /**
     * This may be null, so every reader checks it before calling.
     */
    final Listener listener;

    private final JsonFileLoader client;

    /**
     * This is null until the URL lookup succeeds, and it has no cancel path here, unlike
     * MoreAppsLoader.
     */
    Call<StickersModel> request;


}
