/*
 * Implements Platform by forwarding init, login, account switching, payment, exit, listener
 * registration, certification and permission results to the SIMGame singleton. It also shows the
 * float view on resume and hides it on pause.
 */
package com.aldavio.sdk.msdk.api.gamesdk;

import android.content.Context;

import com.aldavio.sdk.gamesdk.api.SIMGame;
import com.aldavio.sdk.gamesdk.module.floatView.FloatViewManager;
import com.aldavio.sdk.msdk.api.Platform;
import com.aldavio.sdk.msdk.api.callback.SIMResultListener;
import com.aldavio.sdk.msdk.model.init.InitParams;
import com.aldavio.sdk.msdk.model.pay.MPayInfo;

public class GameSDK extends Platform {
    public GameSDK(Context context, InitParams params, SIMResultListener listener) {
        super(context, params, listener);
    }

    @Override
    protected void initPlatform() {
        // Runs from the Platform constructor, after the static context and initListener have been
        // assigned, so both are already set here.
        SIMGame.getInstance().init(context, initListener);
    }

    /**
     * Left empty, so the static context stays the one given to the constructor.
     */
    @Override
    public void setContext(Context context) {
    }

    @Override
    protected void loginPlatform(SIMResultListener listener) {
        SIMGame.getInstance().login(context, listener);
    }

    @Override
    public void changeAccount(Context context, SIMResultListener listener) {
        super.changeAccount(context, listener);
        // The super call records loginListener first, so onLoginFail can report a failure from
        // this switch.
        SIMGame.getInstance().changeAccount(context, listener);
    }

    @Override
    protected void payPlatform(Context context, MPayInfo payInfo, String cchData, SIMResultListener listener) {
        // cchData is not used, so the non-"1" flag path ends in the same SIMGame pay call as the
        // flag "1" path.
        SIMGame.getInstance().pay(context, payInfo, listener);
    }

    @Override
    public void exit(Context context, SIMResultListener listener) {
        SIMGame.getInstance().exit(context, listener);
    }

    @Override
    public void setSwitchAccountListener(SIMResultListener listener) {
        super.setSwitchAccountListener(listener);
        // The base method stores the listener in the static field before it is also registered
        // with SIMGame.
        SIMGame.getInstance().setSwitchAccountListener(listener);
    }

    @Override
    public void setBackToLoginListener(SIMResultListener listener) {
        super.setBackToLoginListener(listener);
        SIMGame.getInstance().setBackToGameLoginListener(listener);
    }

    @Override
    public void certification(Context context, SIMResultListener listener) {
        super.certification(context, listener);
        SIMGame.getInstance().certification(context, listener);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the show in onResume, so the float view is visible only while the host is
        // resumed.
        FloatViewManager.getInstance().dmiss();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SIMGame.getInstance().onRequestPermissionsResult(context, requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        FloatViewManager.getInstance().show(context);
        // The stored static context is passed rather than a per-call one, because the lifecycle
        // methods receive no context.
        SIMGame.getInstance().onResume(context);
    }

    /**
     * Overrides the base logging with an empty body, so these calls have no effect in this
     * platform.
     */
    @Override
    public void showPersonalDialog(Context context) {
    }

    @Override
    public void showWebDialog(String url) {
    }
}
