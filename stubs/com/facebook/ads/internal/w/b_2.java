// Stands in for an Audience Network internal (an ad service; plain stand-in): the native video's autoplay controller.
package com.facebook.ads.internal.w;

import android.content.Context;

public class b_2 {

    public interface a_2 {
        void a(boolean playing);
    }

    // Loads the ad's image, then calls back; this stand-in loads none.
    public static final class ImageLoader {
        public void a(String url, b_2$2 callback) {
        }
    }

    public static final class Player {
        public void a() {
        }
    }

    public final ImageLoader a = new ImageLoader();
    public final Player b = new Player();
    public Object c;
    public com.facebook.ads.s d;
    public a_2 e;
    public boolean f;
    public boolean g;
    public boolean h;
    public k i;

    public b_2(Context context, com.facebook.ads.s renderer) {
    }

    // Starts or pauses the video as the flags say; this stand-in plays none.
    public void a() {
    }
}
