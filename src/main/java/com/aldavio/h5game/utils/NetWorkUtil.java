/*
 * Forwards the network-type query to the msdk NetworkUtils helper and returns its string
 * unchanged.
 */
package com.aldavio.h5game.utils;

import android.content.Context;

import com.aldavio.sdk.msdk.utils.NetworkUtils;

public class NetWorkUtil {

    /**
     * 当前网络类型："unavailable"（无网络）、"wifi" 或 "mobile"
     */
    public static String getCurrentNetworkType(Context context) {
        return NetworkUtils.getCurrentNetworkType(context);
    }
}
