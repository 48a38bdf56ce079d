/*
 * Bridges a game to a login, payment and role-reporting backend, with subclasses supplying the
 * platform-specific init, login and pay steps. The constructor stores the context, params and init
 * listener in static fields, creates the HttpManager, then calls initPlatform. Subclasses may
 * route a login result through loginSuccessCallback, which checks it with the server and passes
 * the response to MLoginHandle. pay asks the server for an order and, depending on a flag in the
 * reply, pays through SIMGame or through payPlatform. The listeners are static, so the most
 * recently registered ones are the ones that onInitFail, onLoginFail and onPayFail report to.
 */
package com.aldavio.sdk.msdk.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.aldavio.sdk.gamesdk.api.SIMGame;
import com.aldavio.sdk.http.api.HttpManager;
import com.aldavio.sdk.http.api.ResponseData;
import com.aldavio.sdk.http.api.client.FTHttpClient;
import com.aldavio.sdk.msdk.api.callback.MLoginListener;
import com.aldavio.sdk.msdk.api.callback.SIMResultListener;
import com.aldavio.sdk.msdk.model.SDKConstant;
import com.aldavio.sdk.msdk.model.init.InitParams;
import com.aldavio.sdk.msdk.model.login.LoginDataConfig;
import com.aldavio.sdk.msdk.model.pay.MPayInfo;
import com.aldavio.sdk.msdk.module.login.MLoginHandle;
import com.aldavio.sdk.msdk.utils.LogUtil;
import com.aldavio.sdk.msdk.utils.SDKUtils;
import com.aldavio.sdk.msdk.utils.ToastUtils;
import com.aldavio.sdk.track.FTEventManager;
import com.aldavio.sdk.track.TouTiaoManager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Platform implements SIMGameSDKInterface {
    protected HttpManager httpManager = null;
    /**
     * Static fields are shared by every instance, so building a second Platform overwrites the
     * game context, params and init listener of the first.
     */
    protected static SIMGame game;
    protected static Context context;
    protected static InitParams initParams;
    /**
     * Each listener stays null until its setter or the matching call runs. onLoginFail needs login
     * or changeAccount to have run first, and onPayFail needs pay to have run first.
     */
    protected static SIMResultListener initListener, loginListener, backToLoginListener, payListener, switchAccountListener ;
    /**
     * Sent with every order request and copied into payinfo on success. Being protected, a
     * subclass may set it; otherwise it stays empty.
     */
    protected String ext = "";
    /**
     * Guards pay against re-entry: it is false while an order request is in flight and becomes
     * true again on either response.
     */
    protected boolean isPay = true;
    public Platform(Context context, InitParams params, SIMResultListener listener){
        LogUtil.w("Platform--->init");
        Platform.initParams = params;
        Platform.context = context;
        initListener = listener;
        //初始化http
        httpManager = new HttpManager(context);
        // The static fields and httpManager are set before this hook, so an implementation can use
        // context, initListener and the HTTP layer inside it.
        initPlatform();
    }

    /** 初始化相应Platform
     */
    protected abstract void initPlatform();

    /**登录游戏接口
     * @param listener 登录回调
     */
    @Override
    public void login(Context context, SIMResultListener listener) {
        LogUtil.w("Platform--->login");
        loginListener = listener;
        loginPlatform(listener);
    }

    /** 登录平台
     * @param listener 登陆回调
     */
    protected abstract void loginPlatform(SIMResultListener listener);

    /**获取回调
     * @param listener
     * @param callBack
     */
    protected void loginSuccessCallback(final Context context, String Logintype, final SIMResultListener loginListener, final MLoginListener callBack) {
        // Any server failure reaches the login listener as code 203, whatever code the HTTP layer
        // gave. A success is handed whole to MLoginHandle together with the caller's
        // MLoginListener.
        httpManager.mLogin(Logintype, new FTHttpClient.OpenCallBack() {
            @Override
            public void onFail(int code, String msg) {
                loginListener.onFail(203, msg);

            }

            @Override
            public void onSuccess(ResponseData data) {
                MLoginHandle.loginData(context, data, loginListener, callBack);
            }
        });
    }

    /**切换账号接口
     * @param listener 登录回调
     */
    @Override
    public void changeAccount(Context context,SIMResultListener listener) {
        // Only records the listener so that onLoginFail can reach it; subclasses perform the
        // actual switch.
        loginListener = listener;
        LogUtil.w("Platform--->changeAccount");
    }

    /**游戏存在用戶切換按鈕的注册监听
     * @param listener
     */
    @Override
    public void setSwitchAccountListener(SIMResultListener listener) {
        LogUtil.w("Platform--->setSwitchAccountListener");
        switchAccountListener = listener;
    }

    /**游戏存在返回登录页面按鈕的注册监听
     * @param listener
     */
    @Override
    public void setBackToLoginListener(SIMResultListener listener) {
        LogUtil.w("Platform--->setBackToLoginListener");
        backToLoginListener = listener;
    }

    /**支付查询接口
     * @param info
     * @param listener
     */
    public void payOrderQuery(MPayInfo info, final SIMResultListener listener){
        // Failures map to code 203. A success is passed on unparsed as a Bundle with the keys
        // "code", "data" and "msg".
        httpManager.orderQuery(info, new FTHttpClient.OpenCallBack() {
            @Override
            public void onFail(int code, String msg) {
                listener.onFail(203, msg);
            }

            @Override
            public void onSuccess(ResponseData data) {
                Bundle bundele = new Bundle();
                bundele.putInt("code", data.getCode());
                bundele.putString("data", data.getData());
                bundele.putString("msg", data.getMsg());
                listener.onSuccess(bundele);
            }
        });
    }

    /**游戏存在我的按鈕的注册监听
     * @param context
     */
    @Override
    public void showPersonalDialog(Context context) {
        LogUtil.w("showPersonalDialog接口调用");
    }

    /**游戏存在中心的按鈕的注册监听
     * @param url
     */
    @Override
    public void showWebDialog(String url) {
        LogUtil.w("showWebDialog接口调用");
    }

    /**支付接口
     * @param info 订单参数 ,listener 支付回调
     */
    @Override
    public void pay(Context context, final MPayInfo payinfo, final SIMResultListener listener) {
        LogUtil.w("Platform--->pay");
        // The pay listener is replaced before the re-entry check, so a call rejected while an
        // order is pending still takes over onPayFail reporting.
        payListener = listener;
        if (!isPay) return;


        // With no saved login token, the user sees a toast and the listener is never called. isPay
        // stays true, so pay can be retried after login.
        String token = LoginDataConfig.getLoginToken(context);
        if (!(token == "" || token.equals(""))){
            isPay     = false;
            // A token the caller already put in payinfo is kept; only an empty one is filled from
            // the saved login.
            if (payinfo.getAccess_token() == "" || "".equals(payinfo.getAccess_token())){
                payinfo.setAccess_token(LoginDataConfig.getLoginToken(context));
            }
        }else {
            ToastUtils.showToast(context, "请登录之后再发起支付");
            return;
        }

        httpManager.payOrderReauest(payinfo, ext, new FTHttpClient.OpenCallBack() {
            @Override
            public void onFail(int code, String msg) {
                // Reopens pay after a failed order request and fails the pay with 203.
                isPay = true;
                listener.onFail(203, msg);

            }

            @Override
            public void onSuccess(ResponseData data) {
                // The order event is recorded for every response that reaches onSuccess, including
                // non-200 codes. isPay is reset here so a rejected order does not block later
                // payments.
                FTEventManager.getInstance().setEvent(SDKConstant.EVENT_ORDER_SUCCESS);
                isPay = true;
                // A 200 reply must hold JSON with m_order_no, cch_data and cdata. cdata is decoded
                // and must itself be JSON with a "flag". A missing key or bad JSON fails the pay
                // with 203 "支付异常", possibly after moid has already been set on payinfo.
                if (data.getCode() == 200){

                    try {
                        JSONObject dataJson = new JSONObject(data.getData());

                        String m_order_no = dataJson.getString("m_order_no");
                        String cch_data = dataJson.getString("cch_data");
                        String cdata = new SDKUtils(context).decodeSpecial(dataJson.getString("cdata"));

                        payinfo.setMoid(m_order_no);
                        payinfo.setExt(ext);

                        JSONObject cdataJson = new JSONObject(cdata);

                        String pcode = cdataJson.getString("flag");

                        LogUtil.w("pcode = " + pcode);

                        // A flag of "1" pays through the SIMGame singleton and ignores cch_data.
                        // Any other flag, for example "0", goes to the subclass through
                        // payPlatform along with cch_data.
                        if (pcode == "1" || pcode.equals("1")){
                            SIMGame.getInstance().pay(context, payinfo, new SIMResultListener() {
                                @Override
                                public void onSuccess(Bundle bundel) {
                                    listener.onSuccess(bundel);
                                    // The amount is cast to int, so a dmoney of 6.99 is reported
                                    // as 6.
                                    TouTiaoManager.getInstance().setPurchase("gameCoin", payinfo.getProductName(), "0", 1, "weixin", "CNY", true, (int) payinfo.getDmoney());
                                    FTEventManager.getInstance().setEvent(SDKConstant.EVENT_PAY_SUCCESS);
                                }

                                @Override
                                public void onFail(int code, String upPointMsg) {
                                    listener.onFail(code, upPointMsg);
                                    FTEventManager.getInstance().setEvent(SDKConstant.EVENT_PAY_FAIL);
                                }
                            });

                        }else {
                            payPlatform(context, payinfo, cch_data, new SIMResultListener() {
                                @Override
                                public void onSuccess(Bundle bundel) {
                                    listener.onSuccess(bundel);
                                    TouTiaoManager.getInstance().setPurchase("gameCoin", payinfo.getProductName(), "0", 1, "weixin", "CNY", true, (int) payinfo.getDmoney());
                                    FTEventManager.getInstance().setEvent(SDKConstant.EVENT_PAY_SUCCESS);
                                }

                                @Override
                                public void onFail(int code, String upPointMsg) {
                                    listener.onFail(code, upPointMsg);
                                    FTEventManager.getInstance().setEvent(SDKConstant.EVENT_PAY_FAIL);
                                }
                            });
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();

                        listener.onFail(203, "支付异常");
                    }
                }else{
                    // On a non-200 code the server message is shown to the user and also passed to
                    // the listener with code 203.
                    ToastUtils.showToast(context, data.getMsg());
                    listener.onFail(203, data.getMsg());
                }

            }

        });
    }

    /** 支付
     * @param payInfo
     * @param listener
     */
    protected abstract void payPlatform(Context context, final MPayInfo payInfo, String cchData, final SIMResultListener listener);

    /**退出游戏
     * @param listener
     */
    @Override
    public void exit(Context context, SIMResultListener listener) {
        LogUtil.w("Platform--->exit");
    }

    @Override
    public void onStart() {
        LogUtil.w("Platform--->onStart");
    }

    @Override
    public void onRestart() {
        LogUtil.w("Platform--->onRestart");
    }

    @Override
    public void onResume() {
        LogUtil.w("Platform--->onResume");
    }

    @Override
    public void onPause() {
        LogUtil.w("Platform--->onPause");
    }

    @Override
    public void onStop() {
        LogUtil.w("Platform--->onStop");
    }

    @Override
    public void onDestroy() {
        LogUtil.w("Platform--->onDestroy");
    }

    @Override
    public void onNewIntent(Intent intent) {
        LogUtil.w("Platform--->onNewIntent");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.w("Platform--->onActivityResult");
    }

    /** 进入游戏接口
     * @param roleInfoMap 角色信息
     */
    @Override
    public void enterGameInfo(HashMap<String, String> roleInfoMap) {
        // The four role methods differ only in the action constant sent with the map. roleInfoMap
        // must be non-null, since its toString is logged first.
        LogUtil.w("Platform--->进入游戏接口："+roleInfoMap.toString());
        httpManager.roleInfoPost(SDKConstant.SUBMIT_ACTION_ENTER,roleInfoMap);
    }

    /** 创建角色接口
     * @param roleInfoMap 角色信息
     */
    @Override
    public void createRoleInfo(HashMap<String, String> roleInfoMap) {
        LogUtil.w("Platform--->创建角色接口："+roleInfoMap.toString());
        httpManager.roleInfoPost(SDKConstant.SUBMIT_ACTION_CREATE,roleInfoMap);
    }

    /** 角色升级接口
     * @param roleInfoMap 角色信息
     */
    @Override
    public void upgradeRoleInfo(HashMap<String, String> roleInfoMap) {
        LogUtil.w("Platform--->角色升级接口："+roleInfoMap.toString());
        httpManager.roleInfoPost(SDKConstant.SUBMIT_ACTION_UPGRADE,roleInfoMap);
    }

    /** 角色改名接口
     * @param roleInfoMap 角色信息
     */
    @Override
    public void fixRoleNameInfo(HashMap<String, String> roleInfoMap) {
        LogUtil.w("Platform--->角色改名接口："+roleInfoMap.toString());
        httpManager.roleInfoPost(SDKConstant.SUBMIT_ACTION_UPDATE,roleInfoMap);
    }

    /**实名认证
     * @param listener
     */
    @Override
    public void certification(Context context, SIMResultListener listener) {
        LogUtil.w("Platform--->certification");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    /** init回调错误
     * @param msg
     */
    public void onInitFail(String msg) {
        // Reports the failure to the init listener with code 203 and posts the message to the
        // server error log under the init category; onLoginFail and onPayFail follow the same
        // pattern for their own listeners.
        LogUtil.w("Platform--->初始化失败："+msg);
        initListener.onFail(203,msg);
        httpManager.sdkErrorLogPost(SDKConstant.SDK_INIT,msg);
    }


    /**
     * 登录平台后的回调错误
     * @param msg
     */
    public void onLoginFail(String msg){
        LogUtil.w("Platform--->登陆失败："+msg);
        loginListener.onFail(203,msg);
        httpManager.sdkErrorLogPost(SDKConstant.SDK_LOGIN,msg);
    }

    /**
     * 支付回调错误
     * @param msg
     */
    public void onPayFail(String msg){
        LogUtil.w("Platform--->支付失败："+msg);
        payListener.onFail(203,msg);
        httpManager.sdkErrorLogPost(SDKConstant.SDK_PAY,msg);
    }


    /**
     * Caches the SIMGame singleton in the static game field; it is synchronized on the class, so
     * concurrent callers assign it one at a time.
     */
    public synchronized static void initYQSDK() {
        game = SIMGame.getInstance();
    }

}
