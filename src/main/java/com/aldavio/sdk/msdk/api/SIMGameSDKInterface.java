/*
 * Public contract of the SDK. Account actions such as certification, login, account switching, pay
 * and exit report through SIMResultListener. Role events pass string maps. The on* methods share
 * the names and signatures of Activity lifecycle and result callbacks.
 */
package com.aldavio.sdk.msdk.api;

import android.content.Context;
import android.content.Intent;

import com.aldavio.sdk.msdk.api.callback.SIMResultListener;
import com.aldavio.sdk.msdk.model.pay.MPayInfo;

import java.util.HashMap;

/**
 * SDK 对外接口
 */
public interface SIMGameSDKInterface {

    void setContext(Context context);

    void certification(Context context, SIMResultListener listener);

    void login(Context context, SIMResultListener listener);

    void changeAccount(Context context, SIMResultListener listener);

    void pay(Context context, MPayInfo payInfo, SIMResultListener listener);

    void exit(Context context, SIMResultListener listener);

    void setSwitchAccountListener(SIMResultListener listener);

    void setBackToLoginListener(SIMResultListener listener);

    /**
     * Role data arrives as string-to-string pairs; the keys this method expects are set by the
     * implementation.
     */
    void enterGameInfo(HashMap<String, String> params);

    void createRoleInfo(HashMap<String, String> params);

    void upgradeRoleInfo(HashMap<String, String> params);

    void fixRoleNameInfo(HashMap<String, String> params);

    void showWebDialog(String htmlStr);

    void showPersonalDialog(Context context);

    void onStart();

    void onResume();

    void onRestart();

    void onPause();

    void onStop();

    void onDestroy();

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Same argument shape as Activity.onRequestPermissionsResult, with parallel permission and
     * result arrays.
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
