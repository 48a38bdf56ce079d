/*
 * Checks runtime permissions and dispatches request results. hasPermissions tests a set of
 * permissions against a Context. onRequestPermissionsResult splits a result into granted and
 * denied lists, then calls every receiver that implements PermissionCallbacks.
 */
package com.aldavio.sdk.msdk.module.easypermissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.aldavio.sdk.msdk.module.easypermissions.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限检查与结果分发
 */
public class EasyPermissions {

    public interface PermissionCallbacks {

        void onPermissionsGranted(int requestCode, @NonNull List<String> perms);

        void onPermissionsDenied(int requestCode, @NonNull List<String> perms);

        void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);
    }

    /**
     * 是否已拥有全部权限, 6.0 以下默认拥有
     */
    public static boolean hasPermissions(Context context, String... perms) {
        // Below API 23, permissions are granted at install time, so no check is made.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // Stops at the first missing permission; with no perms passed, the loop is skipped and
        // true is returned.
        for (String perm : perms) {
            if (context.checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 把请求结果分为已授权和被拒绝, 分别回调给实现了 PermissionCallbacks 的接收者
     */
    public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                                  @NonNull int[] grantResults, Object... receivers) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // Index i pairs the two arrays, so grantResults must be at least as long as permissions.
        // [CAMERA, LOCATION] with [0, -1] gives granted [CAMERA] and denied [LOCATION].
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }

        // Receivers that do not implement PermissionCallbacks are skipped silently. All receivers
        // share the same two lists. An empty list triggers no call, so a mixed result fires both
        // callbacks.
        for (Object receiver : receivers) {
            if (receiver instanceof PermissionCallbacks) {
                if (!granted.isEmpty()) {
                    ((PermissionCallbacks) receiver).onPermissionsGranted(requestCode, granted);
                }
                if (!denied.isEmpty()) {
                    ((PermissionCallbacks) receiver).onPermissionsDenied(requestCode, denied);
                }
            }
        }
    }
}
