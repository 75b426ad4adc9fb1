// Stands in for an Audience Network internal (an ad service; plain stand-in): a native ad's data.
package com.facebook.ads.internal.w;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class d_2 {

    // Tells the ad's own views apart.
    public interface c_2 {
        boolean a(View view);
    }

    public static final class Definition {
        // Video progress report interval, in milliseconds.
        public int k_3;
    }

    public com.facebook.ads.internal.r.g h;

    // The ad's text fields by key ("headline", "call_to_action", ...); a loaded ad fills them.
    public final Map<String, String> fields = new HashMap<>();

    private final Definition b = new Definition();

    public d_2(Context context, String placementId, c_2 viewCheck) {
    }

    // Reports whether the video plays; this stand-in tracks nothing.
    public void a(boolean playing, boolean userAction) {
    }

    public Definition a() {
        return b;
    }

    public String a(String key) {
        return fields.get(key);
    }

    // Icon and cover image: none without a loaded ad.
    public f c() {
        return null;
    }

    public f d() {
        return null;
    }

    public Uri j() {
        return null;
    }

    public String k() {
        return null;
    }

    public k l() {
        return k.a;
    }

    // Child ads (carousel): none.
    public List<d_2> m() {
        return null;
    }

    public String n() {
        return null;
    }
}
