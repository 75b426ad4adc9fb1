/*
 * Pairs an internal j, built from the application context, the placement id and this object, with
 * an i that wraps that j. a() reports the loaded state, and finalize calls i.e().
 */
package com.facebook.ads;

import android.content.Context;

public final class z implements a_2 {

    public final com.facebook.ads.internal.d.j a;
    public final com.facebook.ads.internal.d.i b;

    public z(Context context, String placementId) {
        this.a = new com.facebook.ads.internal.d.j(context.getApplicationContext(), placementId, this);
        this.b = new com.facebook.ads.internal.d.i(this.a);
    }

    public final boolean a() {
        // When f is set, its c flag decides the result; otherwise the result is true only when d.a
        // equals LOADED.
        if (this.b.f != null) {
            return this.b.f.c;
        }
        return this.b.d.a == com.facebook.ads.internal.d.a_2.a_3.LOADED;
    }

    @Override
    protected final void finalize() {
        b.e();
    }


}
