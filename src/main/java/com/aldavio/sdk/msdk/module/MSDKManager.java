/*
 * Static helpers that build and immediately show the SDK's update dialog and notice dialog from
 * caller-supplied context, text, link and flags, keeping no state between calls.
 */
package com.aldavio.sdk.msdk.module;

import android.content.Context;

import com.aldavio.sdk.msdk.module.views.SDKNoticeDialog;
import com.aldavio.sdk.msdk.module.views.SDKUpdateDialog;

public class MSDKManager {
    /**
     * 显示更新提示弹窗
     */
    public static void showUpdateDialog(Context context, Boolean force, String title, String content, String url) {
        SDKUpdateDialog updateDialog = new SDKUpdateDialog(context, force, title, content, url);
        updateDialog.show();
    }

    /**
     *显示公告
     */
    public static void showNoticeDialog(Context context, String url, boolean isSingeTap) {
        SDKNoticeDialog sdkNoticeDialog = new SDKNoticeDialog(context, isSingeTap);
        // Single-tap mode turns off cancelling; otherwise the notice dialog keeps its default
        // cancel behaviour.
        if (isSingeTap){
            sdkNoticeDialog.setCancelable(false);
        }
        // The link is set before show() so the dialog already has it when it appears.
        sdkNoticeDialog.setUrl(url);
        sdkNoticeDialog.show();
    }
}
