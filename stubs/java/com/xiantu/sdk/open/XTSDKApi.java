// Stand-in for the channel (sign-in) SDK's entry point (stubs/): only the members _3011 calls, plus the test hooks switchAccount, antiAddiction and setRechargeResult.
package com.xiantu.sdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.xiantu.sdk.open.api.OnAntiAddictionCallbacks;
import com.xiantu.sdk.open.api.OnAuthCallbacks;
import com.xiantu.sdk.open.api.OnInitCallbacks;
import com.xiantu.sdk.open.api.OnLogoutCallbacks;
import com.xiantu.sdk.open.api.OnRealNameAuthCallbacks;
import com.xiantu.sdk.open.api.OnRechargeResultCallbacks;
import com.xiantu.sdk.open.api.OnSecondAccountSwitchCallbacks;
import com.xiantu.sdk.open.api.OnUserPlayerCharactersCallbacks;
import com.xiantu.sdk.open.data.AuthResult;
import com.xiantu.sdk.open.data.OrderBody;
import com.xiantu.sdk.open.data.RoleBody;

import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

/**
 * A local channel SDK: sign-in makes its own uid and token, nothing leaves the device. Every
 * callback runs on the calling thread.
 */
public class XTSDKApi {
    private static XTSDKApi instance;

    private Activity activity;
    private boolean initialized;
    private boolean afterSwitchAccountAutoLogin;
    private boolean floatWindowShown;
    private int nextUid = 10001;
    private String uid;
    private int rechargeResult = 0;
    private RoleBody roleBody;
    private OnLogoutCallbacks logoutCallbacks;
    private OnSecondAccountSwitchCallbacks secondAccountSwitchCallbacks;
    private OnAntiAddictionCallbacks antiAddictionCallbacks;
    private OnRealNameAuthCallbacks realNameAuthCallbacks;

    private XTSDKApi() {
    }

    public static XTSDKApi with() {
        if (instance == null) {
            instance = new XTSDKApi();
        }
        return instance;
    }

    /**
     * Succeeds when the named config asset can be opened.
     */
    public void register(Activity activity, String assetName, OnInitCallbacks callbacks) {
        this.activity = activity;
        try {
            InputStream in = activity.getAssets().open(assetName);
            in.close();
        } catch (IOException e) {
            initialized = false;
            callbacks.onInitFailure("初始化失败：无法读取" + assetName);
            return;
        }
        initialized = true;
        callbacks.onInitSuccess();
    }

    public void setAfterSwitchAccountAutoLogin(boolean autoLogin) {
        afterSwitchAccountAutoLogin = autoLogin;
    }

    public void setOnLogoutCallbacks(OnLogoutCallbacks callbacks) {
        logoutCallbacks = callbacks;
    }

    public void setOnSecondAccountSwitchCallbacks(OnSecondAccountSwitchCallbacks callbacks) {
        secondAccountSwitchCallbacks = callbacks;
    }

    public void setOnAntiAddictionCallbacks(OnAntiAddictionCallbacks callbacks) {
        antiAddictionCallbacks = callbacks;
    }

    public void setOnRealNameAuthCallbacks(OnRealNameAuthCallbacks callbacks) {
        realNameAuthCallbacks = callbacks;
    }

    public void showFloatWindow(boolean show) {
        floatWindowShown = show;
    }

    public boolean isFloatWindowShown() {
        return floatWindowShown;
    }

    /**
     * Signs in the current account (the first sign-in creates one) with a fresh token, code 1.
     */
    public void login(OnAuthCallbacks callbacks) {
        if (!initialized) {
            callbacks.onAuthFailure("SDK未初始化");
            return;
        }
        if (uid == null) {
            uid = String.valueOf(nextUid++);
        }
        callbacks.onAuthSuccess(new AuthResult(1, uid, UUID.randomUUID().toString(), null, null));
    }

    public void logout() {
        if (logoutCallbacks != null) {
            logoutCallbacks.onCallback(1);
        }
    }

    /**
     * Answers 0 (unpaid) unless setRechargeResult chose another result.
     */
    public void recharge(OrderBody order, OnRechargeResultCallbacks callbacks) {
        callbacks.onResult(rechargeResult);
    }

    /**
     * 退出 finishes the registered activity; the game is not told, as _3011 passes no result on.
     */
    public void showExitGameAlertDialog() {
        final Activity exitActivity = activity;
        new AlertDialog.Builder(exitActivity)
                .setMessage("确定退出游戏吗？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        exitActivity.finish();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    public void setUserPlayerCharacters(RoleBody role, OnUserPlayerCharactersCallbacks callbacks) {
        roleBody = role;
        callbacks.onSuccess();
    }

    public RoleBody getUserPlayerCharacters() {
        return roleBody;
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    // ---- test hooks: the app never calls these ----

    /**
     * Switches to a new account and reports it (code 2) to the second-account switch callback.
     */
    public void switchAccount() {
        uid = String.valueOf(nextUid++);
        if (secondAccountSwitchCallbacks != null) {
            secondAccountSwitchCallbacks.onResult(new AuthResult(2, uid, UUID.randomUUID().toString(), null, null));
        }
    }

    public void antiAddiction(int code) {
        if (antiAddictionCallbacks != null) {
            antiAddictionCallbacks.onCallback(code);
        }
    }

    public void setRechargeResult(int result) {
        rechargeResult = result;
    }
}
