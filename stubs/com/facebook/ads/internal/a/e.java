// Stands in for an Audience Network internal (an ad service; plain stand-in): the no-fill check on a loaded interstitial.
package com.facebook.ads.internal.a;

import android.content.Context;

import com.facebook.ads.internal.b.l;

public final class e {

    // True when the ad must not be shown: here, when its data carries no content.
    public static boolean a(Context context, l ad, Object clientToken) {
        return ad.c == null || ad.c.length() == 0;
    }
}
