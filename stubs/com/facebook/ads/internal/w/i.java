// Stands in for an Audience Network internal (an ad service; plain stand-in): native ad view attributes.
package com.facebook.ads.internal.w;

public class i {
}
