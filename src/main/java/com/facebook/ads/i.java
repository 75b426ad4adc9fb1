/*
 * Rejects a null Context with an IllegalStateException; otherwise hands the context to a_2.a in
 * the internal o package.
 */
package com.facebook.ads;

import android.content.Context;

public final class i {

    public static void a(Context context) {
        if (context == null) {
            throw new IllegalStateException("Context can not be null.");
        }
        com.facebook.ads.internal.o.a_2.a(context);
    }
}
