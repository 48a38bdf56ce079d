/*
 * Keeps the server endpoint addresses as public static strings and a name-keyed map of them. The
 * static block fills urls from the fields when the class is first loaded.
 */
package com.aldavio.sdk.http.api;

import java.util.HashMap;

public class ApiUrl {
    /**
     * Looked up by short key, such as "pay_center" for FTSDK_PAY.
     */
    public static HashMap<String, String> urls = new HashMap<>();

    /**
     * The only field with a non-empty default, and the only field not put into urls.
     */
    public static String SDK_INIT="http://api.example/v1/init";

    public static String SDK_DEVICE_INIT="";
    public static String SDK_LOGIN_VAREFY_TOKEN="";
    public static String SDK_PAY_ORDER="";
    public static String SDK_USERDATA_TRACK="";
    public static String SDK_ROLE_INFO="";
    public static String SDK_ERROR="";
    //SDK登陆接口
    public static String FTSDK_LOGIN="";
    //账号注册接口
    public static String FTSDK_ACCOUNT_REG="";
    //手机注册接口
    public static String FTSDK_PHONE_REG="";
    //获取手机短信验证码接口
    public static String FTSDK_GET_PHONE_VCODE ="";
    //设备信息登陆接口
    public static  String FTSDK_CREATE_ACCOUNT_LOGIN="";
    //实名认证接口
    public static  String FTSDK_PERSONAL_CERT="";
    //绑定手机号
    public static  String FTSDK_BIND_PHONE="";
    //找回密码
    public static String FTSDK_FIND_PASSWORD="";
    public static  String FTSDK_IS_HOLIDAY = "";

    public static  String FTSDK_IDENTITU_INFO  ="";
    public static  String FTSDK_HEART_BEAT ="";
    public static  String FTSDK_fatigue_online ="";
    public static String FTSDK_PAY="";
    public static String FTSDK_PAY_REFERER="";
    public static String FTSDK_PAY_FATIGUE="";
    public static String FTSDK_PAY_QUERY="";


    public static String FTSDK_WINDOWS_USER="";
    public static String FTSDK_WINDOWS_GIFT="";
    public static String FTSDK_WINDOWS_GS="";
    public static String FTSDK_WINDOWS_MORE="";

    public static String FTSDK_USER_AGREEMENT="";

    /**
     * Stored under the key "game_url".
     */
    public static String H5GameUrl = "";


    static {
        // The map stores the String values the fields hold when the class loads. Assigning a field
        // later does not change its map entry, and putting into the map does not change the field.
        urls.put("dev_init",SDK_DEVICE_INIT);
        urls.put("role_info",SDK_ROLE_INFO);
        urls.put("sdk_runlog",SDK_USERDATA_TRACK);
        urls.put("sdk_errlog",SDK_ERROR);
        urls.put("channel_login",SDK_LOGIN_VAREFY_TOKEN);
        urls.put("order_center",SDK_PAY_ORDER);
        urls.put("login",FTSDK_LOGIN);
        urls.put("acount_reg", FTSDK_ACCOUNT_REG);
        urls.put("mobile_reg", FTSDK_PHONE_REG);
        urls.put("mobile_vcode", FTSDK_GET_PHONE_VCODE);
        urls.put("create_account", FTSDK_CREATE_ACCOUNT_LOGIN);
        urls.put("certificate", FTSDK_PERSONAL_CERT);
        urls.put("bind_mobile", FTSDK_BIND_PHONE);
        urls.put("find_pwd", FTSDK_FIND_PASSWORD);
        urls.put("pay_center", FTSDK_PAY);
        urls.put("pay_referer", FTSDK_PAY_REFERER);

        urls.put("user_center", FTSDK_WINDOWS_USER);
        urls.put("gifts_center", FTSDK_WINDOWS_GIFT);
        urls.put("service_center", FTSDK_WINDOWS_GS);
        urls.put("more_info", FTSDK_WINDOWS_MORE);
        urls.put("user_agreement", FTSDK_USER_AGREEMENT);

        urls.put("is_holiday", FTSDK_IS_HOLIDAY);
        urls.put("identity_info", FTSDK_IDENTITU_INFO);
        urls.put("fatigue_pay", FTSDK_PAY_FATIGUE);
        urls.put("order_query", FTSDK_PAY_QUERY);
        urls.put("heart_beat", FTSDK_HEART_BEAT);
        urls.put("fatigue_online", FTSDK_fatigue_online);
        urls.put("game_url", H5GameUrl);
    }

}
