// Stands in for an Audience Network internal (an ad service; plain stand-in): the check of the SDK's settings before a load.
package com.facebook.ads.internal.c;

import android.content.Context;

public final class d_2 {

    // The error the settings give, or null when there is none (always so here).
    public static com.facebook.ads.internal.r.c_2 a(Context context, Integer a, Integer b) {
        return null;
    }
}
