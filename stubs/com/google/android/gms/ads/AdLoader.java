// Stand-in for Google Mobile Ads (com.google.android.gms.ads.AdLoader), the native-ad loader. It
// never fills: loadAd reports a failure to the ad listener; the native-ad listener is never called.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public final class AdLoader {
  private final AdListener adListener;

  private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeAdListener;

  private AdLoader(Builder builder) {
    this.adListener = builder.adListener;
    this.nativeAdListener = builder.nativeAdListener;
  }

  /** The ad server has no ad: a failure reaches the listener later, on the main thread. */
  public void loadAd(AdRequest request) {
    new Handler(Looper.getMainLooper()).post(() -> {
      if (adListener != null)
        adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
    });
  }

  public static final class Builder {
    private final Context context;

    private final String adUnitId;

    private AdListener adListener;

    private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeAdListener;

    public Builder(Context context, String adUnitId) {
      this.context = context;
      this.adUnitId = adUnitId;
    }

    public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
      this.nativeAdListener = listener;
      return this;
    }

    public Builder withAdListener(AdListener listener) {
      this.adListener = listener;
      return this;
    }

    public AdLoader build() {
      return new AdLoader(this);
    }
  }
}
