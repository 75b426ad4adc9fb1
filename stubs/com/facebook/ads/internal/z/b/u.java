// Stands in for an Audience Network internal (an ad service; plain stand-in): the view helpers.
package com.facebook.ads.internal.z.b;

import android.view.View;

public final class u {

    // This stand-in sets nothing on the view.
    public static void a(View view) {
    }
}
