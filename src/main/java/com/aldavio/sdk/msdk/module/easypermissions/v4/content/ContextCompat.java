/*
 * Checks one permission for the calling process by passing its own pid and uid to
 * Context.checkPermission.
 */
package com.aldavio.sdk.msdk.module.easypermissions.v4.content;

import android.content.Context;
import android.os.Process;

/**
 * 权限检查
 */
public class ContextCompat {

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
