// Stands in for an Audience Network internal (an ad service; plain stand-in): the kinds of tracking URL.
package com.facebook.ads.internal.n;

public enum e {
    REQUEST, IMPRESSION, CLICK
}
