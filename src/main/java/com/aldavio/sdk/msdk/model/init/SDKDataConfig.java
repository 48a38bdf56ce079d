package com.aldavio.sdk.msdk.model.init;

import android.content.Context;
import android.content.SharedPreferences;

import com.aldavio.sdk.msdk.model.SDKConstant;

/**
 * SDK 本地配置数据 (SharedPreferences: simgame_prefs)
 */
public class SDKDataConfig {

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(SDKConstant.FT_PREFS, Context.MODE_PRIVATE);
    }

    private static void putString(Context context, String key, String value) {
        getPrefs(context).edit().putString(key, value).apply();
    }

    private static String getString(Context context, String key) {
        return getPrefs(context).getString(key, "");
    }

    // 是否同意用户协议
    public static boolean getISAgree(Context context) {
        return getPrefs(context).getBoolean(SDKConstant.FT_GAME_ISAGREE, false);
    }

    public static void setISAgree(Context context, boolean isAgree) {
        getPrefs(context).edit().putBoolean(SDKConstant.FT_GAME_ISAGREE, isAgree).apply();
    }

    public static String getCdata(Context context) {
        return getString(context, SDKConstant.FT_GAME_CDATA);
    }

    public static void setCdata(Context context, String cdata) {
        putString(context, SDKConstant.FT_GAME_CDATA, cdata);
    }

    public static void putAppKey(Context context, String appkey) {
        putString(context, SDKConstant.FT_GAME_APPKEY, appkey);
    }

    public static void putAppId(Context context, String appid) {
        putString(context, SDKConstant.FT_GAME_APPID, appid);
    }

    public static String getAppID(Context context) {
        return getString(context, SDKConstant.FT_GAME_APPID);
    }

    public static void putCCHID(Context context, String cchid) {
        putString(context, SDKConstant.FT_GAME_CCHID, cchid);
    }

    public static String getCCHID(Context context) {
        return getString(context, SDKConstant.FT_GAME_CCHID);
    }

    public static void putMDID(Context context, String mdid) {
        putString(context, SDKConstant.FT_GAME_MDID, mdid);
    }

    public static String getMDID(Context context) {
        return getString(context, SDKConstant.FT_GAME_MDID);
    }

    public static String getDeviceMac(Context context) {
        return getString(context, SDKConstant.FT_GAME_MAC);
    }

    public static void putDeviceMac(Context context, String mac) {
        putString(context, SDKConstant.FT_GAME_MAC, mac);
    }

    public static String getDeviceIMEI(Context context) {
        return getString(context, SDKConstant.FT_GAME_IMEI);
    }

    public static void putDeviceIMEI(Context context, String imei) {
        putString(context, SDKConstant.FT_GAME_IMEI, imei);
    }
}
