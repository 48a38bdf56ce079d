/*
 * Drives the bind-phone screen inside LoginDialog. It checks the typed phone number and SMS code,
 * sends them through HttpManager, and reports results as toasts. A successful code request starts
 * a 60-second countdown on the given TextView, kept in one timer field so only one countdown runs
 * at a time; close() cancels it before dismissing the dialog. A successful bind sets
 * FTGameSDKConstant.isPhoneBind, which LoginManager checks to skip the bind prompt.
 */
package com.aldavio.sdk.gamesdk.module.login.presenter;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.EditText;
import android.widget.TextView;

import com.aldavio.sdk.gamesdk.model.FTGameSDKConstant;
import com.aldavio.sdk.gamesdk.module.login.LoginDialog;
import com.aldavio.sdk.gamesdk.module.login.interfaces.IBindPhonePresenter;
import com.aldavio.sdk.http.api.HttpManager;
import com.aldavio.sdk.http.api.ResponseData;
import com.aldavio.sdk.http.api.client.FTHttpClient;
import com.aldavio.sdk.msdk.model.SDKConstant;
import com.aldavio.sdk.msdk.utils.ToastUtils;
import com.aldavio.sdk.msdk.utils.app.AppUtils;

/**
 * 绑定手机号
 */
public class BindPhonePresenter implements IBindPhonePresenter {
    private Context mContext;
    private LoginDialog loginDialog;
    private HttpManager manager;
    /**
     * Current countdown; null until the first successful code request, and replaced on each later
     * one.
     */
    private CountDownTimer mycount;

    public BindPhonePresenter(Context mContext, LoginDialog loginDialog, HttpManager manager) {
        this.mContext = mContext;
        this.loginDialog = loginDialog;
        this.manager = manager;
    }

    @Override
    public void close() {
        // The timer is cancelled first so its ticks stop updating the text view once the dialog is
        // gone.
        if (mycount != null) {
            mycount.cancel();
        }
        loginDialog.dismiss();
    }

    /**
     * 获取验证码
     */
    @Override
    public void getVCode(final EditText etPhone, final TextView tvEmptyCount) {
        final String phoneNumStr = etPhone.getText().toString();
        // An empty number, or one that AppUtils.isMobileNO rejects, stops with a toast and sends
        // no request.
        if (phoneNumStr.equals("") || "" == phoneNumStr) {
            ToastUtils.showToast(mContext, "请输入您的手机号码");
            return;
        } else if (!AppUtils.isMobileNO(phoneNumStr)) {
            ToastUtils.showToast(mContext, "请输入正确的手机号码");
            return;
        } else {
            // 请求获取验证码
            manager.getVCodeReauest(phoneNumStr, SDKConstant.BIND_PHONE_VCODE, new FTHttpClient.OpenCallBack() {
                @Override
                public void onSuccess(ResponseData responseData) {
                    // Only code 200 starts the countdown; any other code toasts the server message
                    // and leaves the button as it was.
                    if (responseData.getCode() == 200) {
                        ToastUtils.showToast(mContext, "验证码已发送，请耐心等待！");
                        startTimer(60, tvEmptyCount);
                    } else {
                        ToastUtils.showToast(mContext, responseData.getMsg());
                    }
                }

                // A failed request shows nothing and starts no timer.
                @Override
                public void onFail(int errorCode, String errorMsg) {
                }
            });

        }
    }

    /**
     * 绑定手机号
     */
    @Override
    public void toBindPhone(final EditText etPhone, EditText etVCode) {
        String phoneNumStr = etPhone.getText().toString();
        String vCodeStr = etVCode.getText().toString();
        // Checks run in order: phone empty, phone format, code empty. The first failure toasts and
        // returns without a request.
        if (phoneNumStr.equals("") || "" == phoneNumStr) {
            ToastUtils.showToast(mContext, "请输入您的手机号码");
            return;
        } else if (!AppUtils.isMobileNO(phoneNumStr)) {
            ToastUtils.showToast(mContext, "请输入正确的手机号码");
            return;
        } else if (vCodeStr.equals("") || "" == vCodeStr) {
            ToastUtils.showToast(mContext, "请输入短信验证码");
            return;
        } else {
            // 请求绑定手机号
            manager.bindPhoneReauest(phoneNumStr, vCodeStr, new FTHttpClient.OpenCallBack() {
                @Override
                public void onSuccess(ResponseData responseData) {
                    // The server message is toasted for every reply, but only code 200 closes the
                    // dialog and marks the phone as bound for later logins.
                    ToastUtils.showToast(mContext, responseData.getMsg());
                    if (responseData.getCode() == 200) {
                        loginDialog.dismiss();
                        FTGameSDKConstant.isPhoneBind = true;
                    }
                }

                @Override
                public void onFail(int errorCode, String errorMsg) {
                }
            }, true);
        }
    }


    /***
     * 开始计时
     */
    private void startTimer(final long jishi, final TextView mTextView) {
        try {

            // Any running countdown is cancelled first, so two timers never write to the same text
            // view.
            if (mycount != null) {
                mycount.cancel();
                mycount = null;
            }
            // jishi is in seconds: 60 becomes 60000 ms, with one tick every 1000 ms.
            mycount = new MyCount(jishi * 1000L, 1000L, mTextView);
            mycount.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class MyCount extends CountDownTimer {
        TextView mTextView;

        public MyCount(long millisInFuture, long countDownInterval, TextView mTextView) {
            super(millisInFuture, countDownInterval);
            this.mTextView = mTextView;
            // The code button is disabled as soon as the timer is built and enabled again only in
            // onFinish().
            mTextView.setEnabled(false);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            try {
                // Integer division shows whole seconds left; for example, 59999 ms displays as
                // "59s".
                mTextView.setText((millisUntilFinished / 1000) + "s");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFinish() {
            // Restores the button label and lets the user ask for a new code.
            mTextView.setText("获取验证码");
            mTextView.setEnabled(true);
        }
    }

}
