// Stands in for an Audience Network internal (an ad service; plain stand-in): the rewarded-video adapter.
package com.facebook.ads.internal.b;

import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;

public class n extends v {

    public Object a;
    public final AtomicBoolean b = new AtomicBoolean();
    public Context c;
    public w d;
    public String e;
    public String f;
    public Long g;
    public com.facebook.ads.internal.b.b.a_2 h;
    public x i;
    public com.facebook.ads.internal.v.b_2.a_2 j;
    public String k;

    // Whether the ad is a playable one; this stand-in serves none.
    public static boolean a(com.facebook.ads.internal.b.b.q data, boolean cleartextRequired) {
        return false;
    }

    // Queues the ad's media on the loader; this stand-in loads none.
    public void a(com.facebook.ads.internal.i.b_2 loader, com.facebook.ads.internal.b.b.q data) {
    }

    public void a(Context context, boolean cleartextRequired, com.facebook.ads.internal.b.b.q data) {
    }
}
