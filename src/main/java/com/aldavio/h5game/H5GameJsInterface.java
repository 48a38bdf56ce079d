/*
 * Abstract base whose subclasses implement pay, login and uploadUserData; mWebView stays null
 * until setWebView is called.
 */
package com.aldavio.h5game;

/**
 * JS桥的基类，持有结果回传所用的WebView
 */
public abstract class H5GameJsInterface {
    protected H5GameWebView mWebView;

    public void setWebView(H5GameWebView webView) {
        mWebView = webView;
    }

    public abstract void pay(String payParams);

    public abstract void login();

    public abstract void uploadUserData(String userDataParams);
}
