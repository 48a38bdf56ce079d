/*
 * A WebView subclass that configures itself for the H5 game on construction and can answer
 * resource requests from packaged local files. Both constructors log whether the X5 engine
 * extension is present and then run initSetting. initSetting registers the JavaScript bridge, sets
 * user agent, storage and cache options, and installs the client that intercepts requests.
 * Interception depends on gameResHashMap and baseCDNUrl: a request whose version matches the local
 * one is served from a stream returned by GameResourceUtil, and anything else goes to the network.
 * A listener interface lets an owner handle reloads.
 */
package com.aldavio.h5game;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.aldavio.h5game.utils.GameResourceUtil;
import com.aldavio.h5game.utils.LogUtil;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.InputStream;
import java.util.HashMap;

public class H5GameWebView extends WebView {
    private OnRequireToReloadUrlListener mOnRequireToReloadUrlListener;
    /**
     * URL prefix stripped from each request URL to form the lookup key into gameResHashMap.
     */
    private String baseCDNUrl;
    /**
     * Table from resource name to version, consulted through GameResourceUtil.getGameResVersion;
     * while it is null, every request takes the default network path.
     */
    private HashMap<String, String> gameResHashMap;

    /**
     * Both constructors follow the same steps: log which engine backs the view, then configure it
     * through initSetting.
     */
    public H5GameWebView(Context context) {
        super(context);

        if (getX5WebViewExtension() != null) {
            LogUtil.d("getX5WebViewExtension == X5");
        } else {
            LogUtil.d("getX5WebViewExtension == webview");
        }
        initSetting();
    }

