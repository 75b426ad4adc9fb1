// Stands in for an Audience Network internal (an ad service; plain stand-in): the SDK initialiser.
package com.facebook.ads.internal.o;

import android.content.Context;

public final class a_2 {

    // This stand-in has nothing to set up.
    public static void a(Context context) {
    }
}
