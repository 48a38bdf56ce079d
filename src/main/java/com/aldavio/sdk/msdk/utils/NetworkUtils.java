/*
 * Sorts the active network from ConnectivityManager into one of three strings.
 */
package com.aldavio.sdk.msdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    /**
     * 当前网络类型："wifi"、"mobile" 或 "unavailable"
     */
    public static String getCurrentNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // If there is no ConnectivityManager or no active network, the result is "unavailable".
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "unavailable";
        }
        // Any connected network that is not Wi-Fi, such as Ethernet or Bluetooth, is reported as
        // "mobile".
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        return "mobile";
    }
}
