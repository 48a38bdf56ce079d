/*
 * Page scripts can call payClose, paySuccess, payFail and payDismiss on the object registered with
 * the WebView. These base versions each write one warning-level log line, and payDismiss adds its
 * int type. The constructor keeps the Activity and WebView for subclasses' use.
 */
package com.aldavio.sdk.gamesdk.module.common.web;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.aldavio.sdk.msdk.utils.LogUtil;

/**
 * 网页JS调用的基类。这里只记录日志，具体处理由子类完成。
 * 字段保持私有且不与子类外部类的成员重名。
 */
public class SdkWebJsInterface {
    private Activity jsActivity;
    private WebView jsWebView;

    public SdkWebJsInterface(Activity activity, WebView webView) {
        jsActivity = activity;
        jsWebView = webView;
    }

    @JavascriptInterface
    public void payClose() {
        LogUtil.w("payClose");
    }

    @JavascriptInterface
    public void paySuccess() {
        LogUtil.w("paySuccess");
    }

    @JavascriptInterface
    public void payFail() {
        LogUtil.w("payFail");
    }

    @JavascriptInterface
    public void payDismiss(int type) {
        LogUtil.w("payDismiss type = " + type);
    }
}
