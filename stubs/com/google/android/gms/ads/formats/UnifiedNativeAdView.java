// Stand-in for Google Mobile Ads (com.google.android.gms.ads.formats.UnifiedNativeAdView): the
// frame a native ad is drawn in, which knows its asset views and the ad they show.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public final class UnifiedNativeAdView extends FrameLayout {
  private View headlineView;

  private UnifiedNativeAd nativeAd;

  public UnifiedNativeAdView(Context context) {
    super(context);
  }

  public UnifiedNativeAdView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setHeadlineView(View view) {
    this.headlineView = view;
  }

  public void setNativeAd(UnifiedNativeAd ad) {
    this.nativeAd = ad;
  }
}
