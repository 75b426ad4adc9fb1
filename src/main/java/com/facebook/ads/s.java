/*
 * An abstract FrameLayout that owns one full-size internal media view, c, and refuses any other
 * children. setNativeAd copies the ad's token, MPD, URI, progress interval, CTA and the ad itself
 * into c, and derives b from the ad data. a() stops c, clears all of those, resets b and drops the
 * ad. The constructor registers seven event-bus listeners on c. Listener e calls the b() hook, f
 * reports (true, true) to the ad data and k_3 reports (false, true); the other four ignore their
 * events. Every getter and setter except setNativeAd forwards straight to c.
 */
package com.facebook.ads;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class s extends FrameLayout {

    private static final String d = "s";

    /**
     * Set by ae.a from the ad data's l() in setNativeAd, and reset to ae.a in a().
     */
    protected int b;

    public final com.facebook.ads.internal.view.r c;

    /**
     * The current ad; null before setNativeAd is called and again after a().
     */
    protected t a;

    public s(Context context) {
        super(context);

        this.c = new com.facebook.ads.internal.view.r(context);
        this.c.setEnableBackgroundVideo(false);
        final ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.c.setLayoutParams(layoutParams);

        // Uses super.addView, because this class's own addView overrides discard every child.
        super.addView(c, -1, layoutParams);
        com.facebook.ads.internal.z.b.j.a(this.c, com.facebook.ads.internal.z.b.j.INTERNAL_AD_MEDIA);

        // The listener fields are declared below, but field initializers run before the
        // constructor body, so all seven are non-null when registered here.
        this.c.getEventBus().a(this.e, this.f, this.g, this.h, this.i, this.j_3, this.k_3);
    }

    protected void a() {
        // Calls c() first, which runs c.a(false), before the media data is cleared.
        this.c();
        this.c.setClientToken(null);
        this.c.setVideoMPD(null);
        this.c.setVideoURI((Uri) null);
        this.c.setVideoCTA(null);
        this.c.setNativeAd(null);
        this.b = ae.a;
        // Sends (false, false) to the old ad's data before the reference is dropped, and only when
        // an ad was set.
        if (this.a != null) {
            this.a.a.a(false, false);
        }
        this.a = null;
    }

    // Children can not be added from outside; only the media view is attached.
    @Override
    public void addView(View child) {
    }

    @Override
    public void addView(View child, int index) {
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
    }

    @Override
    public void addView(View child, int width, int height) {
    }

    /**
     * An empty hook that listener e runs on its event; k overrides it to take over touches.
     */
    public void b() {

    }

    public final void c() {
        this.c.a(false);
    }

    private final com.facebook.ads.internal.view.h.b.o e = new com.facebook.ads.internal.view.h.b.o() {
        @Override
        public final void a(com.facebook.ads.internal.p.d_2 event) {
            s.this.b();
        }
    };

    /**
     * Sends (true, true) to the current ad's data; k_3 sends (false, true), and k's own listener
     * sends (playing, false).
     */
    private final com.facebook.ads.internal.view.h.b.m f = new com.facebook.ads.internal.view.h.b.m() {
        @Override
        public final void a(com.facebook.ads.internal.p.d_2 event) {
            if (s.this.a != null) {
                s.this.a.a.a(true, true);
            }
        }
    };

    /**
     * Registered on c's bus but ignores its events, as do h, i and j_3.
     */
    private final com.facebook.ads.internal.view.h.b.k g = new com.facebook.ads.internal.view.h.b.k() {
        @Override
        public final void a(com.facebook.ads.internal.p.d_2 event) {
        }
    };

    private final com.facebook.ads.internal.view.h.b.s h = new com.facebook.ads.internal.view.h.b.s() {
        @Override
        public final void a(com.facebook.ads.internal.p.d_2 event) {
        }
    };

    private final com.facebook.ads.internal.view.h.b.e i = new com.facebook.ads.internal.view.h.b.e() {
        @Override
        public final void a(com.facebook.ads.internal.p.d_2 event) {
        }
    };

    private final com.facebook.ads.internal.view.h.b.y j_3 = new com.facebook.ads.internal.view.h.b.y() {
        @Override
        public final void a(com.facebook.ads.internal.p.d_2 event) {
        }
    };

    private final com.facebook.ads.internal.view.h.b.g k_3 = new com.facebook.ads.internal.view.h.b.g() {
        @Override
        public final void a(com.facebook.ads.internal.p.d_2 event) {
            if (s.this.a != null) {
                s.this.a.a.a(false, true);
            }
        }
    };

    final void setAdEventManager(com.facebook.ads.internal.u.c_2 eventManager) {
        this.c.setAdEventManager(eventManager);
    }

    final void setListener(com.facebook.ads.internal.view.s viewListener) {
        this.c.setListener(viewListener);
    }

    public final int getCurrentTimeMs() {
        return this.c.getCurrentPositionInMillis();
    }

    public final int getDuration() {
        return this.c.getDuration();
    }

    final View getVideoView() {
        return this.c.getVideoView();
    }

    public final float getVolume() {
        return this.c.getVolume();
    }

    /**
     * Both ad and ad.a are dereferenced, so neither may be null. b is computed last, from
     * ad.a.l().
     */
    protected void setNativeAd(t ad) {
        this.a = ad;
        this.c.setClientToken(ad.a.n());
        this.c.setVideoMPD(ad.a.k());
        this.c.setVideoURI(ad.a.j());
        // The progress-report interval is taken from field k_3 of the ad data's a() object.
        this.c.setVideoProgressReportIntervalMs(ad.a.a().k_3);
        this.c.setVideoCTA(ad.e());
        this.c.setNativeAd(ad);
        this.b = ae.a(ad.a.l());
    }

    public final void setVolume(float volume) {
        this.c.setVolume(volume);
    }
}
