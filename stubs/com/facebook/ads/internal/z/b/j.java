// Stands in for an Audience Network internal (an ad service; plain stand-in): the ad view tags.
package com.facebook.ads.internal.z.b;

import android.view.View;

public enum j {
    INTERNAL_AD_MEDIA;

    public static void a(View view, j tag) {
        view.setTag(tag);
    }
}
