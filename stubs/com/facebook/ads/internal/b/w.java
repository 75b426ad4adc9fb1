// Stands in for an Audience Network internal (an ad service; plain stand-in): the rewarded-video adapter listener.
package com.facebook.ads.internal.b;

public interface w {

    void a();

    void a(v ad);

    void b(v ad);

    void b();

    void c();

    void d();

    void e();

    void f();

    void g();
}
