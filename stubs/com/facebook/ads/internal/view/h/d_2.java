// Stands in for an Audience Network internal (an ad service; plain stand-in): the video view.
package com.facebook.ads.internal.view.h;

public interface d_2 {

    void setViewImplInflationListener(Object listener);
}
