// Stands in for an Audience Network internal (an ad service; plain stand-in): the video autoplay behaviour, as an int.
package com.facebook.ads;

public final class ae {

    // The default behaviour.
    public static final int a = 0;

    public static int a(com.facebook.ads.internal.w.k behavior) {
        return a;
    }
}
