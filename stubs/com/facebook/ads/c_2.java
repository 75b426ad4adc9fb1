// Stands in for an Audience Network internal (an ad service; plain stand-in): AdError, an error code and message.
package com.facebook.ads;

public final class c_2 {

    public final int a;
    public final String b;

    public c_2(int code, String message) {
        this.a = code;
        this.b = message;
    }

    public static c_2 a(com.facebook.ads.internal.r.c_2 errorInfo) {
        return new c_2(errorInfo.a.I, errorInfo.b);
    }

    public static c_2 a(int code) {
        return new c_2(code, null);
    }
}
