/*
 * Tracks play time for a logged-in account against UserGameTimeHelper.LIMIT_GAME_TIME and acts
 * when it runs out. runAction loads the stored played seconds and starts a daemon Timer. Every
 * SCHEDULE_TIME seconds, on the Activity's UI thread, the timer subtracts one period from the
 * remaining time and saves the new total. When remaining time reaches zero, polling stops and an
 * identity request decides whether to show a non-cancelable tips dialog or restart timing with a
 * new limit. Polling also stops whenever FTGameSDKConstant.isLogin is false.
 */
package com.aldavio.sdk.gamesdk.module.certification;

import android.app.Activity;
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

/**
 * 实名认证
 */
public class CertificationManager {
    /**
     * Lazily created singleton; create() locks on the class so only one instance is built.
     */
    private static CertificationManager sdkInstance;
    /**
     * Seconds already played in the current cycle; written by runAction, each tick and the
     * identity path, and read when a new task is scheduled.
     */
    private int usedGameTime;//已经使用的游戏时间  限游戏时间-已使用游戏时间
    private Timer mTimer;
    /**
     * Guards schedule, so a second runAction while polling only refreshes usedGameTime and does
     * not start another timer or change the running task's countdown.
     */
    private boolean isPollingStarted = false;
    private SDKCommonDialog commonDialog;
    private Context mContext;
    private HttpManager httpManager;


    private static CertificationManager create() {
        synchronized (CertificationManager.class) {
            if (sdkInstance == null) {
                sdkInstance = new CertificationManager();
            }
        }
        return sdkInstance;
    }

    public static CertificationManager getInstance() {
        return sdkInstance == null ? create() : sdkInstance;
    }

    /**
     * Returns the seconds left, or -1 when no stored record matches vname. Example: a limit of
     * 3600 with 1200 already played returns 2400 and starts polling from 2400. The context must be
     * an Activity, because each tick casts it to one.
     */
    public int runAction(Context mContext, String vname, boolean isAdult) {
        //获取游戏时间
        int gameTime = UserGameTimeHelper.getInstance().getAccountPlayedTime(mContext, vname, isAdult);
        LogUtil.w("[Certification] gameTime is " + gameTime);
        //获取游戏时间失败
        if (gameTime == -1) {
            return -1;
        }
        this.mContext = mContext;
        usedGameTime = gameTime;
        schedule(mContext, vname, isAdult);
        return UserGameTimeHelper.LIMIT_GAME_TIME - usedGameTime;
    }

