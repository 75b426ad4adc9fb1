/*
 * Loads a rewarded ad. It builds a listener that forwards each ad event to d, fills the ad's
 * fields from the config i and the data map, and picks one of three formats: choose-your-own-ad,
 * playable or plain video. It then registers a local broadcast receiver for the rewarded events
 * and starts the loading that matches the format. The show step copies i.i into the loaded ad
 * before calling b().
 */
package com.facebook.ads.internal.c;

import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.facebook.ads.internal.b.b.q;
import com.facebook.ads.internal.b.n;
import com.facebook.ads.internal.b.n$1;
import com.facebook.ads.internal.b.n$2;
import com.facebook.ads.internal.b.v;
import com.facebook.ads.internal.b.w;
import com.facebook.ads.internal.b.x;

import java.util.Map;

import org.json.JSONObject;

public final class g extends c_2 {

  public g(Context context, a_2 adConfig) {
    super(context, adConfig);
  }

  /**
   * The ad stored by the load callback is shown only after m is set from i.i.
   */
  @Override
  protected final void a() {
    v rewardedAd = (v) g_3;
    rewardedAd.m = i.i;
    rewardedAd.b();
  }

  @Override
  protected final void a(
      com.facebook.ads.internal.b.a_2 ad,
      com.facebook.ads.internal.n.c_2 response,
      com.facebook.ads.internal.n.a_2 trackingInfo,
      Map<String, Object> data) {
    n rewardedAd = (n) ad;
    w rewardedListener = new w() {
          @Override
          public final void a() {
            d.a();
          }

          // Storing the ad in g_3 is what lets the show step find it later.
          @Override
          public final void a(v videoAd) {
            g_3 = videoAd;
            d.a(videoAd);
          }

          // A failed load reports INTERNAL_ERROR, passes the ad to g.a and then calls the outer
          // g(). Without the qualifier, this call would reach the listener's own g().
          @Override
          public final void b(v videoAd) {
            d.a(
                new com.facebook.ads.internal.r.c_2(
                    com.facebook.ads.internal.r.a_2.INTERNAL_ERROR, null));
            g.a(videoAd);
            g.this.g();
          }

          @Override
          public final void b() {
            d.b();
          }

          @Override
          public final void c() {
            d.f();
          }

          @Override
          public final void d() {
            d.g();
          }

          @Override
          public final void e() {
            d.h();
          }

          @Override
          public final void f() {
            d.i();
          }

          @Override
          public final void g() {
            d.j();
          }
        };

    // The same i.h flag decides whether c() checks d().
    boolean cleartextRequired = i.h;
    String configValue = i.e;
    rewardedAd.c = c;
    rewardedAd.d = rewardedListener;
    rewardedAd.b.set(false);
    rewardedAd.f = (String) data.get("placementId");
    rewardedAd.g = (Long) data.get("requestTime");
    // data must hold a "definition" entry; without one, reading .k throws NullPointerException.
    int definitionValue = ((com.facebook.ads.internal.n.d_2) data.get("definition")).k;
    rewardedAd.k = configValue;
    // e is the part of placementId before its first underscore, so "123_456" gives "123". A null
    // placementId gives an empty string.
    rewardedAd.e = rewardedAd.f != null ? rewardedAd.f.split("_")[0] : "";
    boolean chooseYourOwnAd =
        "choose_your_own_ad_rewarded_video".equals(data.get("data_model_type"));
    rewardedAd.h =
        com.facebook.ads.internal.b.b.a_2.a(chooseYourOwnAd, (JSONObject) data.get("data"));
    // A data_model_type of "choose_your_own_ad_rewarded_video" picks CHOOSE_YOUR_OWN_AD.
    // Otherwise, n.a(h, true) returning true picks PLAYABLE, and false picks VIDEO.
    rewardedAd.j =
        chooseYourOwnAd
            ? com.facebook.ads.internal.v.b_2.a_2.REWARDED_VIDEO_CHOOSE_YOUR_OWN_AD
            : n.a((q) rewardedAd.h, true)
                ? com.facebook.ads.internal.v.b_2.a_2.REWARDED_PLAYABLE
                : com.facebook.ads.internal.v.b_2.a_2.REWARDED_VIDEO;
    rewardedAd.h.b(rewardedAd.k);
    rewardedAd.h.a = definitionValue;

    // A plain rewarded video without a video URL cannot be shown.
    if (rewardedAd.j == com.facebook.ads.internal.v.b_2.a_2.REWARDED_VIDEO
        && TextUtils.isEmpty(((q) rewardedAd.h).i.a)) {
      // This returns before the receiver is registered, after calling c_2.a(2003) and the
      // listener's failure callback.
      w failureListener = rewardedAd.d;
      com.facebook.ads.c_2.a(2003);
      failureListener.b(rewardedAd);
      return;
    }

    rewardedAd.i = new x(rewardedAd.a, rewardedAd, rewardedListener);
    androidx.localbroadcastmanager.content.LocalBroadcastManager broadcastManager =
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(rewardedAd.c);
    x receiver = rewardedAd.i;
    IntentFilter filter = new IntentFilter();
    // Each action name is built from receiver.a, so the filter matches only broadcasts tagged with
    // that value.
    filter.addAction(
        com.facebook.ads.internal.view.h.b.b_2.REWARDED_VIDEO_COMPLETE.a(receiver.a));
    filter.addAction(
        com.facebook.ads.internal.view.h.b.b_2.REWARDED_VIDEO_ERROR.a(receiver.a));
    filter.addAction(
        com.facebook.ads.internal.view.h.b.b_2.REWARDED_VIDEO_AD_CLICK.a(receiver.a));
    filter.addAction(
        com.facebook.ads.internal.view.h.b.b_2.REWARDED_VIDEO_IMPRESSION.a(receiver.a));
    filter.addAction(
        com.facebook.ads.internal.view.h.b.b_2.REWARDED_VIDEO_CLOSED.a(receiver.a));
    filter.addAction(
        com.facebook.ads.internal.view.h.b.b_2.REWARD_SERVER_SUCCESS.a(receiver.a));
    filter.addAction(
        com.facebook.ads.internal.view.h.b.b_2.REWARD_SERVER_FAILED.a(receiver.a));
    filter.addAction(
        com.facebook.ads.internal.view.h.b.b_2.REWARDED_VIDEO_ACTIVITY_DESTROYED.a(receiver.a));
    broadcastManager.registerReceiver(receiver, filter);

    // A plain video caches its single item in one media loader and finishes through an n$1
    // callback, which gets cleartextRequired twice.
    if (rewardedAd.j == com.facebook.ads.internal.v.b_2.a_2.REWARDED_VIDEO) {
      com.facebook.ads.internal.i.b_2 mediaLoader = new com.facebook.ads.internal.i.b_2(c);
      q videoData = (q) rewardedAd.h;
      rewardedAd.a(mediaLoader, videoData);
      mediaLoader.a(
          new n$1(
              rewardedAd,
              rewardedAd,
              rewardedAd.d,
              mediaLoader,
              rewardedAd.b,
              cleartextRequired,
              videoData,
              cleartextRequired));
      return;
    }

    // Playable loading is handed to rewardedAd.a with the context and the cleartext flag.
    if (rewardedAd.j == com.facebook.ads.internal.v.b_2.a_2.REWARDED_PLAYABLE) {
      rewardedAd.a(c, cleartextRequired, (q) rewardedAd.h);
      return;
    }

    // Choose-your-own-ad queues every item in adSet.f into one shared loader, and a single n$2
    // callback then handles the whole set.
    com.facebook.ads.internal.i.b_2 mediaLoader = new com.facebook.ads.internal.i.b_2(c);
    com.facebook.ads.internal.b.b.f adSet = (com.facebook.ads.internal.b.b.f) rewardedAd.h;
    for (q item : adSet.f) {
      rewardedAd.a(mediaLoader, item);
    }
    mediaLoader.a(
        new n$2(
            rewardedAd,
            rewardedAd,
            rewardedAd.d,
            mediaLoader,
            rewardedAd.b,
            cleartextRequired,
            adSet));
  }

  /**
   * Returns null when i.h is false. Otherwise it returns CLEAR_TEXT_SUPPORT_NOT_ALLOWED when d()
   * is false, and null when d() is true.
   */
  @Override
  final com.facebook.ads.internal.r.c_2 c() {
    if (!i.h) {
      return null;
    } else if (!d()) {
      return new com.facebook.ads.internal.r.c_2(
          com.facebook.ads.internal.r.a_2.CLEAR_TEXT_SUPPORT_NOT_ALLOWED, "");
    }

    return null;
  }
}
