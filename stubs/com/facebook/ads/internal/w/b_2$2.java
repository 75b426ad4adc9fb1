// Stands in for an Audience Network internal (an ad service; plain stand-in): the autoplay controller's image-loaded callback.
package com.facebook.ads.internal.w;

public final class b_2$2 {

    public b_2$2(b_2 controller) {
    }
}
