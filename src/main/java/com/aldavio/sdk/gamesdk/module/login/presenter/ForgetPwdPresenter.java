/*
 * Drives the password-reset screen inside LoginDialog. It checks the phone, new password and SMS
 * code, asks HttpManager to reset the password, then passes the reply to LoginHandle along with
 * the new password and the dialog's result listener. Code requests use the find-password code type
 * and run the same 60-second countdown as the bind-phone screen, kept in one timer field. A flag
 * toggles the password field between plain and masked text. close() returns to the login home view
 * rather than dismissing the dialog.
 */
package com.aldavio.sdk.gamesdk.module.login.presenter;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldavio.sdk.gamesdk.module.login.LoginDialog;
import com.aldavio.sdk.gamesdk.module.login.interfaces.IForgetPwdPresenter;
import com.aldavio.sdk.http.api.HttpManager;
import com.aldavio.sdk.http.api.ResponseData;
import com.aldavio.sdk.http.api.client.FTHttpClient;
import com.aldavio.sdk.msdk.model.SDKConstant;
import com.aldavio.sdk.msdk.model.login.UserInfoBean;
import com.aldavio.sdk.msdk.module.login.LoginHandle;
import com.aldavio.sdk.msdk.utils.LayoutUtil;
import com.aldavio.sdk.msdk.utils.ToastUtils;
import com.aldavio.sdk.msdk.utils.app.AppUtils;

/**
 * 找回密码
 */
public class ForgetPwdPresenter implements IForgetPwdPresenter {
    private Context mContext;
    private LoginDialog loginDialog;
    private HttpManager manager;
    /**
     * Current countdown; null until the first successful code request, and replaced on each later
     * one.
     */
    private CountDownTimer mycount;

    /**
     * True means the next showPassword() call reveals the text, false that it masks it; the flag
     * flips after each call.
     */
    private boolean isShowPwd = true;  // 是否显示密码

    public ForgetPwdPresenter(Context mContext, LoginDialog loginDialog, HttpManager manager) {
        this.mContext = mContext;
        this.loginDialog = loginDialog;
        this.manager = manager;
    }

    /**
     * 恢复设置密码
     */
    @Override
    public void toSetPwd(EditText etPhone, EditText etNewPwd, EditText etVCode) {
        final String phoneNumStr = etPhone.getText().toString();
        final String newPwdStr = etNewPwd.getText().toString();
        final String vCodeStr = etVCode.getText().toString();
        // Checks run in order: phone empty, phone format, new password empty, code empty. The
        // first failure toasts and sends nothing.
        if (phoneNumStr.equals("") || "" == phoneNumStr) {
            ToastUtils.showToast(mContext, "请输入您的手机号码");
            return;
        } else if (!AppUtils.isMobileNO(phoneNumStr)) {
            ToastUtils.showToast(mContext, "请输入正确的手机号码");
            return;
        } else if (newPwdStr.equals("") || "" == newPwdStr) {
            ToastUtils.showToast(mContext, "请输入密码");
            return;
        } else if (vCodeStr.equals("") || "" == vCodeStr) {
            ToastUtils.showToast(mContext, "请输入短信验证码");
            return;
        } else {
            // 请求重置密码
            manager.findPasswordReauest(phoneNumStr, vCodeStr, newPwdStr, new FTHttpClient.OpenCallBack() {
                @Override
                public void onSuccess(ResponseData responseData) {
                    // The message is toasted and LoginHandle is called for every reply, whatever
                    // its code; the UserInfoBean carries only the new password.
                    ToastUtils.showToast(mContext, responseData.getMsg());
                    UserInfoBean info = new UserInfoBean();
                    info.setPwd(newPwdStr);
                    LoginHandle.handleLoginData(mContext, responseData, info, loginDialog.getYLResultListener());
                    // Only code 200 dismisses the dialog; with other codes the reset screen stays
                    // open for another try.
                    if (responseData.getCode() == 200) {
                        loginDialog.dismiss();
                    }
                }

                @Override
                public void onFail(int errorCode, String errorMsg) {
                }
            });
        }
    }

    /**
     * 获取验证码 type = 3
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
            manager.getVCodeReauest(phoneNumStr, SDKConstant.FIND_PWD_VCODE, new FTHttpClient.OpenCallBack() {
                @Override
                public void onSuccess(ResponseData responseData) {
                    // On code 200 the countdown starts and a sent notice is toasted; any other
                    // code toasts only the server message.
                    if (responseData.getCode() == 200) {
                        startTimer(60, tvEmptyCount);
                        ToastUtils.showToast(mContext, "验证码已发送，请耐心等待！");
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
     * 显示或隐藏密码
     */
    @Override
    public void showPassword(ImageView ivPwdStatus, EditText etPwd) {
        // HideReturnsTransformationMethod shows the text plainly, PasswordTransformationMethod
        // masks it, and the eye icon changes to match.
        if (isShowPwd) {
            etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            ivPwdStatus.setImageResource(LayoutUtil.getIdByName("sim_open_eye_icon", "drawable", mContext));
        } else {
            etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            ivPwdStatus.setImageResource(LayoutUtil.getIdByName("sim_close_eye_icon", "drawable", mContext));
        }
        // Flipping after the change makes successive taps alternate between shown and hidden.
        isShowPwd = !isShowPwd;
    }

    /**
     * 返回上一级
     *
     */
    @Override
    public void close() {
        // Switches the same dialog back to the login home view instead of closing it.
        loginDialog.showLoginHomeView();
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

    /**
     * Countdown tied to the code button: it disables the button while running, shows the seconds
     * left, and restores the label at the end.
     */
    class MyCount extends CountDownTimer {
        TextView mTextView;

        public MyCount(long millisInFuture, long countDownInterval, TextView mTextView) {
            super(millisInFuture, countDownInterval);
            this.mTextView = mTextView;
            // The button is disabled at construction, so it stays unusable from start() until
            // onFinish().
            mTextView.setEnabled(false);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            try {
                // Integer division shows whole seconds left; for example, 45500 ms displays as
                // "45s".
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
