// Stands in for an Audience Network internal (an ad service; plain stand-in): the rewarded video's broadcast events.
package com.facebook.ads.internal.view.h.b;

public enum b_2 {
    REWARDED_VIDEO_COMPLETE,
    REWARDED_VIDEO_ERROR,
    REWARDED_VIDEO_AD_CLICK,
    REWARDED_VIDEO_IMPRESSION,
    REWARDED_VIDEO_CLOSED,
    REWARD_SERVER_SUCCESS,
    REWARD_SERVER_FAILED,
    REWARDED_VIDEO_ACTIVITY_DESTROYED;

    // The broadcast action of this event for the receiver with the given id.
    public String a(String id) {
        return "com.facebook.ads." + name() + ":" + id;
    }
}
