// Stands in for an Audience Network internal (an ad service; plain stand-in): a native ad's view.
package com.facebook.ads.internal.view;

import android.content.Context;
import android.view.View;

public class l extends View {

    public l(Context context) {
        super(context);
    }
}
