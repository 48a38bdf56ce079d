/*
 * Runs the runtime permission flow for an Activity. A request is posted to the main thread after
 * 100 ms, any open dialog is closed, and permissions not yet granted are requested under code 228.
 * The Activity must forward onRequestPermissionsResult and onResume here. The result handler
 * reports success through the stored SIMResultListener or, when phone-state or storage permissions
 * are denied, shows a non-cancelable dialog that leads to the app's settings page. Coming back
 * from settings makes onResume re-run the check with the same list and callback. All state lives
 * in the single shared instance, so only one flow is tracked at a time.
 */
package com.aldavio.sdk.gamesdk.module;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.aldavio.sdk.msdk.api.callback.SIMResultListener;
import com.aldavio.sdk.msdk.module.easypermissions.annotation.NonNull;
import com.aldavio.sdk.msdk.module.easypermissions.v4.app.ActivityCompat;
import com.aldavio.sdk.msdk.module.easypermissions.v4.content.ContextCompat;
import com.aldavio.sdk.msdk.utils.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;

public class PermissionManager {

    public static final PermissionManager instance = new PermissionManager();

    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult uses it to tell its
     * own results apart from the host's.
     */
    private int myRequestCode = 228;
    private SIMResultListener mCallback;
    /**
     * Set when the user taps the settings button; the next onResume clears it and re-runs the
     * check.
     */
    private boolean isShowConfig = false;
    /**
     * requesPermissionLists keeps the full list for re-runs; permissionLists holds only the
     * ungranted entries sent in the current request and is cleared on each run.
     */
    private List<String> requesPermissionLists = new ArrayList<>();
    private List<String> permissionLists = new ArrayList<>();
    /**
     * True while a request is outstanding; it lets a result with another request code trigger a
     * re-run instead of being dropped.
     */
    private boolean isRunRequestPermission = false;
    private AlertDialog mDialog;

    private List<String> mPermissions = new ArrayList<String>();
    /**
     * isDefault and permissonTips are set only by the five-argument overload. isDefault picks the
     * built-in dialog message over permissonTips and turns on merging of the built-in JSON list.
     */
    private boolean isDefault = true;
    private String permissonTips = "";
    /**
     * Only the string "false" changes behaviour: with it, denied permissions still end in success.
     */
    private String isForce = "true";

    public static PermissionManager getInstance() {
        return instance;
    }

    private void showLog(String msg) {
        LogUtil.w("PermissionManager " + msg);
    }

    /**
     * @param context          Activity
     * @param gamePermissions  打包过程中声明的权限
     * @param useDefault       是否使用默认权限与默认提示 true/false
     * @param customTips       不使用默认提示时的权限提示
     * @param callback         SIMResultListener 回调
     **/
    public void onRequestRunPermission(Activity context, List<String> gamePermissions, Boolean useDefault, String customTips, SIMResultListener callback) {
        // These fields persist on the shared instance, so a later call through the four-argument
        // overload reuses the last values.
        isDefault = useDefault;
        permissonTips = customTips;
        onRequestRunPermission(context, gamePermissions, false, callback);
    }

