// Stands in for an Audience Network internal (an ad service; plain stand-in): the ad adapter base.
package com.facebook.ads.internal.b;

public abstract class a_2 {
}
