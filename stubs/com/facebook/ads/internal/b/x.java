// Stands in for an Audience Network internal (an ad service; plain stand-in): the rewarded video's broadcast receiver.
package com.facebook.ads.internal.b;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class x extends BroadcastReceiver {

    // The id that makes this receiver's action names unique.
    public final String a = UUID.randomUUID().toString();

    public x(Object owner, n ad, w listener) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
