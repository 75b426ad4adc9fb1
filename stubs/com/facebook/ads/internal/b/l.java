// Stands in for an Audience Network internal (an ad service; plain stand-in): the interstitial adapter.
package com.facebook.ads.internal.b;

import android.content.Context;

import com.facebook.ads.u$1;

import org.json.JSONObject;

public class l extends a_2 {

    public Context a;
    public t b;
    public Object t;
    public u$1 u;
    public int k_3;

    // The ad data and its client token, from a(JSONObject, String).
    public JSONObject c;
    public String d;

    // Whether there is an ad to show.
    public boolean n() {
        return c != null;
    }

    public void a(JSONObject data, String clientToken) {
        this.c = data;
        this.d = clientToken;
    }
}
