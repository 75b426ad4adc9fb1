/*
 * A base for native ads that wraps one internal ad data, d_2, built either from a context and
 * placement id or from existing data. The built form passes d_2 a predicate that accepts views of
 * type s, b_2, e or internal view l. b() and c() wrap the data's c() and d() in a_2, or return
 * null when they are absent. d() and e() read the "headline" and "call_to_action" strings by key.
 * LoadListener turns the internal g callbacks into calls on a public w listener.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public abstract class u implements com.facebook.ads.a_2 {

    public static final class c_2 {

        public final com.facebook.ads.internal.w.h a;

        public c_2(com.facebook.ads.internal.w.h a) {
            this.a = a;
        }
    }

    public static final class a_2 {

        private final com.facebook.ads.internal.w.f a;

        a_2(com.facebook.ads.internal.w.f a) {
            this.a = a;
        }
    }

    public enum b_2 {
        NONE(com.facebook.ads.internal.w.c_2.NONE),
        ALL(com.facebook.ads.internal.w.c_2.ALL);

        public final com.facebook.ads.internal.w.c_2 c;

        b_2(com.facebook.ads.internal.w.c_2 mode) {
            this.c = mode;
        }
    }

    public final com.facebook.ads.internal.w.d_2 a;

    public u(Context context, String placementId) {
        // The predicate returns true only for the four listed view types; for example, a plain
        // TextView returns false.
        this.a = new com.facebook.ads.internal.w.d_2(context, placementId, new com.facebook.ads.internal.w.d_2.c_2() {
            @Override
            public final boolean a(View view) {
                return view instanceof s ||
                        view instanceof com.facebook.ads.b_2 ||
                        view instanceof e ||
                        view instanceof com.facebook.ads.internal.view.l;
            }
        });
    }

    u(com.facebook.ads.internal.w.d_2 a) {
        this.a = a;
    }

    public final a_2 b() {
        // Returns null, not an a_2 wrapping null, when the data has no c().
        if (this.a.c() == null) {
            return null;
        }
        return new a_2(this.a.c());
    }

    public final a_2 c() {
        if (this.a.d() == null) {
            return null;
        }
        return new a_2(this.a.d());
    }

    public final String d() {
        return this.a.a("headline");
    }

    public final String e() {
        return this.a.a("call_to_action");
    }

    /**
     * Maps the callbacks as follows: a() goes to listener.c(), b() to listener.a(ad), c() to
     * listener.a(), d() to listener.b(), and an error to listener.a after conversion by c_2.a.
     */
    public static final class LoadListener implements com.facebook.ads.internal.w.g {

        final u ad;
        final w listener;

        public LoadListener(u ad, w listener) {
            this.ad = ad;
            this.listener = listener;
        }

        @Override
        public final void a() {
            this.listener.c();
        }

        @Override
        public final void a(com.facebook.ads.internal.r.c_2 error) {
            this.listener.a(com.facebook.ads.c_2.a(error));
        }

        @Override
        public final void b() {
            this.listener.a(this.ad);
        }

        @Override
        public final void c() {
            this.listener.a();
        }

        @Override
        public final void d() {
            this.listener.b();
        }
    }
}
