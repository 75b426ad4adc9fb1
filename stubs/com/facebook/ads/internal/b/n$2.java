// Stands in for an Audience Network internal (an ad service; plain stand-in): the choose-your-own-ad set's media-loaded callback.
package com.facebook.ads.internal.b;

import java.util.concurrent.atomic.AtomicBoolean;

public final class n$2 {

    public n$2(n adapter, n ad, w listener, com.facebook.ads.internal.i.b_2 loader, AtomicBoolean shown,
            boolean cleartextRequired, com.facebook.ads.internal.b.b.f adSet) {
    }
}
