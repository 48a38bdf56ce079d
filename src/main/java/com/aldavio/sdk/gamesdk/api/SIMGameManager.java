/*
 * Forwards login and account switching to LoginManager, payment to PayManager's dialog and exit to
 * ExitManager's dialog, using their shared instances. The listener setters write static fields, so
 * every manager instance shares the registered callbacks.
 */
package com.aldavio.sdk.gamesdk.api;

import android.content.Context;

import com.aldavio.sdk.gamesdk.module.exit.ExitManager;
import com.aldavio.sdk.gamesdk.module.login.LoginManager;
import com.aldavio.sdk.gamesdk.module.pay.PayManager;
import com.aldavio.sdk.msdk.api.callback.SIMResultListener;
import com.aldavio.sdk.msdk.model.pay.MPayInfo;

public class SIMGameManager {
    //游戏接入SDK的切换账号回调（断线重连、游戏内进行注销操作等情况）
    public static SIMResultListener switchAccountListener;
    //游戏接入SDK的接入SDK返回游戏登录的操作
    public static SIMResultListener backToGameLoginListener;

    public static Context yqContext;

    /**
     * Keeps no state of its own; the LoginManager singleton handles the call.
     */
    public void login(final Context context, final SIMResultListener iCallBack) {
        LoginManager.getInstance().login(context, iCallBack);
    }

    public void changeAccount(Context context, SIMResultListener listener) {
        LoginManager.getInstance().changeAccount(context, listener);
    }


    /**
     * The payment callback is handed to PayManager unchanged, so results reach the game directly
     * from there.
     */
    public void pay(final Context context, MPayInfo mPayInfo, SIMResultListener payCallBack) {
        PayManager.getInstance().showPayDialog(context, mPayInfo, payCallBack);

    }

    public void exit(final Context context, SIMResultListener iExitCallBack) {
        ExitManager.getInstance().showExitDialog(context, iExitCallBack);
    }

    /**
     * Writing through "this" still sets the static field, so the listener survives when
     * SIMGame.init replaces the manager instance.
     */
    public void setSwitchAccountListener(SIMResultListener switchAccountListener) {
        this.switchAccountListener = switchAccountListener;
    }

    public void setBackToGameLoginListener(SIMResultListener backToGameLoginListener) {
        this.backToGameLoginListener = backToGameLoginListener;
    }
}
