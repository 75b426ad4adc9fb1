// Stands in for an Audience Network internal (an ad service; plain stand-in): the rewarded video's controller owner.
package com.facebook.ads.internal.d;

public class i {

    // The loaded ad, if any.
    public static final class Loaded {
        public boolean c;
    }

    public Loaded f;
    public final a_2 d = new a_2();

    public i(j ad) {
    }

    // Destroys the ad.
    public void e() {
    }
}
