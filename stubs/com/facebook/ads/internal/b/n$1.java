// Stands in for an Audience Network internal (an ad service; plain stand-in): the rewarded video's media-loaded callback.
package com.facebook.ads.internal.b;

import java.util.concurrent.atomic.AtomicBoolean;

public final class n$1 {

    public n$1(n adapter, n ad, w listener, com.facebook.ads.internal.i.b_2 loader, AtomicBoolean shown,
            boolean cleartextRequired, com.facebook.ads.internal.b.b.q data, boolean cleartext) {
    }
}
