/*
 * Relays the outcome of BordersLoader's HTTP call to that loader's listener. A response's body
 * goes to onResult, and a failure's message goes to onError.
 */
package com.telrania.modiselfie.networking.request;

import com.telrania.modiselfie.networking.model.BordersModel;

import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class BordersCallback implements Callback<BordersModel> {

    BordersCallback(BordersLoader bordersLoader) {
        this.bordersLoader = bordersLoader;
    }

    @Override
    public final void onFailure(Call<BordersModel> call, Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        // A Throwable may have a null message, so "Server error" is used in its place and onError
        // always gets text.
        this.bordersLoader.callback.onError(t.getMessage()==null?"Server error":t.getMessage());
    }

    @Override
    public final void onResponse(Call<BordersModel> call, Response<BordersModel> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        // There is no null check, because BordersLoader's constructor rejects a null callback. The
        // body is null when the HTTP status is unsuccessful, so onResult may receive null.
        this.bordersLoader.callback.onResult(response.body());
    }

    final BordersLoader bordersLoader;
}
