/*
 * Serves as the game-facing entry point for init, login, account switching, payment, real-name
 * certification and exit, and hands most calls to a lazily created SIMGameManager. init reports
 * success right away once the privacy agreement stored through SDKDataConfig is set, and otherwise
 * only after the user accepts the privacy dialog. login and changeAccount clear the real-name
 * fields and login flag in FTGameSDKConstant and close the websocket before delegating. pay asks
 * the server through HttpManager whether payment may open, unless FTGameSDKConstant.isShowCertView
 * is "0".
 */
package com.aldavio.sdk.gamesdk.api;

import android.content.Context;
import android.os.Bundle;

import com.aldavio.sdk.gamesdk.model.FTGameSDKConstant;
import com.aldavio.sdk.gamesdk.module.certification.dialog.CerificationDialog;
import com.aldavio.sdk.gamesdk.module.common.dialog.SDKCommonDialog;
import com.aldavio.sdk.gamesdk.module.common.dialog.SDKPrivacyPolicyDialog;
import com.aldavio.sdk.http.api.HttpManager;
import com.aldavio.sdk.http.api.ResponseData;
import com.aldavio.sdk.http.api.client.FTHttpClient;
import com.aldavio.sdk.http.api.websocket.SDKHttpWebSocket;
import com.aldavio.sdk.msdk.api.callback.SIMResultListener;
import com.aldavio.sdk.msdk.model.init.SDKDataConfig;
import com.aldavio.sdk.msdk.model.pay.MPayInfo;
import com.aldavio.sdk.msdk.utils.LogUtil;
import com.aldavio.sdk.msdk.utils.ToastUtils;
import com.aldavio.sdk.track.TouTiaoManager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏SDK对象
 * 接入SDK的接口都在此类
 */
public class SIMGame implements SIMGameInterface {

    //游戏接入的监听
    //游戏接入SDK的切换账号回调（断线重连、游戏内进行注销操作等情况）
    public static SIMResultListener switchAccountListener;
    //游戏接入SDK的接入SDK返回游戏登录的操作
    public static SIMResultListener backToGameLoginListener;

    /**
     * The single shared instance; it is created by create() under the class lock.
     */
    private static SIMGame sdkInstance = null;

    /**
     * init replaces this manager on every call, and login, changeAccount, pay, exit and the
     * listener setters create it when it is null, so they also work if init never ran.
     */
    private SIMGameManager game;

    /**
     * Built on the first pay with that call's context and reused by later pays, even when they
     * pass a different context.
     */
    private HttpManager httpManager;

    public static boolean isSQLoginSuccess;

    /**
     * Checks for null again inside the lock, so two threads racing past getInstance's unlocked
     * check still get one object.
     */
    private static SIMGame create() {
        synchronized (SIMGame.class) {
            if (sdkInstance == null) {
                sdkInstance = new SIMGame();
            }
        }
        return sdkInstance;
    }

    /**
     * Skips the lock once the instance exists; only the first calls go through create().
     */
    public static SIMGame getInstance() {
        return sdkInstance == null ? create() : sdkInstance;
    }


    /**
     * Reports success with an empty Bundle, either at once or after the privacy dialog is
     * accepted.
     */
    @Override
    public void init(final Context context, final SIMResultListener initCallback) {

        game = new SIMGameManager();
        // The agreement is persisted, so the privacy dialog only appears while this stored flag is
        // false.
        if (SDKDataConfig.getISAgree(context)){
            initCallback.onSuccess(new Bundle());
        }else {
            SDKPrivacyPolicyDialog privacyPolicyDialog = new SDKPrivacyPolicyDialog(context,
                    new SIMResultListener() {
                        @Override
                        public void onSuccess(Bundle data) {
                            SDKDataConfig.setISAgree(context,true);
                            initCallback.onSuccess(new Bundle());
                        }

                        // A refusal does nothing here, so initCallback gets no call at all on that
                        // path.
                        @Override
                        public void onFail(int code, String msg) {

                        }
                    });
            privacyPolicyDialog.show();
        }

    }

    //登陆接口
    @Override
    public void login(Context context, SIMResultListener listener) {
        if (game == null) {
            game = new SIMGameManager();
        }
        // Emptying both real-name fields makes certification() show its dialog again for the next
        // account instead of returning the previous user's values.
        FTGameSDKConstant.realName = "";
        FTGameSDKConstant.idCard = "";
        FTGameSDKConstant.isLogin = false;
        //游戏中断开websocket
        SDKHttpWebSocket.getInstance().close();
        game.login(context, listener);
    }

    //切换账号接口
    @Override
    public void changeAccount(Context context, SIMResultListener listener) {
        if (game == null) {
            game = new SIMGameManager();
        }
        // Same reset as login, so a switched account also starts uncertified and logged out.
        FTGameSDKConstant.realName = "";
        FTGameSDKConstant.idCard = "";
        FTGameSDKConstant.isLogin = false;
        //游戏中断开websocket
        SDKHttpWebSocket.getInstance().close();
        game.changeAccount(context, listener);
    }

