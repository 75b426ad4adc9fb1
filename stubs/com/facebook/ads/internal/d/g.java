// Stands in for an Audience Network internal (an ad service; plain stand-in): the interstitial ad's settings.
package com.facebook.ads.internal.d;

import android.content.Context;

public class g {

    public g(Context context, com.facebook.ads.a_2 ad, String placementId) {
    }
}
