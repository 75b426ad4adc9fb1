/*
 * Loads a promoted-apps feed in two stages, both started by the constructor. JsonFileLoader
 * resolves refCode to a URL, and then the ApiService getMoreApps call is enqueued with
 * MoreAppsCallback, which delivers only successful responses. Neither lookup errors nor HTTP
 * failures reach the listener. cancel stops both stages: the lookup, and the HTTP call if it
 * exists yet.
 */
package com.telrania.modiselfie.networking.request;

import com.telrania.modiselfie.MyApplication;
import com.telrania.modiselfie.networking.model.MoreAppsModel;
import com.telrania.modiselfie.networking.utils.ApiService;
import com.telrania.modiselfie.networking.utils.JsonFileLoader;

import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;

public final class MoreAppsLoader {

    private  final JsonFileLoader client;

    Call<MoreAppsModel> request;

    public interface Listener {
        void onResult(MoreAppsModel moreApps);
        }

    /**
     * The lookup is cancelled first. The HTTP call is cancelled only if it has already been
     * created, so if cancel runs before the URL resolves, only the lookup is stopped.
     */
    public final void cancel() {
        this.client.cancel();
        // The field is copied into a local so that the null check and the cancel act on the same
        // reference.
        Call<MoreAppsModel> call = this.request;
        if (call != null) {
            call.cancel();
        }
    }

    public MoreAppsLoader(int refCode,  final Listener listener) {
        // A null listener is accepted, and MoreAppsCallback checks for it.
        this.listener=listener;
        this.client = new JsonFileLoader();

        client.fetchJsonFile(refCode, new JsonFileLoader.JsonResponseListener() {
            @Override
            public void onSuccess(String url) {
                Intrinsics.checkNotNullParameter(url, "url");
                MyApplication.Companion companion = MyApplication.Companion;

                request = companion.getRetrofit().create(ApiService.class).getMoreApps(url);
                // The new call is read back into a local, so the null check and enqueue use one
                // reference.
                Call<MoreAppsModel> call = MoreAppsLoader.this.request;
                if (call != null) {
                    call.enqueue(new MoreAppsCallback(MoreAppsLoader.this));
                }
            }

            @Override
            public void onError(String message) {
                // Lookup errors are only parameter-checked, and the listener is not called.
                Intrinsics.checkNotNullParameter(message, "message");
            }
        });
    }

    final Listener listener;

}
