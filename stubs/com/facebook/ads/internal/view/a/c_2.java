// Stands in for an Audience Network internal (an ad service; plain stand-in): the ad reporting layout.
package com.facebook.ads.internal.view.a;

import android.content.Context;
import android.view.View;

public class c_2 extends View {

    public c_2(Context context) {
        super(context);
    }
}
