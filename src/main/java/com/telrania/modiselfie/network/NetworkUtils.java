package com.telrania.modiselfie.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connectivity check used before every remote load; needs ACCESS_NETWORK_STATE.
 */
public final class NetworkUtils {
  public NetworkUtils() {}

  /** True when an active network is connected. */
  public static boolean isNetworkAvailable(Context context) {
    ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    if (manager == null)
      return false;
    NetworkInfo info = manager.getActiveNetworkInfo();
    return info != null && info.isConnected();
  }
}
