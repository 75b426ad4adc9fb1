// Stands in for an Audience Network internal (an ad service; plain stand-in): the state of an ad load.
package com.facebook.ads.internal.d;

public class a_2 {

    public enum a_3 {
        LOADED
    }

    public a_3 a;
}
