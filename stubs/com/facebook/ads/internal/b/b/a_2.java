// Stands in for an Audience Network internal (an ad service; plain stand-in): the ad data of a rewarded ad.
package com.facebook.ads.internal.b.b;

import org.json.JSONObject;

public class a_2 {

    public int a;

    // The config value set by b(String).
    public String b;

    public static a_2 a(boolean chooseYourOwnAd, JSONObject data) {
        return chooseYourOwnAd ? new f() : new q(data);
    }

    public void b(String value) {
        this.b = value;
    }
}
