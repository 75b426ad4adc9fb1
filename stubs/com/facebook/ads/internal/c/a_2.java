// Stands in for an Audience Network internal (an ad service; plain stand-in): the ad controller's configuration.
package com.facebook.ads.internal.c;

public class a_2 {

    public com.facebook.ads.internal.w.c_2 j_3;
    public Object i;
    public boolean h;
    public String e;
}
