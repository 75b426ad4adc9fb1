// Stands in for an Audience Network internal (an ad service; plain stand-in): the interstitial adapter listener.
package com.facebook.ads.internal.b;

public interface t {

    void a(l ad);

    void a(l ad, com.facebook.ads.internal.r.c_2 errorInfo);

    void a();

    void b();
}
