/*
 * Process-wide mutable static fields that any class can read and write, with no synchronization or
 * reset here. Values stay at whatever was last assigned. Most flags are text compared as strings
 * such as "0" or "1", not numbers.
 */
package com.aldavio.sdk.gamesdk.model;

/**
 * SDK 运行时配置 (大部分由初始化接口返回后写入)
 */
public class FTGameSDKConstant {

    // 是否弹窗绑定手机号 "0" 不弹 / "1" / "2"
    public static String isShowBindPhoneView = "0";
    // 是否弹窗实名认证 "0" 不弹 / "2" 不可关闭
    public static String isShowCertView = "0";
    // 是否显示悬浮球 "0" 不显示
    public static String isShowFloatView = "1";
    /**
     * No initializer, so this is null until assigned, unlike the flags above that default to "0"
     * or "1".
     */
    public static String isShowFloatLogoutBt;
    // 是否自动登录 "1" 自动登录
    public static String isShowAutoLoginView = "0";
    // 纯净版 "1"
    public static String isShowPureUI;

    // 登录公告
    public static String loginNoticeFlag = "0";
    public static String loginNoticeUrl = "";

    // 退出弹窗图片与跳转链接
    public static String exitImgUrl = "";
    public static String exitToUrl = "";

    // 客服信息
    public static String keFuQQ = "";
    public static String keFuMessage;
    public static String keFuPhone;

    // 实名信息
    public static String realName = "";
    public static String idCard = "";
    /**
     * A string, not a boolean: it holds the text "false" by default.
     */
    public static String isHoliady = "false";

    public static String userNickName;
    public static String userQQ;

    public static String initSuccessTime = "";

    /**
     * These boolean flags all default to false until some caller sets them.
     */
    public static boolean isLogin;
    public static boolean isLoginYQSDK;
    public static boolean isPhoneBind;
    public static boolean isCertificate;

    // 防沉迷: 首次检测时间(分钟) 与开关
    public static int fatigue_time;
    /**
     * Defaults to 0, like fatigue_time, until assigned.
     */
    public static int fatigue_switch;
}
