// Stand-in for Google Mobile Ads (com.google.android.gms.ads.AdRequest): a request carries no
// targeting here, since the stand-in never fills.
package com.google.android.gms.ads;

public final class AdRequest {
  /** The ad server answered but had no ad to serve. */
  public static final int ERROR_CODE_NO_FILL = 3;

  private AdRequest() {}

  public static final class Builder {
    public Builder() {}

    public AdRequest build() {
      return new AdRequest();
    }
  }
}
