// Stands in for an Audience Network internal (an ad service; plain stand-in): the ad data of a choose-your-own-ad set.
package com.facebook.ads.internal.b.b;

import java.util.ArrayList;
import java.util.List;

public class f extends a_2 {

    public final List<q> f = new ArrayList<>();
}
