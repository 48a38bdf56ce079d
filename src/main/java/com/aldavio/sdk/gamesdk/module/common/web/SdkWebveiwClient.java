/*
 * Routes WebView navigation and reports page lifecycle to an SdkWebCallback. Start, finish and
 * error events are forwarded after the default handling. Any URL that is not http or https is
 * handed to an ACTION_VIEW intent instead of being loaded in the page.
 */
package com.aldavio.sdk.gamesdk.module.common.web;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.aldavio.sdk.msdk.utils.LogUtil;

public class SdkWebveiwClient extends WebViewClient {
    private Context mContext;
    private SdkWebCallback mCallback;

    public SdkWebveiwClient(Context context, SdkWebCallback callback) {
        mContext = context;
        mCallback = callback;
    }

    /**
     * http/https 在当前网页中打开，其他协议（如支付应用）交给系统处理
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the WebView load the URL itself.
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        // startActivity throws, for example ActivityNotFoundException, when no app handles the
        // scheme. The failure is only logged, and true is still returned, so the WebView never
        // tries to load that URL.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            mContext.startActivity(intent);
        } catch (Exception e) {
            LogUtil.w("无法打开链接：" + url);
        }
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // mCallback must be non-null, since each event method calls it without a check.
        mCallback.loadStart(url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        mCallback.loadFinish();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        mCallback.loadError(description);
    }
}
