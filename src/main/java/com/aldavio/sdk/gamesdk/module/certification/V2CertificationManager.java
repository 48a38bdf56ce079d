/*
 * Keeps one shared instance that, when the fatigue switch is on, polls the server on a background
 * timer to ask whether the player may keep playing. runAction stores the context and starts the
 * timer. Each tick calls checkIdentity, which sends fatigueOnlineInfo. A 200 reply with enter_game
 * false shows a non-cancelable reminder dialog and stops the timer. The context, HttpManager and
 * dialog are shared across ticks, and isPollingStarted stops a second timer from starting while
 * one runs.
 */
package com.aldavio.sdk.gamesdk.module.certification;

import android.content.Context;

import com.aldavio.sdk.gamesdk.model.FTGameSDKConstant;
import com.aldavio.sdk.gamesdk.module.common.dialog.SDKCommonDialog;
import com.aldavio.sdk.http.api.HttpManager;
import com.aldavio.sdk.http.api.ResponseData;
import com.aldavio.sdk.http.api.client.FTHttpClient;
import com.aldavio.sdk.msdk.utils.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class V2CertificationManager  {
    private Context mContext;
    private HttpManager httpManager;

    private static V2CertificationManager sdkInstance;
    private boolean isPollingStarted = false;
    private SDKCommonDialog commonDialog;
    private Timer mTimer;
    private int usedGameTime;

    /**
     * Takes the class lock and checks null again, so concurrent first calls to getInstance still
     * build one object.
     */
    private static V2CertificationManager create() {
        synchronized (V2CertificationManager.class) {
            if (sdkInstance == null) {
                sdkInstance = new V2CertificationManager();
            }
        }
        return sdkInstance;
    }

    public static V2CertificationManager getInstance() {
        if (sdkInstance != null) {
            return sdkInstance;
        }
        return create();
    }
    /**
     * Call before the timer fires, because checkIdentity and the dialog both read mContext. A
     * different context drops the cached dialog and HttpManager, so both are rebuilt with the new
     * context.
     */
    public void runAction(Context context) {
       if (context != mContext) {
           commonDialog = null;
           httpManager = null;
       }
       this.mContext = context;

        if (FTGameSDKConstant.fatigue_switch == 1) {
            schedule(context);
        }
    }
    /**
     * 开始玩游戏
     */
    private void schedule(Context context) {

        // 已经开始轮询, 不再重新开始
        if (isPollingStarted) {
            return;
        } else {
            isPollingStarted = true;
        }
        // Daemon timer: the first check runs after fatigue_time minutes, then every 30 s. With
        // fatigue_time 5 that is 300000 ms, then 330000, 360000 and so on.
        mTimer = new Timer(true);
        mTimer.schedule(new TimerTask() {
            private int remainingTime = UserGameTimeHelper.LIMIT_GAME_TIME - usedGameTime;

            @Override
            public void run() {
                checkIdentity();
            }
        }, FTGameSDKConstant.fatigue_time * 60 * 1000, 30 * 1000);

    }

    /**
     * 结束轮训
     */
    public void stopToCalculateGameTime() {

        // A cancelled Timer cannot be reused, so clearing the flag lets schedule build a fresh
        // one.
        if (mTimer != null) {
            LogUtil.w("[Certification] CertificationAction stopToCalculateGameTime");
            mTimer.cancel();
            isPollingStarted = false;
        }
    }


    /**
     * 弹出防沉迷提醒窗口
     */
    private void showCertificationDialog(Context context) {

        // The dialog is created with the context runAction last stored and reused until a new one
        // arrives.
        if (commonDialog == null) {
            commonDialog = new SDKCommonDialog(context);
        }
        commonDialog.setCancelable(false);
        // show() runs onCreate, which builds the views the next calls use. Both calls replace the
        // content, so the minor-tips view is the one left shown.
        commonDialog.show();
        commonDialog.showCertificationTipsView();
        commonDialog.showCertificationMinorTipsView();
    }
    private void checkIdentity(){
        if(httpManager ==null){
            httpManager =new HttpManager(mContext);
        }
        httpManager.fatigueOnlineInfo(new FTHttpClient.OpenCallBack() {
            @Override
            public void onSuccess(ResponseData responseData) {
                if(responseData.getCode() == 200){
                    try {
                        FTGameSDKConstant.isShowBindPhoneView="1";
                        JSONObject jsonObject = new JSONObject(responseData.getData());
                        // A missing or non-boolean enter_game throws JSONException, which is
                        // caught below, so no dialog appears.
                        boolean enterGame=jsonObject.getBoolean("enter_game");
                        if(!enterGame){
                            showCertificationDialog(mContext);
                            stopToCalculateGameTime();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFail(int code, String msg) {

            }
        });

    }
}
