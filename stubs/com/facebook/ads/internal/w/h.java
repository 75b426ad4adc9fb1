// Stands in for an Audience Network internal (an ad service; plain stand-in): an ad rating.
package com.facebook.ads.internal.w;

public class h {
}
