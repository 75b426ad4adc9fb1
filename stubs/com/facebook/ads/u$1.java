// Stands in for an Audience Network internal (an ad service; plain stand-in): the native-ad view check handed to the interstitial adapter.
package com.facebook.ads;

public final class u$1 {
}
