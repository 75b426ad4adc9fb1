/*
 * A native ad whose public constructor marks its ad data's h as NATIVE_UNKNOWN. a() wraps each
 * child ad data from m() in a new t built by the private constructor, which leaves h as it is.
 */
package com.facebook.ads;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class t extends u {


    public t(Context context, String placementId) {
        super(context, placementId);
        this.a.h = com.facebook.ads.internal.r.g.NATIVE_UNKNOWN;
    }


    private t(com.facebook.ads.internal.w.d_2 adData) {
        super(adData);
    }

    /**
     * Wraps each child ad data, or returns null when there are none.
     */
    final List<t> a() {
        if (this.a.m() == null) {
            return null;
        }

        // When m() is non-null but empty, an empty list is returned rather than null.
        List<t> childAdList = new ArrayList<>();
        for (com.facebook.ads.internal.w.d_2 childAdData : this.a.m()) {
            childAdList.add(new t(childAdData));
        }

        return childAdList;
    }
}
