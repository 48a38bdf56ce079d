/*
 * Persists the current session and the last used account as strings in the SDKConstant.FT_PREFS
 * store that SDKDataConfig also uses. The session data is the token, uid, name, info and type. The
 * account data is the name and password. Each value has its own SDKConstant key, so every write
 * changes exactly one entry.
 */
package com.aldavio.sdk.msdk.model.login;

import android.content.Context;

import com.aldavio.sdk.msdk.model.SDKConstant;
import com.aldavio.sdk.msdk.utils.SharePrefController;

/**
 * 登录数据本地保存 (SharedPreferences: simgame_prefs)
 */
public class LoginDataConfig extends SharePrefController {

    /**
     * The token is stored apart from the uid and name; writing one never updates the others.
     */
    public static String getLoginToken(Context context) {
        return getStringData(SDKConstant.FT_PREFS, context, SDKConstant.LOGIN_TOKEN);
    }

    public static void setLoginToken(Context context, String token) {
        putStringData(SDKConstant.FT_PREFS, context, SDKConstant.LOGIN_TOKEN, token);
    }

    public static void setLoginUid(Context context, String uid) {
        putStringData(SDKConstant.FT_PREFS, context, SDKConstant.LOGIN_USERID, uid);
    }

    /**
     * Session name and account name use different keys, so one can change without the other.
     */
    public static String getLoginUname(Context context) {
        return getStringData(SDKConstant.FT_PREFS, context, SDKConstant.LOGIN_USERNAME);
    }

    public static void setLoginUname(Context context, String uname) {
        putStringData(SDKConstant.FT_PREFS, context, SDKConstant.LOGIN_USERNAME, uname);
    }

    public static String getLoginUinfo(Context context) {
        return getStringData(SDKConstant.FT_PREFS, context, SDKConstant.LOGIN_UINFO);
    }

    public static void setLoginUinfo(Context context, String uinfo) {
        putStringData(SDKConstant.FT_PREFS, context, SDKConstant.LOGIN_UINFO, uinfo);
    }

    public static void setLoginUtype(Context context, String utype) {
        putStringData(SDKConstant.FT_PREFS, context, SDKConstant.LOGIN_UTYPE, utype);
    }

    // 最近登录的账号
    public static String getAccountUname(Context context) {
        return getStringData(SDKConstant.FT_PREFS, context, SDKConstant.USER_ACCOUNTNAME);
    }

    public static void setAccountUname(Context context, String uname) {
        putStringData(SDKConstant.FT_PREFS, context, SDKConstant.USER_ACCOUNTNAME, uname);
    }

    // 最近登录的密码 (已编码)
    public static String getAccountPwd(Context context) {
        return getStringData(SDKConstant.FT_PREFS, context, SDKConstant.USER_PASSWORD);
    }

    /**
     * The value is stored exactly as passed; any encoding has to happen before this call.
     */
    public static void setAccountPwd(Context context, String pwd) {
        putStringData(SDKConstant.FT_PREFS, context, SDKConstant.USER_PASSWORD, pwd);
    }
}
