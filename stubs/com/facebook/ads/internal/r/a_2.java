// Stands in for an Audience Network internal (an ad service; plain stand-in): the ad error types.
package com.facebook.ads.internal.r;

public enum a_2 {
    NO_FILL(1001),
    CLEAR_TEXT_SUPPORT_NOT_ALLOWED(2003),
    INTERNAL_ERROR(2001);

    public final int I;

    a_2(int code) {
        this.I = code;
    }
}