    private void schedule(Context context, String userid, boolean isAdult) {
        if (isPollingStarted) {
            return;
        }
        isPollingStarted = true;

        // The daemon flag means this timer thread does not keep the process alive.
        mTimer = new Timer(true);
        mTimer.schedule(new TimerTask() {

            // Captured once when the task is created; after that only ticks update it, and
            // usedGameTime is rebuilt from it.
            private int remainingTime = UserGameTimeHelper.LIMIT_GAME_TIME - usedGameTime;

            @Override
            public void run() {
                LogUtil.w("[Certification] remainingTime is " + remainingTime);
                LogUtil.w("[Certification] usedGameTime is " + usedGameTime);
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //未登录状态停止轮询结算游戏时间
                        if (!FTGameSDKConstant.isLogin) {
                            stopToCalculateGameTime();
                            return;
                        }
                        //剩余时间小于等于0时验证用户身份
                        if (remainingTime <= 0) {
                            //停止轮询游戏时间
                            stopToCalculateGameTime();
                            // 验证用户身份信息
                            checkIdentity(context, userid, isAdult);
                            return;
                        }
                        //游戏时间是否在下一周期
                        if (UserGameTimeHelper.getInstance().isNextCycleGameTime(context, userid, isAdult)) {
                            // A new cycle restores the full limit; isNextCycleGameTime has already
                            // written a fresh record for it.
                            remainingTime = UserGameTimeHelper.LIMIT_GAME_TIME;
                            usedGameTime = 0;
                        } else {
                            // Each tick charges a full period, including the first, immediate run.
                            // Example: 60 seconds left with a 30-second period gives 30, then 0,
                            // and the third tick stops polling and checks identity.
                            remainingTime = remainingTime - UserGameTimeHelper.SCHEDULE_TIME;
                            usedGameTime = UserGameTimeHelper.LIMIT_GAME_TIME - remainingTime;
                        }
                        // Saves the total every tick, so a later runAction resumes from it.
                        UserGameTimeHelper.getInstance().updateAccountPlayedTime(context, userid, usedGameTime);
                    }
                });
            }
        }, 0, UserGameTimeHelper.SCHEDULE_TIME * 1000);
    }

    /**
     * 停止轮询游戏时间
     */
    public void stopToCalculateGameTime() {
        // schedule always builds a new Timer, so polling can restart after this cancel.
        if (mTimer != null) {
            LogUtil.w("[Certification] CertificationAction stopToCalculateGameTime");
            mTimer.cancel();
            isPollingStarted = false;
        }
    }

    /**
     * Reuses one dialog per manager; the context that first built it is kept even if a different
     * context is passed later.
     */
    private void showCertificationDialog(Context context, boolean isAdult) {
        if (commonDialog == null) {
            commonDialog = new SDKCommonDialog(context);
        }
        commonDialog.setCancelable(false);
        commonDialog.show();
        //成年显示防沉迷提示，未成年显示未成年提示
        if (isAdult) {
            commonDialog.showCertificationTipsView();
        } else {
            commonDialog.showCertificationMinorTipsView();
        }
    }

    /**
     * 验证用户身份信息
     */
    private void checkIdentity(Context context, String userid, boolean isAdult) {
        // Built with the stored mContext from runAction, not the context argument.
        if (httpManager == null) {
            httpManager = new HttpManager(mContext);
        }
        httpManager.identityInfo(new FTHttpClient.OpenCallBack() {
            @Override
            public void onSuccess(ResponseData data) {
                // Only code 200 is acted on and onFail does nothing, so polling stays stopped
                // after a failed request.
                if (data.getCode() == 200) {
                    try {
                        FTGameSDKConstant.isShowBindPhoneView = "1";
                        JSONObject object = new JSONObject(data.getData());
                        String identify = object.getString("identify");
                        String age = object.getString("age");

                        // identify values 2 and 3 stop timing and show the tips dialog that
                        // matches isAdult.
                        if (identify.equals("3") || identify.equals("2")) {
                            // 停止轮询结算游戏计算时间
                            stopToCalculateGameTime();
                            // 弹出防沉迷提示
                            showCertificationDialog(context, isAdult);
                        }
                        //未成年限制游戏时间
                        if (identify.equals("0") && Integer.parseInt(age) < 18) {
                            // 停止轮询游戏计算时间
                            stopToCalculateGameTime();
                            // Whether a dialog shows or timing restarts depends on isAdult, as
                            // passed down from runAction.
                            if (!isAdult) {
                                LogUtil.w("「CertificationManager」 showCertificationDialog showCertificationDialog showCertificationDialog");
                                showCertificationDialog(mContext, false);
                                return;
                            }

                            // Sets a shared static limit, 7200 seconds when isHoliady is "true"
                            // and 1800 otherwise, which then applies to every later calculation in
                            // the process. With 1800 and a 30-second period, sixty ticks pass
                            // before the next check.
                            if (FTGameSDKConstant.isHoliady.equals("true")) {
                                UserGameTimeHelper.LIMIT_GAME_TIME = 7200;
                            } else {
                                UserGameTimeHelper.LIMIT_GAME_TIME = 30 * 60;
                            }
                            usedGameTime = 0;
                            //创建一条游戏时长信息
                            UserGameTimeHelper.getInstance().createAccountPlayTime(mContext, userid, false);
                            LogUtil.w("「CertificationManager」 未成年，要限制游玩时间");
                            LogUtil.w("「CertificationManager」 remainingTime = " + runAction(context, userid, false));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {

            }
        });
    }
}
