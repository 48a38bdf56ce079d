/*
 * Puts a platform SDK behind one facade. initSDK checks permissions when usesdk calls for it, then
 * handleInitFlow fetches config and sends the init request; an optional splash leads to
 * initPlatformSDK, which builds the static sdkapi either as GameSDK or through the subclass's
 * getPlatform. Later public calls forward to sdkapi when it exists, often posted to the main
 * thread, and send tracking events. Listeners set before sdkapi exists are kept in fields and
 * handed over when it is built. login, changeAccount and pay share one 500 ms quick-click guard,
 * and a device-init request with limited retries follows platform creation.
 */
package com.aldavio.sdk.msdk.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.aldavio.sdk.gamesdk.debug.DebugConstant;
import com.aldavio.sdk.gamesdk.model.FTGameSDKConstant;
import com.aldavio.sdk.http.api.HttpManager;
import com.aldavio.sdk.http.api.ResponseData;
import com.aldavio.sdk.http.api.client.FTHttpClient;
import com.aldavio.sdk.msdk.api.callback.SIMResultListener;
import com.aldavio.sdk.msdk.api.gamesdk.GameSDK;
import com.aldavio.sdk.msdk.model.SDKConstant;
import com.aldavio.sdk.msdk.model.init.InitParams;
import com.aldavio.sdk.msdk.model.init.SDKDataConfig;
import com.aldavio.sdk.msdk.model.login.LoginDataConfig;
import com.aldavio.sdk.msdk.model.pay.MPayInfo;
import com.aldavio.sdk.msdk.module.easypermissions.PermissionsManager;
import com.aldavio.sdk.msdk.module.init.GetGameConfig;
import com.aldavio.sdk.msdk.module.init.MSDKInitManager;
import com.aldavio.sdk.msdk.module.views.SDKSplashDialog;
import com.aldavio.sdk.msdk.utils.LogUtil;
import com.aldavio.sdk.track.FTEventManager;
import com.aldavio.sdk.track.TouTiaoManager;

import java.util.HashMap;

public abstract class BaseFTGameApi implements SIMGameSDKInterface {
    public Context context;
    /**
     * Static, so the platform built through one instance is seen by every instance and subclass;
     * null until initPlatformSDK runs, which the forwarding methods check.
     */
    public static SIMGameSDKInterface sdkapi;
    /**
     * Kept, with switchAccountListener below, so initPlatformSDK can hand both to a platform
     * created after they were set.
     */
    public SIMResultListener backToLoginListener;
    public SIMResultListener switchAccountListener;
    public SIMResultListener baseInitListener;
    /**
     * Static; initSDK passes the current value to getMultiConfig and keeps what it returns.
     */
    public static InitParams initParams;
    /**
     * Null until handleInitFlow runs; getGameConfig returns it as is.
     */
    private GetGameConfig gameConfig = null;

    /**
     * Time in ms of the last login, changeAccount or pay call that reached isQuickClick, accepted
     * or not.
     */
    private long clickTime;
    /**
     * Counts deviceInit retries; starts at 1 and is only ever raised, never reset in this class.
     */
    private int devInitTime = 1;
    private String appkey;

    private HttpManager httpManager;

    private PermissionsManager permissionsManager;

    @Override
    public void setContext(Context context) {
        this.context = context;
        if (sdkapi != null) {
            sdkapi.setContext(context);
        }

    }

    @Override
    public void certification(Context context, SIMResultListener resultListener) {
        if (sdkapi != null) {
            sdkapi.certification(context, resultListener);
        }
    }

    public abstract SIMGameSDKInterface getPlatform(Context context, InitParams initParams, SIMResultListener baseInitListener);

    /**
     * activity must really be an Activity, since it is cast for PermissionsManager. Context,
     * listener and appkey go into fields because handleInitFlow reads them there, whether it runs
     * now or after the permission request.
     */
    public void initSDK(Context activity, String appkey, SIMResultListener initListener) {
        LogUtil.w("初始化接口");

        this.context = activity;
        this.baseInitListener = initListener;
        this.appkey = appkey;
        initParams = MSDKInitManager.getInstance().getMultiConfig(activity,initParams,appkey);

        permissionsManager = new PermissionsManager(this,(Activity) activity);
        LogUtil.w("hasPermissions = " + permissionsManager.hasPermissions()+ initParams.getUsesdk());
        if (initParams.getUsesdk() == SDKConstant.FT_GAME_PLATFORM) {

            // Permissions are asked for only when usesdk is 100. PermissionsManager runs
            // handleInitFlow once the user has answered.
            if (!permissionsManager.hasPermissions()) {
                permissionsManager.requestPermission();
                return;
            }
        }
        handleInitFlow();

    }

