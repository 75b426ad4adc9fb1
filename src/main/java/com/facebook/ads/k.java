/*
 * A muted native media view that hands its lifecycle changes to one helper, d. Attach, detach,
 * visibility and window-focus changes each end with a call to d.a(); attach and detach first set
 * d.f. setNativeAd clears d.g and d.h and installs a listener that passes the playing flag to the
 * ad data. It also hooks the video view's inflation listener, starts d.a.a, sets d.i and then
 * calls d.b.a(). a() undoes the inflation hook and resets d.i, while b() makes this view consume
 * every touch and routes video-view touches through a listener built over d.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import java.lang.ref.WeakReference;

public final class k extends s {

    /**
     * Holds the ad data through a WeakReference, so this listener does not keep it alive; once the
     * data is collected, playing-state callbacks are dropped.
     */
    static final class a_2 implements com.facebook.ads.internal.w.b_2.a_2 {

        private WeakReference<com.facebook.ads.internal.w.d_2> a;

        a_2(com.facebook.ads.internal.w.d_2 ad) {
            a = new WeakReference<>(ad);
        }

        @Override
        public final void a(boolean playing) {
            if (a.get() != null) {
                a.get().a(playing, false);
            }
        }
    }

    private com.facebook.ads.internal.w.b_2 d;

    public k(Context context) {
        super(context);
        this.d = new com.facebook.ads.internal.w.b_2(context, this);
        // Volume starts at 0.0, so playback stays muted until setVolume is called with a higher
        // value.
        this.setVolume(0.0f);
    }

    @Override
    protected final void a() {
        super.a();
        if (this.d != null) {
            // Puts d.i back to k.a and removes the inflation listener that setNativeAd installed,
            // so the old video view stops reporting to d.
            this.d.i = com.facebook.ads.internal.w.k.a;
            if (this.d.d != null) {
                ((com.facebook.ads.internal.view.h.d_2) this.d.d.getVideoView()).setViewImplInflationListener(null);
            }
        }
    }

    @Override
    public final void b() {
        super.b();

        // Touches on this view are consumed here.
        this.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent event) {
                return true;
            }
        });

        // Video-view touches are routed to a listener built over d, but only when both the helper
        // and its media view exist.
        if (this.d != null && this.d.d != null) {
            this.d.d.getVideoView().setOnTouchListener(new com.facebook.ads.internal.w.b_2$3(this.d));
        }
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.d != null) {
            // f is set before d.a() runs, so that call sees the attached state; the detach path
            // clears it in the same order.
            this.d.f = true;
            this.d.a();
        }
    }

    @Override
    protected final void onDetachedFromWindow() {
        if (this.d != null) {
            this.d.f = false;
            this.d.a();
        }
        // The helper is updated before super detaches, the reverse of the attach order above.
        super.onDetachedFromWindow();
    }

    @Override
    protected final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (this.d != null) {
            this.d.a();
        }
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (this.d != null) {
            this.d.a();
        }
    }

    @Override
    protected final void setNativeAd(final t ad) {
        super.setNativeAd(ad);
        if (this.d != null) {
            final com.facebook.ads.internal.w.d_2 adData = ad.a;
            final a_2 listener = new a_2(ad.a);
            // Both flags are cleared before the new ad is wired, so values left by a previous ad
            // do not carry over.
            this.d.g = false;
            this.d.h = false;
            this.d.e = listener;
            if (this.d.d != null) {
                ((com.facebook.ads.internal.view.h.d_2) this.d.d.getVideoView()).setViewImplInflationListener(this.d.c);
            }
            // Passes d().a of the ad data only when the data and its d() are present, and null
            // otherwise, together with a listener built over d.
            this.d.a.a((adData != null && adData.d() != null) ? adData.d().a : null, new com.facebook.ads.internal.w.b_2$2(this.d));
            this.d.i = adData.l();
            // d.b.a() runs last, after the listener, inflation hook and i have been set for the
            // new ad.
            this.d.b.a();
        }
    }
}
