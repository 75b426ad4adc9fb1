// Stands in for an Audience Network internal (an ad service; plain stand-in): an ad image.
package com.facebook.ads.internal.w;

public class f {

    public String a;
}