    //提交角色信息接口
    @Override
    public void submitRoleInfo(HashMap<String, String> map) {

    }

    /**
     * Stores into SIMGameManager's static field, not into this class's own switchAccountListener
     * field.
     */
    @Override
    public void setSwitchAccountListener(SIMResultListener switchAccountListener) {
        if (game == null) {
            game = new SIMGameManager();
        }
        game.setSwitchAccountListener(switchAccountListener);
    }

    @Override
    public void setBackToGameLoginListener(SIMResultListener backToGameLoginListener) {
        if (game == null) {
            game = new SIMGameManager();
        }
        game.setBackToGameLoginListener(backToGameLoginListener);
    }

    /**
     * 支付接口
     *
     * @param context     上下文
     * @param payInfo     支付参数
     * @param payListener 支付结果回调
     */
    @Override
    public void pay(final Context context, final MPayInfo payInfo, final SIMResultListener payListener) {
        if (game == null) {
            game = new SIMGameManager();
        }
        if (httpManager == null) {
            httpManager = new HttpManager(context);
        }
        // Only the exact value "0" skips the server check; any other value, including an empty
        // string, goes through checkPay.
        if (!FTGameSDKConstant.isShowCertView.equals("0")) {
            httpManager.checkPay(payInfo, new FTHttpClient.OpenCallBack() {
                @Override
                public void onSuccess(ResponseData responseData) {
                    // Only code 200 can open payment. A refusal, other codes, onFail and a
                    // JSONException all end in payListener.onFail with 203.
                    if (responseData.getCode() == 200) {
                        try {
                            // identify, enter_pay and notice_msg are all required, and a missing
                            // key throws JSONException, which ends in onFail(203, "支付异常").
                            JSONObject data = new JSONObject(responseData.getData());
                            String identify = data.getString("identify");
                            String enter_pay = data.getString("enter_pay");
                            String notice_msg = data.getString("notice_msg");
                            // Only the exact string "true" opens payment. For example, enter_pay
                            // "false" with identify "2" shows notice_msg as a toast, calls
                            // onFail(203, notice_msg), then opens a non-cancelable certification
                            // tips dialog.
                            if (enter_pay.equals("true")) {
                                // The tracking event is sent only on the allowed path, before the
                                // payment dialog opens.
                                TouTiaoManager.getInstance().onPay(payInfo);
                                game.pay(context, payInfo, payListener);
                            } else {
                                ToastUtils.showToast(context, notice_msg);
                                payListener.onFail(203, notice_msg);
                                // With identify "0" the user only sees the toast. "2" or "3" adds
                                // the tips dialog, and any other value, such as "1", shows no
                                // dialog.
                                if (!identify.equals("0")) {
                                    if (identify.equals("2") || identify.equals("3")) {
                                        SDKCommonDialog sdkCommonDialog = new SDKCommonDialog(context);
                                        sdkCommonDialog.setCancelable(false);
                                        sdkCommonDialog.show();
                                        sdkCommonDialog.showCertificationTipsViewByLogin();
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            payListener.onFail(203, "支付异常");
                        }
                    } else {
                        ToastUtils.showToast(context, responseData.getMsg());
                        payListener.onFail(203, responseData.getMsg());
                    }
                }

                @Override
                public void onFail(int errorCode, String errorMsg) {
                    // Transport failures pass the client's own code and message through unchanged,
                    // not 203.
                    payListener.onFail(errorCode, errorMsg);
                }
            });
        } else {
            // With the check skipped, this runs the same two steps as the allowed path above.
            TouTiaoManager.getInstance().onPay(payInfo);
            game.pay(context, payInfo, payListener);
        }

    }

    /**
     * The dialog appears only when both cached fields are empty. If either one holds a value, the
     * cached pair is returned at once under the keys "name" and "idNum", so one of them may be
     * empty.
     */
    public void certification(Context context, SIMResultListener iCertificationCallBack) {
        if (FTGameSDKConstant.realName.equals("") && FTGameSDKConstant.idCard.equals("")) {
            CerificationDialog cerificationDialog = new CerificationDialog(context, iCertificationCallBack);
            cerificationDialog.setCancelable(false);
            cerificationDialog.show();
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("name", FTGameSDKConstant.realName);
            bundle.putString("idNum", FTGameSDKConstant.idCard);
            iCertificationCallBack.onSuccess(bundle);
        }
    }

    /**
     * Passes the exit request to the manager, which shows the exit dialog.
     */
    @Override
    public void exit(Context context, final SIMResultListener iExitCallBack) {
        if (game == null) {
            game = new SIMGameManager();
        }
        game.exit(context, iExitCallBack);
    }


    /**
     * Only writes a log line; there is no resume handling.
     */
    public void onResume(Context context) {
        LogUtil.w("FTGame--> onResume");

    }

    /**
     * Only logs; the permission result arguments are not examined.
     */
    public void onRequestPermissionsResult(Context context, int requestCode, String[] permissions, int[] grantResults) {
        LogUtil.w("FTGame--> onRequestPermissionsResult");

    }


}
