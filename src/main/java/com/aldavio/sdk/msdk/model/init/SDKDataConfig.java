/*
 * Static typed accessors over SharePrefController. Each method pairs one SDKConstant key with a
 * read or write in the SDKConstant.FT_PREFS store. The agreement flag is a boolean and every other
 * value is a string.
 */
package com.aldavio.sdk.msdk.model.init;

import android.content.Context;

import com.aldavio.sdk.msdk.model.SDKConstant;
import com.aldavio.sdk.msdk.utils.SharePrefController;

/**
 * SDK 本地配置数据 (SharedPreferences: simgame_prefs)
 */
public class SDKDataConfig extends SharePrefController {

    // 是否同意用户协议
    public static boolean getISAgree(Context context) {
        // Defaults to false, so a user who never answered reads the same as one who declined.
        return getBooleanData(SDKConstant.FT_PREFS, context, SDKConstant.FT_GAME_ISAGREE, false);
    }

    /**
     * Overwrites any earlier answer under the same key.
     */
    public static void setISAgree(Context context, boolean isAgree) {
        putBooleanData(SDKConstant.FT_PREFS, context, SDKConstant.FT_GAME_ISAGREE, isAgree);
    }

    public static String getCdata(Context context) {
        // String reads go through getStringData with no explicit default argument.
        return getStringData(SDKConstant.FT_PREFS, context, SDKConstant.FT_GAME_CDATA);
    }

    public static void setCdata(Context context, String cdata) {
        putStringData(SDKConstant.FT_PREFS, context, SDKConstant.FT_GAME_CDATA, cdata);
    }

    /**
     * Each put writes a single key, so appkey and appid are stored and replaced independently.
     */
    public static void putAppKey(Context context, String appkey) {
        putStringData(SDKConstant.FT_PREFS, context, SDKConstant.FT_GAME_APPKEY, appkey);
    }

    public static void putAppId(Context context, String appid) {
        putStringData(SDKConstant.FT_PREFS, context, SDKConstant.FT_GAME_APPID, appid);
    }

    public static String getAppID(Context context) {
        return getStringData(SDKConstant.FT_PREFS, context, SDKConstant.FT_GAME_APPID);
    }

    /**
     * CCHID and MDID use separate keys, so updating one leaves the other as it was.
     */
    public static void putCCHID(Context context, String cchid) {
        putStringData(SDKConstant.FT_PREFS, context, SDKConstant.FT_GAME_CCHID, cchid);
    }

    public static String getCCHID(Context context) {
        return getStringData(SDKConstant.FT_PREFS, context, SDKConstant.FT_GAME_CCHID);
    }

    public static void putMDID(Context context, String mdid) {
        putStringData(SDKConstant.FT_PREFS, context, SDKConstant.FT_GAME_MDID, mdid);
    }

    public static String getMDID(Context context) {
        return getStringData(SDKConstant.FT_PREFS, context, SDKConstant.FT_GAME_MDID);
    }

    /**
     * Device identifiers cached here share one prefs file with the login data kept by
     * LoginDataConfig.
     */
    public static String getDeviceMac(Context context) {
        return getStringData(SDKConstant.FT_PREFS, context, SDKConstant.FT_GAME_MAC);
    }

    public static void putDeviceMac(Context context, String mac) {
        putStringData(SDKConstant.FT_PREFS, context, SDKConstant.FT_GAME_MAC, mac);
    }

    /**
     * Returns the value stored by putDeviceIMEI; nothing in this class reads the device itself.
     */
    public static String getDeviceIMEI(Context context) {
        return getStringData(SDKConstant.FT_PREFS, context, SDKConstant.FT_GAME_IMEI);
    }

    public static void putDeviceIMEI(Context context, String imei) {
        putStringData(SDKConstant.FT_PREFS, context, SDKConstant.FT_GAME_IMEI, imei);
    }
}
