// Stands in for an Audience Network internal (an ad service; plain stand-in): the media view's event bus: a video-stop subscriber.
package com.facebook.ads.internal.view.h.b;

public abstract class s {

    public abstract void a(com.facebook.ads.internal.p.d_2 event);
}
