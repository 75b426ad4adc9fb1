// Stands in for an Audience Network internal (an ad service; plain stand-in): an ad response.
package com.facebook.ads.internal.n;

public class c_2 {

    public static final class Settings {
        // Load timeout, in milliseconds.
        public long j = 10000;
    }

    public final Settings c = new Settings();
}
