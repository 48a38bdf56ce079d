/*
 * Static device-identity and screen helpers. The MAC and IMEI getters wrap their system-service
 * calls in try blocks, so a missing service, a refused permission or a null value all come back as
 * an empty string.
 */
package com.aldavio.sdk.msdk.utils.app;

import android.content.Context;
import android.graphics.Point;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

public class PhoneUtils {

    /**
     * mac地址，获取失败返回""
     */
    public static String getMacAddress(Context context) {
        try {
            // The Wi-Fi service comes from the application context; a null service or connection
            // info throws inside the try and yields "".
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String mac = wifiManager.getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * IMEI，没有权限或获取失败返回""
     */
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Without phone-state permission this call throws a SecurityException, which the catch
            // turns into "".
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getDiviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * 屏幕宽高（像素）
     */
    public static Point getDisplay(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Width and height as the current display metrics report them, for example Point(1080,
        // 2340) for a screen 1080 pixels wide and 2340 high.
        return new Point(dm.widthPixels, dm.heightPixels);
    }
}
