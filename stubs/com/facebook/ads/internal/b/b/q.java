// Stands in for an Audience Network internal (an ad service; plain stand-in): the ad data of one rewarded video.
package com.facebook.ads.internal.b.b;

import org.json.JSONObject;

public class q extends a_2 {

    public static final class Video {
        public String a;
    }

    public final Video i = new Video();

    public q(JSONObject data) {
        this.i.a = data != null ? data.optString("video_url") : null;
    }
}
