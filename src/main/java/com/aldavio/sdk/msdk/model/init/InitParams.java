/*
 * Parses channel configuration Properties into typed fields and applies a default for each numeric
 * key. debug has a getter but no setter, so it is assigned directly in the parser.
 */
package com.aldavio.sdk.msdk.model.init;

import android.content.Context;

import java.util.Properties;

/**
 * 多渠道配置参数 (SIMmulti_info)
 */
public class InitParams {
    private int usesdk;
    private int isSplashShow;
    private int usePlatformExit;
    private int debug;
    private String appkey;
    private String appid;

    /**
     * 从配置文件读取参数, 配置为空时返回 null
     */
    public static InitParams inflactBean(Context context, Properties properties) {
        // Returns null rather than an object full of defaults when no Properties were loaded.
        if (properties == null) {
            return null;
        }
        InitParams params = new InitParams();
        // Missing numeric keys fall back to defaults: usesdk 100, isSplashShow 0, usePlatformExit
        // 1, debug 0. trim lets " 1 " parse, but a present non-numeric value throws
        // NumberFormatException out of this method.
        params.setUsesdk(Integer.parseInt(properties.getProperty("usesdk", "100").trim()));
        params.setIsSplashShow(Integer.parseInt(properties.getProperty("isSplashShow", "0").trim()));
        params.setUsePlatformExit(Integer.parseInt(properties.getProperty("usePlatformExit", "1").trim()));
        params.debug = Integer.parseInt(properties.getProperty("debug", "0").trim());
        // appkey and appid have no default, so they stay null when the key is absent.
        params.setAppkey(properties.getProperty("appkey"));
        params.setAppid(properties.getProperty("appid"));
        return params;
    }

    public int getUsesdk() {
        return usesdk;
    }

    public void setUsesdk(int usesdk) {
        this.usesdk = usesdk;
    }

    public int getIsSplashShow() {
        return isSplashShow;
    }

    public void setIsSplashShow(int isSplashShow) {
        this.isSplashShow = isSplashShow;
    }

    public int getUsePlatformExit() {
        return usePlatformExit;
    }

    public void setUsePlatformExit(int usePlatformExit) {
        this.usePlatformExit = usePlatformExit;
    }

    public int getDebug() {
        return debug;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }
}
