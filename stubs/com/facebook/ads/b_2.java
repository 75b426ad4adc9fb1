// Stands in for an Audience Network internal (an ad service; plain stand-in): the AdChoices view.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class b_2 extends View {

    public b_2(Context context) {
        super(context);
    }
}
