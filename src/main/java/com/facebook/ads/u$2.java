package com.facebook.ads;

public final class u$2 implements com.facebook.ads.internal.w.g {

    final u val$b;
    final w val$a;

    public u$2(u ad, w listener) {
        this.val$b = ad;
        this.val$a = listener;
    }

    @Override
    public final void a() {
        this.val$a.c();
    }

    @Override
    public final void a(com.facebook.ads.internal.r.c_2 error) {
        this.val$a.a(c_2.a(error));
    }

    @Override
    public final void b() {
        this.val$a.a(this.val$b);
    }

    @Override
    public final void c() {
        this.val$a.a();
    }

    @Override
    public final void d() {
        this.val$a.b();
    }
}