    /**
     * 执行sdk的初始化流程
     */
    public void handleInitFlow() {
        // gameConfig is assigned before the init request is sent, so getGameConfig already returns
        // it while init is still running.
        gameConfig = MSDKInitManager.getInstance().getGameConfig(context, baseInitListener);
        MSDKInitManager.getInstance().init(context, appkey, new SIMResultListener() {
            @Override
            public void onSuccess(Bundle data) {
                LogUtil.w("初始化完成");
                // The tracking HTTP client is set up before the init-success event is sent through
                // it.
                FTEventManager.getInstance().initHTTP(context, initParams);
                FTEventManager.getInstance().setEvent(SDKConstant.EVENT_INIT_SUCCESS);
                // Stored as whole seconds in a string, e.g. 12345678 ms becomes "12345".
                FTGameSDKConstant.initSuccessTime = System.currentTimeMillis() / 1000 + "";
                DebugConstant.initSDK = true;
                // A pure-UI flag of "1" skips the splash check and builds the platform at once;
                // any other value goes through showSplash.
                if (FTGameSDKConstant.isShowPureUI == "1" || "1".equals(FTGameSDKConstant.isShowPureUI)) {
                    initPlatformSDK(baseInitListener);
                } else {
                    showSplash();
                }

            }

            @Override
            public void onFail(int code, String msg) {
                // No platform is built on failure, so if sdkapi is still null, later login and pay
                // calls fail with 205.
                DebugConstant.initSDK = false;
                FTEventManager.getInstance().setEvent(SDKConstant.EVENT_INIT_FAIL);
                baseInitListener.onFail(code, msg);
            }
        });

    }

    /**
     * Synchronized on this instance, so overlapping calls build sdkapi one after another; each
     * call replaces sdkapi.
     */
    private synchronized void initPlatformSDK(SIMResultListener initListener) {
        LogUtil.w("cdata = " + SDKDataConfig.getCdata(context));
        // With cdata "1", GameSDK gets the caller's listener directly and device init starts at
        // once. Otherwise device init waits for the platform's success callback, which then
        // reports success with an empty Bundle rather than the platform's data.
        if (SDKDataConfig.getCdata(context) == "1" || "1".equals(SDKDataConfig.getCdata(context))) {
            sdkapi = new GameSDK(context, initParams, initListener);
            deviceInit();
        } else {
            sdkapi = getPlatform(context, initParams, new SIMResultListener() {
                @Override
                public void onSuccess(Bundle data) {
                    BaseFTGameApi.this.deviceInit();
                    initListener.onSuccess(new Bundle());
                }

                @Override
                public void onFail(int code, String msg) {
                    initListener.onFail(code, msg);
                }
            });
        }

        // Listeners stored by the setters before sdkapi existed are handed to the new platform
        // here, so the setters may be called before or after init.
        if (switchAccountListener != null) {
            sdkapi.setSwitchAccountListener(switchAccountListener);
        }
        if (backToLoginListener != null) {
            sdkapi.setBackToLoginListener(backToLoginListener);
        }
    }



