// Stands in for an Audience Network internal (an ad service; plain stand-in): the rewarded video's settings.
package com.facebook.ads.internal.d;

import android.content.Context;

public class j {

    public j(Context context, String placementId, com.facebook.ads.a_2 ad) {
    }
}
