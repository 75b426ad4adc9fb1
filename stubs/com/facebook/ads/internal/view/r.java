// Stands in for an Audience Network internal (an ad service; plain stand-in): the media view (a video player view).
package com.facebook.ads.internal.view;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;

public class r extends FrameLayout {

    public static final class EventBus {
        public void a(Object... subscribers) {
        }
    }

    private final EventBus a = new EventBus();

    public r(Context context) {
        super(context);
    }

    public EventBus getEventBus() {
        return a;
    }

    // This stand-in plays no video: the settings are dropped.
    public void setEnableBackgroundVideo(boolean enable) {
    }

    public void setClientToken(String token) {
    }

    public void setVideoMPD(String mpd) {
    }

    public void setVideoURI(Uri uri) {
    }

    public void setVideoCTA(String cta) {
    }

    public void setNativeAd(com.facebook.ads.t ad) {
    }

    public void setVideoProgressReportIntervalMs(int ms) {
    }

    public void setAdEventManager(com.facebook.ads.internal.u.c_2 manager) {
    }

    public void setListener(s listener) {
    }

    public int getCurrentPositionInMillis() {
        return 0;
    }

    public int getDuration() {
        return 0;
    }

    public View getVideoView() {
        return null;
    }

    public float getVolume() {
        return 0f;
    }

    public void setVolume(float volume) {
    }

    // Pauses.
    public void a(boolean userAction) {
    }
}
