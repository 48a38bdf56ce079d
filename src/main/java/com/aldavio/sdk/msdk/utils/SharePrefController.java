/*
 * Thin wrappers over SharedPreferences in MODE_PRIVATE, with the preferences file name passed on
 * each call. Writes use apply(), which updates memory at once and writes to disk in the
 * background. A read right after a put sees the new value, but the write can be lost if the
 * process dies first.
 */
package com.aldavio.sdk.msdk.utils;

import android.content.Context;

/**
 * SharedPreferences 读写
 */
public class SharePrefController {

    public static void putBooleanData(String prefsName, Context context, String key, boolean value) {
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    public static boolean getBooleanData(String prefsName, Context context, String key, boolean defValue) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    public static void putStringData(String prefsName, Context context, String key, String value) {
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /**
     * 未设置时返回""
     */
    public static String getStringData(String prefsName, Context context, String key) {
        // The "" default means an unset key and a stored empty string look the same to callers.
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, "");
    }
}
