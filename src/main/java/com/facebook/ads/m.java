/*
 * Pairs an internal g, built from the application context, this object and the placement id, with
 * an f that wraps that g; finalize calls f.e().
 */
package com.facebook.ads;

import android.content.Context;

public final class m implements a_2 {

    public final com.facebook.ads.internal.d.g a;
    public final com.facebook.ads.internal.d.f b;

    public m(Context context, String placementId) {
        // The application context is passed instead of the caller's context, so g does not hold on
        // to a short-lived context such as an Activity.
        this.a = new com.facebook.ads.internal.d.g(context.getApplicationContext(), this, placementId);
        this.b = new com.facebook.ads.internal.d.f(this.a);
    }

    @Override
    protected final void finalize() {
        b.e();
    }
}
