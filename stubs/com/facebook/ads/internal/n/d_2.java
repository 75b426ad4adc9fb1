// Stands in for an Audience Network internal (an ad service; plain stand-in): an ad definition.
package com.facebook.ads.internal.n;

public class d_2 {

    public int k;
}
