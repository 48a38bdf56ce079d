/*
 * Forwards each WebView load-progress update, 0 to 100, to an SdkWebCallback after the default
 * handling.
 */
package com.aldavio.sdk.gamesdk.module.common.web;

import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class SdkWebChromeClient extends WebChromeClient {
    private Context mContext;
    /**
     * Must be non-null: onProgressChanged calls it without a check.
     */
    private SdkWebCallback mCallback;

    public SdkWebChromeClient(Context context, SdkWebCallback callback) {
        mContext = context;
        mCallback = callback;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        mCallback.loading(newProgress);
    }
}
