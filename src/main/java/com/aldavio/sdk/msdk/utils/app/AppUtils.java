/*
 * Static helpers the SDK calls for app and device facts and for styling its buttons. Both style
 * setters go through getButtonBg and isPureUI, so a button and a text view follow the same shared
 * FTGameSDKConstant.isShowPureUI flag. The two network queries share getActiveNetworkInfo. The
 * version, device-id and network lookups return "", 0, "none" or false instead of null when the
 * system has no answer.
 */
package com.aldavio.sdk.msdk.utils.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.widget.Button;
import android.widget.TextView;

import com.aldavio.sdk.gamesdk.model.FTGameSDKConstant;
import com.aldavio.sdk.msdk.utils.LayoutUtil;

public class AppUtils {

    /**
     * 手机号：以1开头的11位数字
     */
    public static boolean isMobileNO(String mobile) {
        // The whole string must match, so a 1 followed by exactly ten digits passes, while ten or
        // twelve digits, a leading + or a null value give false.
        return mobile != null && mobile.matches("1\\d{10}");
    }

    private static boolean isPureUI() {
        // Only the exact text "1" selects the pure style; calling equals on the literal keeps a
        // null flag from throwing, and null falls back to the default style.
        return "1".equals(FTGameSDKConstant.isShowPureUI);
    }

    private static int getButtonBg(Context context) {
        // The drawable is looked up by name at run time through LayoutUtil, so the chosen style
        // depends on both names being present as drawables in the app's resources.
        String name = isPureUI() ? "sim_selector_btn_pure_bg" : "sim_selector_btn_bg";
        return LayoutUtil.getIdByName(name, "drawable", context);
    }

    /**
     * 按界面风格设置按钮背景
     */
    public static void setButtonColor(Context context, Button button) {
        button.setBackgroundResource(getButtonBg(context));
    }

    /**
     * 按界面风格设置文字按钮的背景和文字颜色
     */
    public static void setTextViewColor(Context context, TextView textView) {
        textView.setBackgroundResource(getButtonBg(context));
        // The text color is chosen by the same flag as the background, so the two stay matched
        // whichever style is active.
        textView.setTextColor(Color.parseColor(isPureUI() ? "#333333" : "#FFFFFF"));
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A failed package lookup and a null versionName both come back as an empty string.
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static int getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            // Any failure reading the package info gives 0 rather than an exception.
            return 0;
        }
    }

    public static String getAppDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null ANDROID_ID is turned into an empty string so callers never get null.
        return id == null ? "" : id;
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // A network that exists but is not connected counts as unavailable.
        return info != null && info.isConnected();
    }

    /**
     * 网络类型："wifi"、"mobile"、"unknown"，无网络时为"none"
     */
    public static String getNetType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // Example: Wi-Fi that is still connecting gives "none", not "wifi"; a connected Ethernet
        // network, being neither checked type, gives "unknown".
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return "mobile";
        }
        return "unknown";
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null ConnectivityManager is passed on as null, which both callers treat as no network.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOSversion() {
        return Build.VERSION.RELEASE;
    }

    public static int getWpixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHpixels(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
