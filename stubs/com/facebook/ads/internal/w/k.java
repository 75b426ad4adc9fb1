// Stands in for an Audience Network internal (an ad service; plain stand-in): the native video's autoplay setting.
package com.facebook.ads.internal.w;

public class k {

    public static final k a = new k();
}
