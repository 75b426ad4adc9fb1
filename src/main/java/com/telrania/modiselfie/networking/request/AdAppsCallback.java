/*
 * Receives the outcome of the promoted-apps HTTP call that AdRequest enqueues. A response's body
 * goes to the owning request's listener, if one is set. A failure only has its arguments checked,
 * and the listener is not called.
 */
package com.telrania.modiselfie.networking.request;

import com.telrania.modiselfie.networking.model.AdAppsModel;

import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class AdAppsCallback implements Callback<AdAppsModel> {

    /**
     * The constructor is package-private, so only classes in this package, such as AdRequest,
     * create it.
     */
    AdAppsCallback(AdRequest adRequest) {
        this.adRequest = adRequest;
    }

    @Override
    public final void onFailure(Call<AdAppsModel> call, Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
    }

    @Override
    public final void onResponse(Call<AdAppsModel> call, Response<AdAppsModel> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        // The listener is read from the owning AdRequest at the moment the response arrives. If
        // the listener is null, the body is dropped. Retrofit's body() is null for an unsuccessful
        // HTTP status, so onResult can receive null.
        AdRequest.Listener listener = adRequest.callback;
        if (listener != null) {
            listener.onResult(response.body());
        }
    }

    final AdRequest adRequest;
}
