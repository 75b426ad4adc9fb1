// Stands in for an Audience Network internal (an ad service; plain stand-in): the rewarded-video adapter base.
package com.facebook.ads.internal.b;

public abstract class v extends a_2 {

    public Object m;

    // Shows the ad; this stand-in has nothing to show.
    public void b() {
    }
}
