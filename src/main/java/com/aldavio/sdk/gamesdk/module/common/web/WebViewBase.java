/*
 * Configures a WebView for hosting pages: every constructor calls init, which turns on JavaScript,
 * DOM storage, an on-disk database and an application cache in app-private folders, while the HTTP
 * cache mode skips the cache. Several setters are called by name through ReflectionUtil, some only
 * below a given API level. A flag checked in onDraw can move drawing onto a software layer, and a
 * static helper wipes the app cache folder and two WebView database files.
 */
package com.aldavio.sdk.gamesdk.module.common.web;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.aldavio.sdk.msdk.utils.ReflectionUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Date;

/*
 * 支持js，支持WEB页面缓存
 * 
 */
public class WebViewBase extends WebView {

    /**
     * Read on each onDraw; when false, the view switches itself to a software layer before
     * drawing.
     */
    private boolean isUseGPU = true;

    public WebViewBase(Context context) {
        super(context);
        // Only this constructor tags the view with the WebView class object; views built through
        // the other two constructors carry no tag.
        setTag(WebView.class);
        init();
    }

    public WebViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WebViewBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        // A scale of 0 leaves the initial zoom to the WebView default.
        setInitialScale(0);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        requestFocusFromTouch();
        requestFocus();
        setFocusable(true);

        WebSettings settings = getSettings();
        settings.setDefaultTextEncodingName("utf-8");
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setNeedInitialFocus(true);
        settings.setSaveFormData(false);
        settings.setSavePassword(false);
        ReflectionUtil.invoke(settings, "setPluginsEnabled", new Object[] { true });

        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        // 开启javascript
        settings.setJavaScriptEnabled(true);

        // Pages are always fetched from the network rather than the HTTP cache; the DOM storage,
        // database and app cache enabled below are separate stores.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAllowFileAccess(true);
        ReflectionUtil.invoke(settings, "setDomStorageEnabled", new Object[] { true });
        // These two setters are only invoked on platform versions below Honeycomb and Jelly Bean
        // respectively.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            ReflectionUtil.invoke(settings, "setNavDump", new Object[] { true });
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            ReflectionUtil.invoke(settings, "setPageCacheCapacity", new Object[] { 20 });
        }
        ReflectionUtil.invoke(settings, "setDatabaseEnabled", new Object[] { true });
        ReflectionUtil.invoke(settings, "setDatabasePath", new Object[] { getDataBasePath() });

        // 8 * 1024 * 1024 = 8,388,608 bytes; the L suffix boxes the argument as a Long to match
        // the long parameter.
        ReflectionUtil.invoke(settings, "setAppCacheMaxSize", new Object[] { 8 * 1024 * 1024L });
        ReflectionUtil.invoke(settings, "setAppCacheEnabled", new Object[] { true });
        ReflectionUtil.invoke(settings, "setAppCachePath", new Object[] { getAppCachePath() });

        // 获得焦点时把默认缩放重置为1.0
        this.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On gaining focus the private mDefaultScale field is forced to 1.0 by reflection;
                // any exception, such as the field not existing, is swallowed and leaves the scale
                // as it was.
                if (hasFocus) {
                    try {
                        Field field = WebView.class.getDeclaredField("mDefaultScale");
                        field.setAccessible(true);
                        field.setFloat(v, 1.0f);
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onDraw(Canvas canvas) {
        // 是否启用GPU显示
        if (!isUseGPU)
            disableGPU(canvas);
        super.onDraw(canvas);
    }

    public void setEnableHardwareAccelerated(boolean value) {
        if (isUseGPU != value) {
            isUseGPU = value;
        }
    }

    /**
     * Passing 0 days deletes every entry in the app cache directory modified before now, then
     * removes the webview.db and webviewCache.db databases through the context.
     */
    public static void clearWebviewCache(Context context) {
        clearCacheFolder(context.getCacheDir(), 0);
        System.out.println("cache = " + context.getCacheDir());
        context.deleteDatabase("webview.db");
        context.deleteDatabase("webviewCache.db");
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void disableGPU(Canvas canvas) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (canvas.isHardwareAccelerated()) {
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        }
    }

    private String getAppCachePath() {
        return getContext().getApplicationContext().getCacheDir().getAbsolutePath();
    }

    private String getDataBasePath() {
        return getContext().getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
    }

    /**
     * 清理文件夹下面早于指定天数的文件和文件夹
     * 
     * @param dir 要清理的文件夹
     * @param numDays 保留最近几天内修改过的文件
     * @return 清理掉的文件个数
     */
    private static int clearCacheFolder(final File dir, final int numDays) {
        int deletedFiles = 0;
        if (dir != null && dir.isDirectory()) {
            try {
                File[] files = dir.listFiles();
                // A null listing, which File.listFiles returns on an I/O error, and an empty
                // folder both yield 0.
                if (files == null || files.length == 0) {
                    return deletedFiles;
                }
                long current = (new Date()).getTime();
                for (File child : files) {
                    // Subdirectories are cleared first so that an emptied directory can itself be
                    // deleted by the check below; File.delete fails on a directory that still has
                    // entries, and such a failure is not counted.
                    if (child.isDirectory()) {
                        deletedFiles += clearCacheFolder(child, numDays);
                    }
                    // With numDays 2 the cutoff is now minus 172,800,000 ms, so anything last
                    // modified more than two days ago is deleted.
                    if (child.lastModified() < current - numDays * DateUtils.DAY_IN_MILLIS) {
                        if (child.delete()) {
                            deletedFiles++;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return deletedFiles;
    }
}
