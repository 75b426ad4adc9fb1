// Stands in for an Audience Network internal (an ad service; plain stand-in): the autoplay controller's touch listener on the video.
package com.facebook.ads.internal.w;

import android.view.MotionEvent;
import android.view.View;

public final class b_2$3 implements View.OnTouchListener {

    public b_2$3(b_2 controller) {
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return false;
    }
}
