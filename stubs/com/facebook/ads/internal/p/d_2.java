// Stands in for an Audience Network internal (an ad service; plain stand-in): an event.
package com.facebook.ads.internal.p;

public class d_2 {
}
