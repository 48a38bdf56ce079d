/*
 * Hosts the H5 game: it checks connectivity, initialises the game SDK, prepares the X5 engine and
 * the WebView, and loads the game URL once the SDK reports success. onCreate runs these steps in a
 * fixed order, and a missing network stops at a dialog that opens system settings and rechecks on
 * return. Each lifecycle, result, intent and permission callback is forwarded to the SDK
 * singleton, and the back key hands control to the SDK's exit flow. Channel settings such as the
 * app key come from a properties file in assets.
 */
package com.aldavio.h5game;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.aldavio.h5game.utils.LogUtil;
import com.aldavio.h5game.utils.MyRelativeLayout;
import com.aldavio.h5game.utils.NetWorkUtil;
import com.aldavio.h5game.utils.ResourceUtils;
import com.aldavio.sdk.msdk.SIMGameSDK;
import com.aldavio.sdk.msdk.api.callback.SIMResultListener;
import com.aldavio.sdk.msdk.model.SDKConstant;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebView;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

public class MainActivity extends Activity {
    /**
     * Assigned in initWebview; the SDK callbacks load the game URL and JavaScript calls through
     * it.
     */
    private WebView mH5GameWebView;
    /**
     * Loading text, hidden once SDK initialisation succeeds and the game URL starts loading.
     */
    private TextView mLoadingText;
    /**
     * Request code for the wireless settings screen; onActivityResult matches it to rerun the
     * network check.
     */
    public static int NETWORK_ACTIVITY_BACK = 9999;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Title removal must be requested before any content is set, so it comes ahead of
        // initView's setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        LogUtil.d("H5GameActivity onCreate");

        // Starts SDK initialisation when the network is up; its success callback reads
        // mH5GameWebView and mLoadingText, which the following steps assign.
        checkNetworkStatus();

        initView();

