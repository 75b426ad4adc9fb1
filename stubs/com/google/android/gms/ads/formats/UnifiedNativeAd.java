// Stand-in for Google Mobile Ads (com.google.android.gms.ads.formats.UnifiedNativeAd): a loaded
// native ad's assets. The stand-in ad server never delivers one.
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {
  public interface OnUnifiedNativeAdLoadedListener {
    void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
  }

  public abstract String getHeadline();

  public abstract void destroy();
}
