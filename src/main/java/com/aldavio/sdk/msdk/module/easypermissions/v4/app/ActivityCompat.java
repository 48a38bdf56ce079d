/*
 * Static pass-through to Activity.requestPermissions, which needs API 23, with the arguments
 * reordered.
 */
package com.aldavio.sdk.msdk.module.easypermissions.v4.app;

import android.app.Activity;

/**
 * 权限申请
 */
public class ActivityCompat {

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
