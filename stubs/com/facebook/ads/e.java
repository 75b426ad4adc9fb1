// Stands in for an Audience Network internal (an ad service; plain stand-in): the ad options view.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class e extends View {

    public e(Context context) {
        super(context);
    }
}
