// Stands in for an Audience Network internal (an ad service; plain stand-in): the tracking-URL pinger.
package com.facebook.ads.internal.z.e;

import android.content.Context;
import android.os.AsyncTask;

import java.util.Map;

public class e extends AsyncTask<String, Void, Void> {

    public e(Context context, Map<String, String> params) {
    }

    // An ad service: this stand-in sends nothing.
    @Override
    protected Void doInBackground(String... urls) {
        return null;
    }
}
