/*
 * Relays the outcome of StickersLoader's HTTP call to that loader's listener, if one is set. A
 * response's body goes to onResult, and a failure's message goes to onError.
 */
package com.telrania.modiselfie.networking.request;

import com.telrania.modiselfie.networking.model.StickersModel;

import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class StickersCallback implements Callback<StickersModel> {

    StickersCallback(StickersLoader stickersLoader) {
        this.stickersLoader=stickersLoader;
    }

    @Override
    public final void onFailure(Call<StickersModel> call, Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        // StickersLoader accepts a null listener, so both paths check for it before calling.
        StickersLoader.Listener listener = stickersLoader.listener;
        if (listener != null) {
            // A Throwable may carry no message, so "Server error" is used instead, and onError
            // always receives text.
            listener.onError(t.getMessage()==null?"Server error":t.getMessage());
        }

    }

    @Override
    public final void onResponse(Call<StickersModel> call, Response<StickersModel> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        StickersLoader.Listener listener = stickersLoader.listener;
        if (listener != null) {
            // The body is null for an unsuccessful HTTP status, so onResult may receive null.
            listener.onResult(response.body());
        }
    }

    final StickersLoader stickersLoader;
}
