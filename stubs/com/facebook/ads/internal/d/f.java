// Stands in for an Audience Network internal (an ad service; plain stand-in): the interstitial ad's controller owner.
package com.facebook.ads.internal.d;

public class f {

    public f(g ad) {
    }

    // Destroys the ad.
    public void e() {
    }
}
