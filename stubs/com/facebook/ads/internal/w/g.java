// Stands in for an Audience Network internal (an ad service; plain stand-in): the native ad's load listener.
package com.facebook.ads.internal.w;

public interface g {

    void a();

    void a(com.facebook.ads.internal.r.c_2 errorInfo);

    void b();

    void c();

    void d();
}
