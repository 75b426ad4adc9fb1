// Stand-in for Google Mobile Ads (com.google.android.gms.ads.InterstitialAd), an ad service not
// served here. It never fills: loadAd reports a failure to the listener and isLoaded() stays false,
// so callers take their no-ad branch.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {
  private final Context context;

  private String adUnitId;

  private AdListener adListener;

  public InterstitialAd(Context context) {
    this.context = context;
  }

  public void setAdUnitId(String adUnitId) {
    this.adUnitId = adUnitId;
  }

  public void setAdListener(AdListener adListener) {
    this.adListener = adListener;
  }

  /** The ad server has no ad: a failure reaches the listener later, on the main thread. */
  public void loadAd(AdRequest request) {
    new Handler(Looper.getMainLooper()).post(() -> {
      if (adListener != null)
        adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
    });
  }

  public boolean isLoaded() {
    return false;
  }

  /** Shows the ad when one is loaded; never, here. */
  public void show() {
    if (!isLoaded())
      return;
    if (adListener != null)
      adListener.onAdClosed();
  }
}
