// Stands in for an Audience Network internal (an ad service; plain stand-in): the ad event manager.
package com.facebook.ads.internal.u;

public class c_2 {
}
