/*
 * Holds static debug settings. DebugDiaLog reads these flags to choose checked or unchecked icons,
 * and prints cpInputAppId and cpInputAppKey in its text.
 */
package com.aldavio.sdk.gamesdk.debug;

/**
 * 研发测试 调试常量
 *
 */
public class DebugConstant {

    public static String cpInputAppId = "";
    public static String cpInputAppKey = "";
    public static boolean debugOpen = false;

    //调试模式接入打点状态
    public static boolean initSDK = false;
    public static boolean backToLoginSDK = false;
    public static boolean changeSDK = false;
    public static boolean loginSDK = false;
    public static boolean enterGameInfoSDK = false;
    public static boolean createRoleInfoSDK = false;
    public static boolean upgradeRoleInfoSDK = false;
    public static boolean paySDK = false;
    public static boolean exitSDK = false;
}