    public void onRequestRunPermission(Activity context, List<String> gamePermissions, Boolean isStream, SIMResultListener callback) {
        if(context == null){
            return;
        }
        // Resets the list at once; the caller's list is installed only 100 ms later, on the main
        // thread.
        mPermissions = new ArrayList<String>();
        // Posting to the main looper lets callers invoke this from any thread; any exception
        // inside the run is logged, not thrown.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // Dismisses a settings dialog left from an earlier flow before starting a new
                    // one.
                    close();
                    mCallback = callback;
                    mPermissions = gamePermissions;
                    onRunPermission(context, mPermissions, callback);

                } catch (Throwable e) {
                    LogUtil.w("PermissionManager " + e);
                }
            }
        }, 100);
    }


    /**
     * Reports success at once when the device or the app's targetSdkVersion is below API 23,
     * because runtime permissions do not apply there. Otherwise it filters out granted permissions
     * and either requests the rest or reports success.
     */
    public void onRunPermission(Activity context, List<String> gamePermissions, SIMResultListener callback) {
        showLog("PermissionManager onRequestRunPermission start , targetSdkVersion = " + context.getApplicationInfo().targetSdkVersion);
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            showLog("PermissionManager Device API < 23 , onRequestRunPermission Success");
            if (callback != null) {
                callback.onSuccess(new Bundle());
            }
            return;
        }
        if (context.getApplicationInfo().targetSdkVersion < android.os.Build.VERSION_CODES.M) {
            showLog("PermissionManager SDK API < 23 , onRequestRunPermission Success");
            if (callback != null) {
                callback.onSuccess(new Bundle());
            }
            return;
        }

        // A null or empty list is replaced by a new list so the loops below can run; otherwise
        // merged defaults are added to the caller's own list.
        if (gamePermissions == null || gamePermissions.size() <= 0) {
            showLog("PermissionManager onRequestRunPermission , game permissions is null or size is 0");
            gamePermissions = new ArrayList<>();
        }


        try {
            // When isDefault is set, entries of a JSON array string are appended unless already
            // present; a parse error is logged and the request goes on with the list as it stands.
            if (isDefault) {
                String permission = "";
                showLog("PermissionManager , SDK Permission : " + permission);
                JSONArray permissionsArray = new JSONArray(permission);
                for (int i = 0; i < permissionsArray.length(); i++) {
                    if (!gamePermissions.contains(permissionsArray.get(i).toString())) {
                        gamePermissions.add(permissionsArray.get(i).toString());
                    }
                }
            }
        } catch (Throwable e) {
            LogUtil.w("" + e);
        }
        mCallback = callback;
        // Kept so onResume and the foreign-code path can re-run the same request.
        requesPermissionLists = gamePermissions;

        showLog("PermissionManager onRequestRunPermission , requesPermissionLists : " + requesPermissionLists.toString());

        permissionLists.clear();
        // Each ungranted permission is added once, so duplicates in the input produce one entry.
        // Example: input [A, B, A] with only B granted sends [A].
        for (String permissionStr : gamePermissions) {
            if (ContextCompat.checkSelfPermission(context, permissionStr) != PackageManager.PERMISSION_GRANTED) {
                if (!permissionLists.contains(permissionStr)) {
                    permissionLists.add(permissionStr);
                }
            }
        }
        // isRunRequestPermission is set only when a system request is actually made.
        if (permissionLists.size() > 0) {
            isRunRequestPermission = true;
            LogUtil.w("Success Success Success Success ===== " + permissionLists);
            ActivityCompat.requestPermissions(context, permissionLists.toArray(new String[permissionLists.size()]), myRequestCode);
        } else {
            LogUtil.w("PermissionManager onRequestRunPermission Success");
            if (callback != null) {
                callback.onSuccess(new Bundle());
            }
        }
    }

    /**
     * Call from the Activity's onResume. It re-runs the check only after the user was sent to
     * settings, so a permission granted there ends in success.
     */
    public void onResume(Activity context) {
        showLog("PermissionManager onResume");
        if (isShowConfig) {
            showLog("PermissionManager onResume , isShowConfig = true");
            isShowConfig = false;
            onRunPermission(context, requesPermissionLists, mCallback);
        }
    }

    /**
     * Call from the Activity's result callback. For code 228 with a non-empty result, it collects
     * failures of the three listed permissions. If there are none it reports success; otherwise
     * the dialog opens unless isForce is "false". An empty grantResults array gets no callback and
     * leaves isRunRequestPermission set.
     */
    public void onRequestPermissionsResult(final Activity context, int requestCode, @NonNull String[] permissions,@NonNull int[] grantResults) {

        showLog("PermissionManager onRequestPermissionsResult start, requestCode : " + requestCode + " , permissions : " + Arrays.toString(permissions) + " , grantResults : " + Arrays.toString(grantResults));
        //判断是否来自SDK的权限请求
        if (requestCode == myRequestCode) {
            if (grantResults.length > 0) {
                List<String> deniedPermissions = new ArrayList<>();
                for (int j = 0; j < grantResults.length; j++) {
                    // Anything but PERMISSION_GRANTED means denied. Only phone-state and storage
                    // denials count; any other denied permission still ends in success.
                    if (grantResults[j] != PackageManager.PERMISSION_GRANTED) {
                        if (Manifest.permission.READ_PHONE_STATE.equals(permissions[j]) || Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[j]) || Manifest.permission.READ_EXTERNAL_STORAGE.equals(permissions[j])) {
                            deniedPermissions.add(permissions[j]);
                        }
                    }
                }

                // Cleared before either outcome so a later result with another code does not
                // restart this request.
                isRunRequestPermission = false;
                if (deniedPermissions.isEmpty()) {
                    showLog("PermissionManager onRequestPermissionsResult Success");

                    if (mCallback != null) {
                        mCallback.onSuccess(new Bundle());
                    }

                } else {
                    if ("false".equals(isForce)) {
                        if (mCallback != null) {
                            mCallback.onSuccess(new Bundle());
                        }
                        return;
                    }
                    requestFail(1, context, deniedPermissions);
                }
            }
        } else {
            showLog("PermissionManager onRequestPermissionsResult Fail, requestCode is not com.aldavio.sdk requestCode");
            // A different request code arriving while a request is pending re-runs this request
            // with the stored list and callback.
            if (isRunRequestPermission) {
                showLog("PermissionManager no com.aldavio.sdk requestCode, repeat onRequestRunPermission");
                onRunPermission(context, requesPermissionLists, mCallback);
            }
        }
    }


    /**
     * Builds a non-cancelable dialog whose only button opens this app's system details settings.
     * The message is the built-in storage text when isDefault is set, otherwise the custom tips.
     * No callback fires here; the flow continues through onResume once the user returns.
     */
    public void requestFail(final int requestCode, final Activity activity, final List<String> permissions) {
        showLog("PermissionManager requestFail , permissions : " + permissions.toString());
        String message = "";
        if (isDefault) {
            message = "由于游戏更新加载资源需要使用到存储权限,需同意打开才能进行游戏,可前往设置界面-应用权限-打开存储权限";
        } else {
            message = permissonTips;
        }
        // setCancelable(false) stops back presses and outside taps from dismissing it; it closes
        // through its button or through close().
        mDialog = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT).setCancelable(false)
                .setTitle("请打开存储权限")
                .setMessage(message)
                .setNegativeButton("前往设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                        intent.setData(uri);
                        activity.startActivity(intent);
                        // Set after settings is launched so the next onResume re-runs the check.
                        isShowConfig = true;
                    }
                }).create();

        mDialog.show();

    }

    /**
     * Dismisses the dialog only if it is showing; called at the start of each new flow.
     */
    public void close() {
        if (mDialog != null && mDialog.isShowing()) {
            showLog("PermissionManager Dialog isShowing, close");
            mDialog.dismiss();
        }
    }
}
