/*
 * Loads an interstitial ad. It starts a timeout, builds a listener that sends the request,
 * impression and click tracking URLs at most once each, attaches that listener to the ad, loads
 * the JSON payload and then reports either a no-fill error or success. The timeout and the load
 * callbacks both report to the same REQUEST tracker URLs with an elapsed "delay" value. Showing
 * the ad needs interstitialAd.n() to return true.
 */
package com.facebook.ads.internal.c;

import android.content.Context;

import com.facebook.ads.internal.b.l;
import com.facebook.ads.internal.b.t;
import com.facebook.ads.internal.z.b.k;
import com.facebook.ads.u$1;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class f extends c_2 {

  public f(Context context, a_2 adConfig) {
    super(context, adConfig);
  }

  /**
   * Throws IllegalStateException unless interstitialAd.n() is true, so the ad is only passed to
   * d.a when it is ready.
   */
  @Override
  protected final void a() {
    l interstitialAd = (l) g_3;
    if (!interstitialAd.n()) {
      throw new IllegalStateException("ad is not ready or already displayed");
    }

    d.a(interstitialAd);
  }

  @Override
  protected final void a(
      com.facebook.ads.internal.b.a_2 ad,
      com.facebook.ads.internal.n.c_2 response,
      final com.facebook.ads.internal.n.a_2 trackingInfo,
      Map<String, Object> data) {
    final l interstitialAd = (l) ad;
    // startTime is the base of every "delay" parameter: a callback 350 ms after this line sends
    // delay=350.
    final long startTime = System.currentTimeMillis();
    // If it runs, the timeout sends error -1 and msg "timeout" to each REQUEST URL and then calls
    // g(), as the failure callback also does.
    final Runnable timeoutRunnable =
        new Runnable() {
          @Override
          public final void run() {
            a(interstitialAd);

            Map<String, String> params = new HashMap<>();
            params.put("delay", String.valueOf(System.currentTimeMillis() - startTime));
            params.put("error", "-1");
            params.put("msg", "timeout");

            List<String> requestUrls = trackingInfo.a(com.facebook.ads.internal.n.e.REQUEST);
            if (requestUrls != null && !requestUrls.isEmpty()) {
              for (String url : requestUrls) {
                (new com.facebook.ads.internal.z.e.e(c, params)).execute(new String[] {url});
              }
            }

            g();
          }
        };
    a.postDelayed(timeoutRunnable, response.c.j);

    t listener =
        new t() {
          // Whether the request, impression and click trackers have already fired.
          boolean a;
          boolean b;
          boolean c;

          @Override
          public final void a(l ad) {
            // A callback for any ad other than f_3 is ignored, so it cannot replace g_3 or cancel
            // the timeout.
            if (ad != f_3) {
              return;
            }
            // Removing the timeout first keeps it from also sending a timeout report after the
            // load succeeds.
            h().removeCallbacks(timeoutRunnable);
            g_3 = ad;
            d.a(ad);
            // The flag makes request tracking fire once per listener, even if success or failure
            // is reported more than once.
            if (!this.a) {
              this.a = true;
              Map<String, String> params = new HashMap<>();
              params.put("delay", String.valueOf(System.currentTimeMillis() - startTime));
              List<String> requestUrls = trackingInfo.a(com.facebook.ads.internal.n.e.REQUEST);
              if (requestUrls != null && !requestUrls.isEmpty()) {
                for (String url : requestUrls) {
                  (new com.facebook.ads.internal.z.e.e(f.this.c, params)).execute(new String[] {url});
                }
              }
            }
          }

          @Override
          public final void a(l ad, com.facebook.ads.internal.r.c_2 errorInfo) {
            if (ad != f_3) {
              return;
            }
            h().removeCallbacks(timeoutRunnable);
            f.a(ad);

            if (!this.a) {
              this.a = true;
              Map<String, String> params = new HashMap<>();
              params.put("delay", String.valueOf(System.currentTimeMillis() - startTime));
              // The error code comes from errorInfo.a.I and the message from errorInfo.b.
              params.put("error", String.valueOf(errorInfo.a.I));
              params.put("msg", String.valueOf(errorInfo.b));
              List<String> requestUrls = trackingInfo.a(com.facebook.ads.internal.n.e.REQUEST);
              if (requestUrls != null && !requestUrls.isEmpty()) {
                for (String url : requestUrls) {
                  (new com.facebook.ads.internal.z.e.e(f.this.c, params)).execute(new String[] {url});
                }
              }
            }

            g();
          }

          @Override
          public final void a() {
            // Impression URLs get no parameters (null) and fire only on the first call.
            if (!this.b) {
              this.b = true;
              List<String> impressionUrls = trackingInfo.a(com.facebook.ads.internal.n.e.IMPRESSION);
              if (impressionUrls != null && !impressionUrls.isEmpty()) {
                for (String url : impressionUrls) {
                  (new com.facebook.ads.internal.z.e.e(f.this.c, null)).execute(new String[] {url});
                }
              }
            }
          }

          @Override
          public final void b() {
            if (!this.c) {
              this.c = true;
              List<String> clickUrls = trackingInfo.a(com.facebook.ads.internal.n.e.CLICK);
              if (clickUrls != null && !clickUrls.isEmpty()) {
                for (String url : clickUrls) {
                  (new com.facebook.ads.internal.z.e.e(f.this.c, null)).execute(new String[] {url});
                }
              }
            }

            // The click is passed on only when d is non-null.
            if (d != null) {
              d.a();
            }
          }
        };

    // The context, listener, h and a new u$1 are set on the ad before its payload is loaded.
    interstitialAd.a = c;
    interstitialAd.b = listener;
    interstitialAd.t = h;
    interstitialAd.u = new u$1();

    JSONObject payload = (JSONObject) data.get("data");
    com.facebook.ads.internal.n.d_2 definition =
        (com.facebook.ads.internal.n.d_2) data.get("definition");
    // With no "definition" entry in data, k_3 falls back to 200.
    interstitialAd.k_3 = definition != null ? definition.k : 200;
    // The payload is loaded together with the "ct" value read from it by k.a.
    interstitialAd.a(payload, k.a(payload, "ct"));

    // If e.a returns true, the failure callback reports NO_FILL "No Fill". Otherwise the success
    // callback runs right away.
    if (com.facebook.ads.internal.a.e.a(c, interstitialAd, h)) {
      listener.a(
          interstitialAd,
          new com.facebook.ads.internal.r.c_2(com.facebook.ads.internal.r.a_2.NO_FILL, "No Fill"));
    } else {
      listener.a(interstitialAd);
    }
  }

  /**
   * Asks d_2.a(c, 0, 1) for an error. A non-null result is reported instead of errorMessage, and a
   * null result lets the superclass handle errorMessage.
   */
  @Override
  protected final void a(String errorMessage) {
    com.facebook.ads.internal.r.c_2 errorInfo =
        d_2.a(c, Integer.valueOf(0), Integer.valueOf(1));
    if (errorInfo != null) {
      a(errorInfo);
    } else {
      super.a(errorMessage);
    }
  }

  /**
   * Returns null when i.j_3 is null or NONE. Otherwise it returns CLEAR_TEXT_SUPPORT_NOT_ALLOWED
   * when d() is false, and null when d() is true.
   */
  @Override
  final com.facebook.ads.internal.r.c_2 c() {
    if (i.j_3 == null || i.j_3 == com.facebook.ads.internal.w.c_2.NONE) {
      return null;
    } else if (!d()) {
      return new com.facebook.ads.internal.r.c_2(
          com.facebook.ads.internal.r.a_2.CLEAR_TEXT_SUPPORT_NOT_ALLOWED, "");
    }

    return null;
  }
}
