package com.aldavio.sdk.msdk.model.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.aldavio.sdk.msdk.model.SDKConstant;

/**
 * 登录数据本地保存 (SharedPreferences: simgame_prefs)
 */
public class LoginDataConfig {

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(SDKConstant.FT_PREFS, Context.MODE_PRIVATE);
    }

    private static void putString(Context context, String key, String value) {
        getPrefs(context).edit().putString(key, value).apply();
    }

    private static String getString(Context context, String key) {
        return getPrefs(context).getString(key, "");
    }

    public static String getLoginToken(Context context) {
        return getString(context, SDKConstant.LOGIN_TOKEN);
    }

    public static void setLoginToken(Context context, String token) {
        putString(context, SDKConstant.LOGIN_TOKEN, token);
    }

    public static void setLoginUid(Context context, String uid) {
        putString(context, SDKConstant.LOGIN_USERID, uid);
    }

    public static String getLoginUname(Context context) {
        return getString(context, SDKConstant.LOGIN_USERNAME);
    }

    public static void setLoginUname(Context context, String uname) {
        putString(context, SDKConstant.LOGIN_USERNAME, uname);
    }

    public static String getLoginUinfo(Context context) {
        return getString(context, SDKConstant.LOGIN_UINFO);
    }

    public static void setLoginUinfo(Context context, String uinfo) {
        putString(context, SDKConstant.LOGIN_UINFO, uinfo);
    }

    public static void setLoginUtype(Context context, String utype) {
        putString(context, SDKConstant.LOGIN_UTYPE, utype);
    }

    // 最近登录的账号
    public static String getAccountUname(Context context) {
        return getString(context, SDKConstant.USER_ACCOUNTNAME);
    }

    public static void setAccountUname(Context context, String uname) {
        putString(context, SDKConstant.USER_ACCOUNTNAME, uname);
    }

    // 最近登录的密码 (已编码)
    public static String getAccountPwd(Context context) {
        return getString(context, SDKConstant.USER_PASSWORD);
    }

    public static void setAccountPwd(Context context, String pwd) {
        putString(context, SDKConstant.USER_PASSWORD, pwd);
    }
}
