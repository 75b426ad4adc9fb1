// Stands in for an Audience Network internal (an ad service; plain stand-in): the media view's listener.
package com.facebook.ads.internal.view;

public interface s {
}
