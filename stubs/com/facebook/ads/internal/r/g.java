// Stands in for an Audience Network internal (an ad service; plain stand-in): the ad placement types.
package com.facebook.ads.internal.r;

public enum g {
    NATIVE_UNKNOWN
}
