package com.telrania.modiselfie.ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrania.modiselfie.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/**
 * Loads one native ad for an ad unit as soon as it is built and shows it in the given container.
 * The callback hears about the load or the failure; destroy() releases the ad.
 */
public final class NativeAdPresenter {

  /** Both methods are optional: implementers override what they need. */
  public interface NativeAdCallback {
    default void onNativeAdLoaded() {}

    default void onNativeAdFailed(int errorCode) {}
  }

  private final Context context;

  private final LinearLayout container;

  private final NativeAdCallback callback;

  private UnifiedNativeAd nativeAd;

  public NativeAdPresenter(Context context, LinearLayout container, String adUnitId, NativeAdCallback callback) {
    this.context = context;
    this.container = container;
    this.callback = callback;
    AdLoader adLoader = new AdLoader.Builder(context, adUnitId)
        .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
          @Override
          public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
            showAd(ad);
          }
        })
        .withAdListener(new AdListener() {
          @Override
          public void onAdFailedToLoad(int errorCode) {
            if (NativeAdPresenter.this.callback != null)
              NativeAdPresenter.this.callback.onNativeAdFailed(errorCode);
          }
        })
        .build();
    adLoader.loadAd(new AdRequest.Builder().build());
  }

  private void showAd(UnifiedNativeAd ad) {
    if (nativeAd != null)
      nativeAd.destroy();
    nativeAd = ad;
    UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(context).inflate(R.layout.native_ad_view, container, false);
    TextView headline = adView.findViewById(R.id.tv_ad_headline);
    headline.setText(ad.getHeadline());
    adView.setHeadlineView(headline);
    adView.setNativeAd(ad);
    container.removeAllViews();
    container.addView(adView);
    if (callback != null)
      callback.onNativeAdLoaded();
  }

  public void destroy() {
    if (nativeAd != null) {
      nativeAd.destroy();
      nativeAd = null;
    }
    container.removeAllViews();
  }
}
