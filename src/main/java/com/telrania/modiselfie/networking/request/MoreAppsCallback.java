/*
 * Relays the outcome of MoreAppsLoader's HTTP call. Only a response is passed on to the loader's
 * listener, and failures end here without a callback.
 */
package com.telrania.modiselfie.networking.request;

import com.telrania.modiselfie.networking.model.MoreAppsModel;

import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class MoreAppsCallback implements Callback<MoreAppsModel> {

    MoreAppsCallback(MoreAppsLoader moreAppsLoader) {
        this.moreAppsLoader=moreAppsLoader;
    }

    @Override
    public final void onFailure(Call<MoreAppsModel> call, Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        // Failures are only parameter-checked, and the listener is not told about them.
        Intrinsics.checkNotNullParameter(t, "t");
    }

    @Override
    public final void onResponse(Call<MoreAppsModel> call, Response<MoreAppsModel> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        // MoreAppsLoader does not reject a null listener, so the listener is checked here. The
        // body may be null when the HTTP status is unsuccessful.
        MoreAppsLoader.Listener listener = this.moreAppsLoader.listener;
        if (listener != null) {
            listener.onResult(response.body());
        }
    }

    final MoreAppsLoader moreAppsLoader;
}
