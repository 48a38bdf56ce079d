/*
 * Holds back SDK initialisation until two runtime permissions are granted: reading phone state and
 * writing external storage. requestPermission asks for whichever of them is missing. The host must
 * forward results to onRequestPermissionsResult, which passes them to EasyPermissions and from
 * there to the granted or denied callback. Once both permissions are held, handleInitFlow on the
 * supplied API object continues startup. After a denial, a confirm dialog offers the app's system
 * settings page; the return from that page reaches onActivityResult and both permissions are
 * checked again, while choosing cancel continues startup without them.
 */
package com.aldavio.sdk.msdk.module.easypermissions;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import com.aldavio.sdk.msdk.api.BaseFTGameApi;
import com.aldavio.sdk.msdk.module.easypermissions.annotation.NonNull;
import com.aldavio.sdk.msdk.module.easypermissions.helper.PermissionHelper;
import com.aldavio.sdk.msdk.module.views.SDKConfirmDialog;
import com.aldavio.sdk.msdk.utils.LayoutUtil;

import java.util.List;

public class PermissionsManager implements EasyPermissions.PermissionCallbacks {
    /**
     * These two codes appear only as annotation values; the actual requests are sent with
     * PER_SETTING.
     */
    private static final int PER_READ_PHONE_STATE = 0b100110011001;
    private static final int PER_WRITE_EXTERNAL_STORAGE = 0b101010101010;
    /**
     * Request code shared by the settings-page launch and both permission requests, so
     * onActivityResult acts only on this value.
     */
    private final static int PER_SETTING = 3003;

    private Activity mActivity;
    private BaseFTGameApi mMsdkManager;
    /**
     * Created on the first denial and reused on later ones, so the listener is attached only once.
     */
    private SDKConfirmDialog mDialog;

    public PermissionsManager(BaseFTGameApi msdkManager, Activity activity) {
        this.mMsdkManager = msdkManager;
        this.mActivity = activity;
    }

    /**
     * Called by the host activity. On return from settings, startup continues if both permissions
     * are now held; otherwise both permissions are requested again.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PER_SETTING == requestCode) {
            if (hasPermissions()) {
                mMsdkManager.handleInitFlow();
                Log.w("fengteng","权限跳转完成");
            } else {
                requestPermission();
            }
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Both permissions are checked, not just the perms passed in, so startup continues only
        // when both are held.
        if (hasPermissions()) {
            mMsdkManager.handleInitFlow();
            Log.w("fengteng","权限跳转完成2");
        } else {
            requestPermission();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Nothing is shown if both permissions are already held by the time the denial arrives.
        if (hasPermissions()) {
            return;
        }

        if (mDialog == null) {
            // The dialog style is looked up by name at runtime in the host app's package.
            int dialogStyleId = LayoutUtil.getIdByName("sim_Mdialog", "style", mActivity.getPackageName(), mActivity);
            mDialog = new SDKConfirmDialog(
                    mActivity,
                    dialogStyleId,
                    "程序需要开启所有权限才能正常运行！\n请打开设置界面-权限管理，开启所有权限！"
            );
            mDialog.setConfirmText("马上开启");
            mDialog.setCancelText("下次再说");
            mDialog.setConfirmListenr(new SDKConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    mDialog.dismiss();

                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                            .setData(Uri.fromParts("package", mActivity.getPackageName(), null));

                    // The result comes back through onActivityResult under PER_SETTING.
                    mActivity.startActivityForResult(intent, PER_SETTING);
                }

                @Override
                public void onCancel() {
                    mDialog.dismiss();
                    // Declining still continues startup, without the permissions.
                    mMsdkManager.handleInitFlow();
                }
            });
        }
        mDialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    public boolean hasPermissions() {
        boolean hasReadPhoneStatePer = EasyPermissions.hasPermissions(mActivity, Manifest.permission.READ_PHONE_STATE);
        boolean hasWriteExternalStoragePer = EasyPermissions.hasPermissions(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        return hasReadPhoneStatePer && hasWriteExternalStoragePer;
    }

    public void requestPermission() {
        // Each call requests its permission only if it is missing; when both are missing, two
        // requests go out back to back with the same code.
        requestReadPhoneStatePer();
        requestWriteExternalStoragePer();
    }

    @AfterPermissionGranted(PER_READ_PHONE_STATE)
    private void requestReadPhoneStatePer() {
        boolean hasReadPhoneStatePer = EasyPermissions.hasPermissions(mActivity, Manifest.permission.READ_PHONE_STATE);
        if (!hasReadPhoneStatePer) {
            PermissionHelper permissionHelper = PermissionHelper.newInstance(mActivity);
            permissionHelper.directRequestPermissions(PER_SETTING, Manifest.permission.READ_PHONE_STATE);
        }
    }


    @AfterPermissionGranted(PER_WRITE_EXTERNAL_STORAGE)
    private void requestWriteExternalStoragePer() {
        boolean hasWriteExternalStoragePer = EasyPermissions.hasPermissions(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (!hasWriteExternalStoragePer) {
            PermissionHelper permissionHelper = PermissionHelper.newInstance(mActivity);
            permissionHelper.directRequestPermissions(PER_SETTING,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }
}
