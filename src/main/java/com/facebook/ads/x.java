/*
 * Wraps one internal i, either newly created or supplied by the caller.
 */
package com.facebook.ads;

public final class x {

    public final com.facebook.ads.internal.w.i a;

    public x() {
        this.a = new com.facebook.ads.internal.w.i();
    }
    public x(com.facebook.ads.internal.w.i a) {
        this.a = a;
    }
}
