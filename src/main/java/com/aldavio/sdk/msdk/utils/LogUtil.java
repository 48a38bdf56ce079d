/*
 * Writes to Logcat under the tag "SIMGameSDK", with an "_http" or "_event" suffix for those kinds,
 * but only while isShowLog is true. It starts false, so nothing is logged until code turns it on.
 */
package com.aldavio.sdk.msdk.utils;

import android.util.Log;

/**
 * 日志输出，isShowLog 为 true 时才打印
 */
public class LogUtil {

    private static final String TAG = "SIMGameSDK";

    /**
     * A public, mutable static field, read on every call, so changing it affects later calls from
     * any thread.
     */
    public static boolean isShowLog = false;

    public static void w(String msg) {
        if (isShowLog) {
            // String.valueOf turns a null message into the text "null" before it reaches Log.
            Log.w(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        if (isShowLog) {
            Log.e(TAG, String.valueOf(msg));
        }
    }

    public static void http(String msg) {
        if (isShowLog) {
            Log.i(TAG + "_http", String.valueOf(msg));
        }
    }

    public static void eventLog(String msg) {
        if (isShowLog) {
            Log.i(TAG + "_event", String.valueOf(msg));
        }
    }

    /**
     * 设备标识（mac、imei）等敏感信息，不输出到日志
     */
    public static void noDebug(String msg) {
    }
}
