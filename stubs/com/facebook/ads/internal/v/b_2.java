// Stands in for an Audience Network internal (an ad service; plain stand-in): the rewarded ad kinds.
package com.facebook.ads.internal.v;

public class b_2 {

    public enum a_2 {
        REWARDED_VIDEO_CHOOSE_YOUR_OWN_AD, REWARDED_PLAYABLE, REWARDED_VIDEO
    }
}