    public H5GameWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (getX5WebViewExtension() != null) {
            LogUtil.d("getX5WebViewExtension == X5");
        } else {
            LogUtil.d("getX5WebViewExtension == webview");
        }
        initSetting();
    }

    private void initSetting() {
        // The bridge object needs this view so its callbacks can reach the page and its Activity
        // context; the page sees it as the global SIMH5GameAndroid.
        H5GameJsImpl jsImpl = new H5GameJsImpl();
        jsImpl.setWebView(this);
        addJavascriptInterface(jsImpl, "SIMH5GameAndroid");

        WebSettings webSettings = getSettings();
        String defaultUserAgent = webSettings.getUserAgentString();
        // String.replace swaps every occurrence, so "Mozilla/5.0 (Linux; Android 10; ...)" becomes
        // "Mozilla/5.0 (Linux; SIMandroidWebView 10; ...)", which the page can read from
        // navigator.userAgent.
        defaultUserAgent = defaultUserAgent.replace("Android", "SIMandroidWebView");
        webSettings.setUserAgentString(defaultUserAgent);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setAppCacheEnabled(false);

        CookieManager.getInstance().setAcceptCookie(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);

        // The app cache location is files/cache/ in private storage, capped at 100 * 1024 * 1024 =
        // 104857600 bytes.
        webSettings.setAppCachePath(getContext().getFilesDir().getAbsolutePath() + "/cache/");
        webSettings.setAppCacheMaxSize(100 * 1024 * 1024);
        webSettings.setAppCacheEnabled(false);
        // LOAD_DEFAULT lets the HTTP cache follow response headers.
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // Database storage lives under files/db/ of the app's private directory.
        String dbPath = getContext().getFilesDir().getAbsolutePath() + "/db/"; // 数据库路径

        webSettings.setDatabasePath(dbPath);
        webSettings.setDatabaseEnabled(true);

        LogUtil.d("dbPath : " + dbPath);

        setWebViewClient(new WebViewClient());

        setWebChromeClient(new WebChromeClient());

        // Scroll bars, container scrolling and overscroll effects are turned off so the game
        // surface stays fixed.
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        setScrollContainer(false);
        setOverScrollMode(View.OVER_SCROLL_NEVER);

        // This client's shouldInterceptRequest decides for each request whether to serve a local
        // file; the error callbacks defer to the default handling.
        setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
                super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
                String requestUrl = webResourceRequest.getUrl().toString();
                LogUtil.d("url:" + requestUrl);

                // Without a version table no local lookup is possible, so the request goes to the
                // network.
                if (gameResHashMap == null) {
                    return super.shouldInterceptRequest(webView, webResourceRequest);
                }
                // Removing the CDN prefix turns "<base>res/a.png?v=3" into the key
                // "res/a.png?v=3"; the type is taken from the full URL.
                String key = requestUrl.replace(baseCDNUrl, "");
                String type = GameResourceUtil.getResTypeWithURL(requestUrl);

                // Only URLs carrying a ?v= version can be served locally; unversioned ones always
                // go to the network.
                if (key.contains("?v=")) {
                    // The pattern escapes ? because split takes a regular expression; for
                    // "res/a.png?v=3" this gives the name "res/a.png" and the version "3".
                    String[] resNameArr = key.split("\\?v=");
                    String originKey = resNameArr[0];
                    String originVer = resNameArr[1];
                    String localVer = GameResourceUtil.getGameResVersion(gameResHashMap, originKey);

                    // The local copy is used only when the table lists the same version string as
                    // the request, so "3" against "4", or an unlisted name, falls back to the
                    // network.
                    if (localVer != null && localVer.equals(originVer)) {
                        InputStream inputStream = GameResourceUtil.getLocalGameRes(getContext(), originKey);
                        // Maps the extension to the MIME type of the local response; extensions
                        // not listed are sent as text/plain, and several binary formats as
                        // application/octet-stream.
                        String resType = "application/octet-stream";
                        if (type.equals("html")) {
                            resType = "text/html";
                        } else if (type.equals("jpg")) {
                            resType = "image/jpeg";
                        } else if (type.equals("data") || type.equals("das") || type.equals("cfg") || type.equals("bin") || type.equals("sk") || type.equals("mpt")) {
                            resType = "application/octet-stream";
                        } else if (type.equals("png")) {
                            resType = "image/png";
                        } else if (type.equals("mp3") || type.equals("wav")) {
                            resType = "audio/mpeg";
                        } else if (type.equals("ttf")) {
                            resType = "font/ttf";
                        } else if (type.equals("woff")) {
                            resType = "font/woff";
                        } else if (type.equals("json") || type.equals("ani") || type.equals("atlas") || type.equals("fnt")) {
                            resType = "application/json";
                        } else if (type.equals("js")) {
                            resType = "application/x-javascript";
                        } else if (type.equals("dbbin")) {
                            resType = "application/octet-stream";
                        } else if (type.equals("xlsx")) {
                            resType = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
                        } else if (type.equals("m4a")) {
                            resType = "video/mp4";
                        } else {
                            resType = "text/plain";
                        }

                        LogUtil.d("localGameRes:" + inputStream);
                        // The response declares UTF-8 as its encoding for every type, binary
                        // content included, and hands the stream to the engine to read.
                        return new WebResourceResponse(resType, "UTF-8", inputStream);
                    }
                }
                return super.shouldInterceptRequest(webView, webResourceRequest);
            }
        });

        // Remote debugging of page content is enabled only for debuggable builds, and only on
        // KitKat or later, where the call exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ApplicationInfo appInfo = getContext().getApplicationInfo();
            if (0 != (ApplicationInfo.FLAG_DEBUGGABLE & appInfo.flags)) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later, secure pages may not load insecure HTTP subresources; the
            // constant comes from android.webkit and is passed to the X5 settings.
            webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

    }


    /**
     * Navigates the given view to about:blank; a null view is ignored.
     */
    private void loadEmptyUrl(WebView webView) {
        if (webView != null) {
            webView.loadUrl("about:blank");
        }
    }

    /**
     * Stores a single reload listener; a new call replaces the previous one and null clears it.
     */
    public void setOnRequireToReloadUrlListener(OnRequireToReloadUrlListener onRequireToReloadUrlListener) {
        mOnRequireToReloadUrlListener = onRequireToReloadUrlListener;
    }

    /**
     * Delegates to the registered listener and does nothing when none is set.
     */
    private void reloadUrlNecessary(WebView webView) {
        if (mOnRequireToReloadUrlListener != null) {
            mOnRequireToReloadUrlListener.handleReload(webView);
        }
    }

    /**
     * Callback through which an owner decides how the given view is reloaded.
     */
    public interface OnRequireToReloadUrlListener {
        void handleReload(WebView webView);
    }
}
