// Stand-in for Google Mobile Ads (com.google.android.gms.ads.MobileAds), an ad service that is not
// served here. Initialising only records the app id; no ad is ever served.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
  private static String applicationId;

  private MobileAds() {}

  public static void initialize(Context context, String appId) {
    applicationId = appId;
  }
}
