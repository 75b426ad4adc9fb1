// Stands in for an Audience Network internal (an ad service; plain stand-in): the tracking URLs of an ad.
package com.facebook.ads.internal.n;

import java.util.Collections;
import java.util.List;

public class a_2 {

    // This stand-in has no trackers.
    public List<String> a(e type) {
        return Collections.emptyList();
    }
}
