/*
 * Holds a permission list (storage write, phone state) and checks whether the device runs Android
 * 6.0 or later.
 */
package com.aldavio.sdk.msdk.utils.app;

import android.Manifest;
import android.os.Build;

/**
 * 权限管理工具
 */
public class PermissionsUtils {
    private static String[] perms = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE};

    /**
     * True from API 23 (Marshmallow), where dangerous permissions must be requested at runtime.
     */
    public static boolean isHighVersion() {
        //SDK 6.0及以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return true;
        } else {
            return false;
        }
    }
}
