// Stands in for an Audience Network internal (an ad service; plain stand-in): the activity that shows full-screen ads.
package com.facebook.ads;

import android.app.Activity;

public class AudienceNetworkActivity extends Activity {
}
