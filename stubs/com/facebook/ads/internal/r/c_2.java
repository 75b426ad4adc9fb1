// Stands in for an Audience Network internal (an ad service; plain stand-in): an ad error with its message.
package com.facebook.ads.internal.r;

public class c_2 {

    public final a_2 a;
    public final String b;

    public c_2(a_2 type, String message) {
        this.a = type;
        this.b = message;
    }
}
