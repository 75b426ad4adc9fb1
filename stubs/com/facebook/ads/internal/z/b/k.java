// Stands in for an Audience Network internal (an ad service; plain stand-in): the JSON helpers.
package com.facebook.ads.internal.z.b;

import org.json.JSONObject;

public final class k {

    // The value under the key, or null when there is none.
    public static String a(JSONObject json, String key) {
        return json != null ? json.optString(key, null) : null;
    }
}
