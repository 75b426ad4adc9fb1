// Stands in for an Audience Network internal (an ad service; plain stand-in): the ad controller base.
package com.facebook.ads.internal.c;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.security.NetworkSecurityPolicy;

import java.util.Map;

public abstract class c_2 {

    // What the controller reports to its owner.
    public static class Listener {
        public void a(com.facebook.ads.internal.b.a_2 ad) {
        }

        public void a() {
        }

        public void a(com.facebook.ads.internal.r.c_2 errorInfo) {
        }

        public void b() {
        }

        public void f() {
        }

        public void g() {
        }

        public void h() {
        }

        public void i() {
        }

        public void j() {
        }
    }

    final Handler a = new Handler(Looper.getMainLooper());
    final Context c;
    Listener d;
    com.facebook.ads.internal.b.a_2 f_3;
    com.facebook.ads.internal.b.a_2 g_3;
    Object h;
    final a_2 i;

    public c_2(Context context, a_2 adConfig) {
        this.c = context;
        this.i = adConfig;
    }

    protected abstract void a();

    protected abstract void a(com.facebook.ads.internal.b.a_2 ad, com.facebook.ads.internal.n.c_2 response,
            com.facebook.ads.internal.n.a_2 trackingInfo, Map<String, Object> data);

    protected void a(String errorMessage) {
        a(new com.facebook.ads.internal.r.c_2(com.facebook.ads.internal.r.a_2.INTERNAL_ERROR, errorMessage));
    }

    void a(com.facebook.ads.internal.r.c_2 errorInfo) {
        if (d != null) {
            d.a(errorInfo);
        }
    }

    // Releases an adapter; this stand-in's adapters hold nothing.
    static void a(com.facebook.ads.internal.b.a_2 ad) {
    }

    abstract com.facebook.ads.internal.r.c_2 c();

    // Whether the app allows clear-text traffic.
    boolean d() {
        return NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted();
    }

    // Moves on to the next ad of the response; this stand-in has none, so the load ends in no fill.
    void g() {
        f_3 = null;
        a(new com.facebook.ads.internal.r.c_2(com.facebook.ads.internal.r.a_2.NO_FILL, "No Fill"));
    }

    Handler h() {
        return a;
    }
}