    @Override
    public void login(final Context context, final SIMResultListener loginlistener) {
        LogUtil.w("登陆接口");
        // Runs 200 ms later on the main thread. While init or the splash has not yet created the
        // platform, the login fails with 205, as pay does.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (sdkapi == null) {
                    LogUtil.w("平台初始化未完成");
                    loginlistener.onFail(205, "初始化未完成！");
                    return;
                }
                // The quick-click check runs when the delayed task runs, not when login was
                // called; a rejected call invokes neither callback.
                if (isQuickClick()) {
                    return;
                }
                FTEventManager.getInstance().setEvent(SDKConstant.EVENT_LOGIN_ENTER);
                // Posted to the main looper a second time, so sdkapi.login runs after whatever is
                // already queued there.
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {

                        sdkapi.login(context, new SIMResultListener() {
                            @Override
                            public void onSuccess(Bundle data) {
                                loginlistener.onSuccess(data);
                                LogUtil.w("<----登陆完成==={ " + data.toString() + "}");

                            }

                            @Override
                            public void onFail(int code, String msg) {
                                loginlistener.onFail(code, msg);
                            }
                        });
                    }
                });
            }
        }, 200);


    }

    @Override
    public void changeAccount(final Context context, final SIMResultListener listener) {
        LogUtil.w("切换账号接口");
        // A quick repeat returns with no callback. The debug flag and event are set before the
        // null check, so they are recorded even when no platform exists and the listener is never
        // called.
        if (isQuickClick()) {
            return;
        }
        DebugConstant.changeSDK = true;
        FTEventManager.getInstance().setEvent(SDKConstant.EVENT_LOGIN_ENTER);
        if (sdkapi != null) {
            runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    sdkapi.changeAccount(context, new SIMResultListener() {
                        @Override
                        public void onSuccess(Bundle data) {
                            listener.onSuccess(data);
                            LogUtil.w("<----切换账号登陆完成==={ " + data.toString() + "}");


                        }

                        @Override
                        public void onFail(int code, String msg) {
                            listener.onFail(code, msg);
                        }
                    });
                }
            });

        }
    }

    @Override
    public void pay(final Context context, final MPayInfo payinfo, final SIMResultListener paylistener) {
        LogUtil.w("支付接口");
        payinfo.showStringLog();
        // Checked before the pay-enter event, so a rejected call sends no event and no callback.
        if (isQuickClick()) {
            return;
        }

        FTEventManager.getInstance().setEvent(SDKConstant.EVENT_PAY_ENTER);
        DebugConstant.paySDK = true;
        // Unlike changeAccount, a missing platform is reported to the listener with code 205.
        if (sdkapi == null) {
            LogUtil.w("初始化未完成!");
            paylistener.onFail(205, "初始化未完成！");
        } else {
            runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    sdkapi.pay(context, payinfo, paylistener);
                }
            });

        }
    }

    @Override
    public void exit(final Context context, final SIMResultListener listener) {
        LogUtil.w("退出弹窗接口 ：" + (initParams != null ? initParams.getUsePlatformExit() : ""));
        FTEventManager.getInstance().setEvent(SDKConstant.EVENT_EXIT_ENTER);
        // The platform's own exit is used only when it exists, params are loaded and
        // usePlatformExit is 1; in every other case the local confirm dialog is shown.
        if (sdkapi != null && initParams != null && (initParams.getUsePlatformExit() == 1)) {
            runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    sdkapi.exit(context, new SIMResultListener() {
                        @Override
                        public void onSuccess(Bundle data) {
                            // A confirmed exit stores an empty login token before telling the
                            // caller, as the local dialog does.
                            LoginDataConfig.setLoginToken(context, "");
                            listener.onSuccess(data);


                        }

                        @Override
                        public void onFail(int code, String msg) {
                            listener.onFail(code, msg);
                        }
                    });
                }
            });

        } else {
            // Before initSDK or setContext the confirm dialog takes the caller's context.
            if (this.context == null) this.context = context;
            showExitDialog(listener);
        }
    }

    @Override
    public void setSwitchAccountListener(SIMResultListener switchAccountListener) {
        LogUtil.w("设置切换账号监听");
        // Stored even when sdkapi exists, so a platform rebuilt later by initPlatformSDK receives
        // it again.
        this.switchAccountListener = switchAccountListener;
        if (sdkapi != null) {
            sdkapi.setSwitchAccountListener(switchAccountListener);
        }
    }

    @Override
    public void setBackToLoginListener(SIMResultListener backToLoginListener) {
        LogUtil.w("设置返回游戏登陆界面监听");
        this.backToLoginListener = backToLoginListener;
        if (sdkapi != null) {
            sdkapi.setBackToLoginListener(backToLoginListener);
        }
        // Debug flags here and in the role methods are set whether or not a platform received the
        // call.
        DebugConstant.backToLoginSDK = true;
    }

    @Override
    public void enterGameInfo(HashMap<String, String> params) {
        LogUtil.w("进入游戏接口");
        FTEventManager.getInstance().setEvent(SDKConstant.EVENT_ENTER_GAME);
        if (sdkapi != null) {
            sdkapi.enterGameInfo(params);
        }
        DebugConstant.enterGameInfoSDK = true;
    }

    @Override
    public void createRoleInfo(HashMap<String, String> params) {
        LogUtil.w("创建角色接口");
        SDKParamsUtils.checkRoleInfo(params);
        if (sdkapi != null) {
            sdkapi.createRoleInfo(params);
        }
        DebugConstant.createRoleInfoSDK = true;
    }

    @Override
    public void upgradeRoleInfo(HashMap<String, String> params) {
        LogUtil.w("角色升级接口");

        if (sdkapi != null) {
            sdkapi.upgradeRoleInfo(params);
        }
        DebugConstant.upgradeRoleInfoSDK = true;
    }

    @Override
    public void fixRoleNameInfo(HashMap<String, String> params) {
        LogUtil.w("角色改名接口");

        if (sdkapi != null) {
            sdkapi.fixRoleNameInfo(params);
        }
    }

    @Override
    public void showWebDialog(String htmlStr) {
        LogUtil.w("打开WebView容器 -->" + htmlStr);
        if (sdkapi != null) {
            sdkapi.showWebDialog(htmlStr);
        }

    }

    @Override
    public void showPersonalDialog(Context context) {
        LogUtil.w("设置返回游戏登陆界面监听");
        if (sdkapi != null) {
            sdkapi.showPersonalDialog(context);
        }
    }

    @Override
    public void onStart() {
        if (sdkapi != null) {
            sdkapi.onStart();
        }
    }

    @Override
    public void onResume() {
        if (sdkapi != null) {
            sdkapi.onResume();
        }
        // Tracking gets resume and pause with the stored context even before a platform exists.
        TouTiaoManager.getInstance().onResume(context);
    }

    @Override
    public void onRestart() {
        if (sdkapi != null) {
            sdkapi.onRestart();
        }
    }

    @Override
    public void onPause() {

        if (sdkapi != null) {
            sdkapi.onPause();
        }
        TouTiaoManager.getInstance().onPause(context);
    }

    @Override
    public void onStop() {
        if (sdkapi != null) {
            sdkapi.onStop();
        }
    }

    @Override
    public void onDestroy() {
        if (sdkapi != null) {
            sdkapi.onDestroy();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (sdkapi != null) {
            sdkapi.onNewIntent(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (sdkapi != null) {
            sdkapi.onActivityResult(requestCode, resultCode, data);
        }
        // Results go to PermissionsManager only under the same usesdk value that made initSDK
        // request permissions. Here the platform sees the result first, while
        // onRequestPermissionsResult gives it to PermissionsManager first.
        if (permissionsManager != null && initParams != null && initParams.getUsesdk() == SDKConstant.FT_GAME_PLATFORM) {
            permissionsManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (permissionsManager != null && initParams != null && initParams.getUsesdk() == SDKConstant.FT_GAME_PLATFORM) {
            permissionsManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        if (sdkapi != null) {
            sdkapi.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public GetGameConfig getGameConfig() {
        return this.gameConfig;
    }

    private void showSplash() { // 执行启动页逻辑
        // The splash shows only when isSplashShow is 1. Back presses cannot dismiss it, and the
        // platform is built when afterSplash fires.
        if (initParams != null && initParams.getIsSplashShow() == 1) {
            SDKSplashDialog splashDialog = new SDKSplashDialog(context, 3);
            splashDialog.setSplashListener(new SDKSplashDialog.SplahListener() {
                @Override
                public void afterSplash() {
                    initPlatformSDK(baseInitListener);
                }
            });
            splashDialog.setCancelable(false);
            splashDialog.show();
        } else {
            initPlatformSDK(baseInitListener);
        }
    }

    private void showExitDialog(final SIMResultListener listener) {
        // Posted to the main looper so the dialog is built on the UI thread whatever thread exit
        // came from. It uses the stored context; Cancel only closes the dialog and calls no
        // listener.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(context)
                        .setMessage("您确定退出游戏吗？")
                        .setCancelable(false)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                LoginDataConfig.setLoginToken(context, "");
                                listener.onSuccess(new Bundle());
                            }

                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();

                            }
                        }).show();
            }
        });


    }

    /**
     * 快速点击判断
     */
    private boolean isQuickClick() {

        // Example: accepted at 1000 ms; 1300 is rejected (300 ≤ 500) and becomes the new mark;
        // 1700 is rejected (400); 2300 is accepted (600). Steady rapid calls stay rejected.
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - clickTime > 500) {
            clickTime = currentTimeMillis;
            return false;
        }
        LogUtil.w("玩家快速点击了，或者CP调用接口太过频繁");
        clickTime = currentTimeMillis;
        return true;
    }

    public void runOnUIThread(Runnable runnable) { // 在UI线程做的事
        // Always posts, even from the main thread, so the runnable runs after the current message
        // rather than inline.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    // 设备初始化请求，失败时重试
    private void deviceInit() {

        // Created lazily and shared with getHttpManager, so both use one HttpManager.
        if (httpManager == null) {
            httpManager = new HttpManager(context);
        }
        TouTiaoManager.getInstance().init(context);
        httpManager.deviceInitReauest(new FTHttpClient.OpenCallBack() {
            @Override
            public void onFail(int code, String msg) {
                // A failure with the counter at 1, 2 or 3 resends the request and then raises the
                // counter; a failure seen at 4 or above stops the retries.
                if (devInitTime > 3) {
                    return;
                }
                deviceInit();
                devInitTime++;
            }

            @Override
            public void onSuccess(ResponseData responseData) {
                // A response whose code is not 200 counts as a failure and is retried under the
                // same limit; a 200 ends the chain.
                if (responseData.getCode() != 200) {
                    if (devInitTime > 3) {
                        return;
                    }
                    deviceInit();
                    devInitTime++;
                }
            }
        });

    }

    public HttpManager getHttpManager() {
        if (httpManager == null) {
            httpManager = new HttpManager(context);
        }
        return httpManager;
    }


}
