/*
 * Wraps a host Activity, created only through newInstance, and asks the system for permissions on
 * it.
 */
package com.aldavio.sdk.msdk.module.easypermissions.helper;

import android.app.Activity;

/**
 * 直接向宿主 Activity 申请权限 (不显示说明弹窗)
 */
public class PermissionHelper {
    private final Activity mActivity;

    private PermissionHelper(Activity activity) {
        this.mActivity = activity;
    }

    public static PermissionHelper newInstance(Activity activity) {
        return new PermissionHelper(activity);
    }

    public void directRequestPermissions(int requestCode, String... perms) {
        // Activity.requestPermissions exists from API 23; results come back to that Activity's
        // onRequestPermissionsResult with the same requestCode.
        mActivity.requestPermissions(perms, requestCode);
    }
}
