// Stands in for an Audience Network internal (an ad service; plain stand-in): the media preloader.
package com.facebook.ads.internal.i;

import android.content.Context;

public class b_2 {

    public b_2(Context context) {
    }

    // Loads the queued media, then calls back; this stand-in loads none.
    public void a(Object callback) {
    }
}