        {
            initX5Environment();
            initWebview();
        }
    }


    private void initView() {
        // The layout and view ids are resolved by name at runtime through ResourceUtils, so these
        // names must match the resources packaged with the app.
        setContentView(ResourceUtils.getLayoutId(MainActivity.this, "h5_main_activity"));

        MyRelativeLayout myRelativeLayout = findViewById(ResourceUtils.getId(this, "root_view"));
        // fitsSystemWindows pads the root view to keep content clear of the system bars.
        myRelativeLayout.setFitsSystemWindows(true);

        mLoadingText = findViewById(ResourceUtils.getId(this, "mir_loading_text"));
    }


    /**
     * Initialises the SDK with the app key read from the channel config, then registers the
     * back-to-login listener. Reached only from checkNetworkStatus once a network is available.
     */
    private void initSDK() {
        //初始化sdk
        SIMGameSDK.getInstance().initSDK(
                this,
                getChannelConfig(this, "simAppkey"),
                new SIMResultListener() {
                    @Override
                    public void onSuccess(Bundle data) {
                        LogUtil.d("H5GameActivity init success");
                        // On success the fixed SDKConstant.GAME_URL is loaded, and the WebView
                        // takes the place of the loading text on screen.
                        String gameUrl = SDKConstant.GAME_URL;
                        LogUtil.d("game url: " + gameUrl);
                        mH5GameWebView.loadUrl(gameUrl);

                        mH5GameWebView.setVisibility(View.VISIBLE);
                        mLoadingText.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        LogUtil.d("H5GameActivity init fail");
                    }
                }
        );

        // When the SDK asks to return to login, the page's on_back_to_login function is called;
        // posting runs loadUrl on the view's UI thread.
        SIMGameSDK.getInstance().setBackToLoginListener(new SIMResultListener() {
            @Override
            public void onSuccess(Bundle data) {
                mH5GameWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.d("javascript:on_back_to_login()");
                        mH5GameWebView.loadUrl("javascript:on_back_to_login()");
                    }
                });
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
            }
        });


    }

    private void initWebview() {
        LogUtil.d("H5GameActivity initWebview");

        {
            // findViewById infers the X5 WebView type here, so the element must be that class or a
            // subclass such as H5GameWebView.
            mH5GameWebView = findViewById(ResourceUtils.getId(this, "mir_wv_h5"));
            LogUtil.d("mH5GameWebView : " + mH5GameWebView);
            // The disk cache limit is sent only when the X5 extension is present: 80 * 1024 * 1024
            // = 83886080 bytes through invokeMiscMethod.
            if (mH5GameWebView.getX5WebViewExtension() != null) {
                Bundle params = new Bundle();
                params.putInt("maxSize", 80 * 1024 * 1024);
                LogUtil.d("当前浏览器内核为: " + mH5GameWebView.getX5WebViewExtension());
                mH5GameWebView.getX5WebViewExtension().invokeMiscMethod("setDiskCacheSize", params);
            }

            // Keeps the screen on while the view is shown.
            mH5GameWebView.setKeepScreenOn(true);
        }

    }

    /**
     * Hides the navigation bar: below KitKat by setting the hide flag alone, otherwise by OR-ing
     * hide and immersive-sticky into the current flags so settings already in place are kept.
     */
    protected void hideBottomUIMenu() {

        LogUtil.d("H5GameActivity hideBottomUIMenu");
        // 隐藏虚拟按键
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = decorView.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    private void checkNetworkStatus() {
        LogUtil.d("H5GameActivity checkNetworkStatus");
        // With no network the method shows a dialog and returns without initialising the SDK;
        // otherwise initSDK runs.
        if ("unavailable".equals(NetWorkUtil.getCurrentNetworkType(this))) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // The dialog cannot be dismissed; its only button opens wireless settings, and
            // onActivityResult then repeats this check, so the user loops here until a network is
            // found.
            builder.setCancelable(false);

            builder.setPositiveButton("检查网络",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // 进入手机中的无线网络设置界面
                            startActivityForResult(
                                    new Intent(
                                            Settings.ACTION_WIRELESS_SETTINGS),
                                    NETWORK_ACTIVITY_BACK);
                        }
                    });
            builder.setMessage("网络连接失败").show();

            return;
        }

        initSDK();

    }

    /**
     * Passes the TBS loader settings first, then starts the X5 environment on the application
     * context with no callback.
     */
    private void initX5Environment() {
        LogUtil.d("H5GameActivity initX5Environment");
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);

        QbSdk.initX5Environment(getApplicationContext(), null);
    }


    /**
     * Returns the property for the key from SDKConstant.MULTI_CONFIG_FILE in assets, or null when
     * the key is absent.
     */
    public static String getChannelConfig(Context context, String channelKey) {
        return readPropertites(context, SDKConstant.MULTI_CONFIG_FILE).getProperty(channelKey);
    }

    /**
     * Loads a properties file from assets; try-with-resources closes the stream, and a read
     * failure returns null instead of throwing.
     */
    public static Properties readPropertites(Context context, String fileName) {
        try (InputStream inputStream = context.getResources().getAssets()
                .open(fileName)) {
            Properties properties = new Properties();
            properties.load(inputStream);
            return properties;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Each lifecycle callback calls super first and then the matching SDK hook.
     */
    @Override
    protected void onStart() {
        super.onStart();
        SIMGameSDK.getInstance().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SIMGameSDK.getInstance().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SIMGameSDK.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SIMGameSDK.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SIMGameSDK.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SIMGameSDK.getInstance().onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Coming back from the settings screen reruns the network check; the result is passed to
        // the SDK as well, whatever the request code.
        if (requestCode == NETWORK_ACTIVITY_BACK) {
            checkNetworkStatus();
        }

        SIMGameSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SIMGameSDK.getInstance().onNewIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SIMGameSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back opens the SDK exit flow; a confirmed exit ends the whole process with
        // System.exit(0), and a failure leaves the game running.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                SIMGameSDK.getInstance().exit(
                        this,
                        new SIMResultListener() {
                            @Override
                            public void onSuccess(Bundle data) {
                                System.exit(0);

                            }

                            @Override
                            public void onFail(int code, String msg) {

                            }
                        });
                break;
            default:
                return super.onKeyDown(keyCode, event);

        }

        // Returning true consumes the back key, so the default handling does not finish the
        // Activity; every other key goes to super.
        return true;
    }
}
