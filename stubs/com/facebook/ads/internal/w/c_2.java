// Stands in for an Audience Network internal (an ad service; plain stand-in): the media cache modes.
package com.facebook.ads.internal.w;

public enum c_2 {
    NONE, ALL
}
