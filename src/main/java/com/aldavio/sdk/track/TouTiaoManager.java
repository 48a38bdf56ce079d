/*
 * Gives game code one shared tracker for register, purchase, pay and lifecycle events. As written,
 * init looks up the channel SDK from the context and logs a warning. Each report method only
 * writes a fixed warning log, and the resume and pause hooks do nothing.
 */
package com.aldavio.sdk.track;

import android.content.Context;

import com.aldavio.sdk.msdk.model.pay.MPayInfo;
import com.aldavio.sdk.msdk.utils.ChannelUtils;
import com.aldavio.sdk.msdk.utils.LogUtil;

public class TouTiaoManager {
    private boolean isInit;

    public static TouTiaoManager instance;

    public static TouTiaoManager getInstance() {
        if (instance == null) {
            synchronized (TouTiaoManager.class) {
                if (instance == null) {
                    instance = new TouTiaoManager();
                }
            }
        }
        return instance;
    }

    public TouTiaoManager() {
        this.isInit = false;
    }

    public void init(Context context) {

        ChannelUtils.getChannelSdk(context);
        LogUtil.w("头条初始化");
    }


    /**
     * 注册
     */
    public void setRegister(String event, boolean isSuccess) {
        LogUtil.w("头条注册成功");
    }

    /**
     * Every argument, including isSuccess and amount, is ignored; the call produces a single log
     * line.
     */
    public void setPurchase(String contentType, String contentName, String contentId, int contentNum, String paymentChannel, String currency, boolean isSuccess, int amount) {
        LogUtil.w("头条setPurchase");
    }

    public void onResume(Context activity) {

    }


    public void onPause(Context activity) {

    }


    public void onPay(MPayInfo payInfo) {
        LogUtil.w("头条onPay");

    }
}
