/*
 * Drives the phone-registration view of a LoginDialog by validating the phone number, password,
 * SMS code and agreement, then registering through HttpManager. On a 200 response it closes the
 * dialog and reports a register event. Requesting a code checks only the number. When the server
 * answers 200, the send button is disabled under a 60-second countdown and re-enabled when it
 * ends. Only one countdown runs at a time, because each start cancels the stored timer first.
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
import com.aldavio.sdk.gamesdk.module.login.interfaces.IRegisterByPhonePresenter;
import com.aldavio.sdk.http.api.HttpManager;
import com.aldavio.sdk.http.api.ResponseData;
import com.aldavio.sdk.http.api.client.FTHttpClient;
import com.aldavio.sdk.msdk.model.SDKConstant;
import com.aldavio.sdk.msdk.model.login.UserInfoBean;
import com.aldavio.sdk.msdk.module.login.LoginHandle;
import com.aldavio.sdk.msdk.utils.LayoutUtil;
import com.aldavio.sdk.msdk.utils.ToastUtils;
import com.aldavio.sdk.msdk.utils.app.AppUtils;
import com.aldavio.sdk.track.TouTiaoManager;

public class RegisterByPhonePresenter implements IRegisterByPhonePresenter {
    private Context mContext;
    private LoginDialog loginDialog;
    private HttpManager manager;

    /**
     * True means the next showPassword call reveals the password.
     */
    private boolean isShowPwd = true;

    /**
     * Holds the running countdown so a later code request can cancel it before starting another.
     */
    private CountDownTimer mycount;

    public RegisterByPhonePresenter(Context context, LoginDialog dialog, HttpManager manager) {
        this.mContext = context;
        this.loginDialog = dialog;
        this.manager = manager;
    }

    @Override
    public void toRegister(EditText phone, EditText password, EditText code, boolean isAgree) {

        final String phoneNum = phone.getText().toString();
        final String pwd = password.getText().toString();
        final String vCode = code.getText().toString();

        // Checks run in the order empty phone, phone format via AppUtils.isMobileNO, empty
        // password, empty code, agreement. The first failure shows its toast and stops before any
        // request is sent.
        if (phoneNum.equals("") || phoneNum == "") {
            ToastUtils.showToast(mContext, "请输入您的手机号码");
            return;
        }

        if (!AppUtils.isMobileNO(phoneNum)) {
            ToastUtils.showToast(mContext, "请输入正确的手机号码");
            return;
        }

        if (pwd.equals("") || pwd == "") {
            ToastUtils.showToast(mContext, "请输入密码");
            return;
        }

        if (vCode.equals("") || vCode == "") {
            ToastUtils.showToast(mContext, "请输入短信验证码");
            return;
        }

        if (!isAgree) {
            ToastUtils.showToast(mContext, "请阅读用户协议后勾选同意");
            return;
        }

        manager.phoneRegReauest(phoneNum, vCode, pwd, new FTHttpClient.OpenCallBack() {
            @Override
            public void onSuccess(ResponseData data) {
                // handleLoginData gets every success response with the typed password on the bean.
                // Only a 200 code closes the dialog and sends the register event.
                UserInfoBean info = new UserInfoBean();
                info.setPwd(pwd);
                LoginHandle.handleLoginData(mContext, data, info, loginDialog.getYLResultListener());
                if (data.getCode() == 200) {
                    loginDialog.dismiss();
                    //今日头条-注册事件回传
                    TouTiaoManager.getInstance().setRegister("game", true);
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {

            }
        });
    }

    @Override
    public void getVerificationCode(EditText phone, final TextView view) {
        // Validates the number exactly as registration does, but needs no password or code, since
        // only the SMS is requested here.
        String phoneNum = phone.getText().toString();
        if (phoneNum.equals("") || phoneNum == "") {
            ToastUtils.showToast(mContext, "请输入您的手机号码");
            return;
        }
        if (!AppUtils.isMobileNO(phoneNum)) {
            ToastUtils.showToast(mContext, "请输入正确的手机号码");
            return;
        }
        manager.getVCodeReauest(phoneNum, SDKConstant.REG_PHONE_VCODE, new FTHttpClient.OpenCallBack() {
            @Override
            public void onSuccess(ResponseData data) {
                // The countdown starts only after the server accepts the request. Any other code
                // shows the server message and leaves the button as it was.
                if (data.getCode() == 200) {
                    startTimer(60, view);
                    ToastUtils.showToast(mContext, "验证码已发送，请耐心等待！");
                } else {
                    ToastUtils.showToast(mContext, data.getMsg());
                }

            }

            @Override
            public void onFail(int errCode, String errMsg) {

            }
        });


    }

    @Override
    public void toRegByAccount() {
        loginDialog.showRegisterByAccountView();
    }

    @Override
    public void toLoginHome() {
        loginDialog.showLoginHomeView();
    }

    @Override
    public void showPassword(ImageView eye, EditText password) {
        if (isShowPwd) {
            password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            eye.setImageResource(LayoutUtil.getIdByName("sim_open_eye_icon", "drawable", mContext));
        } else {
            password.setTransformationMethod(PasswordTransformationMethod.getInstance());
            eye.setImageResource(LayoutUtil.getIdByName("sim_close_eye_icon", "drawable", mContext));
        }
        isShowPwd = !isShowPwd;
        // Puts the cursor back at the end of the text after the transformation change.
        password.setSelection(password.getText().toString().length());
    }

    @Override
    public void close() {
        // Reports code 205 as a failure before dismissing, so the caller sees a cancelled login.
        loginDialog.getYLResultListener().onFail(205, "取消登录");
        loginDialog.dismiss();
    }

    /**
     * Cancelling the old timer first keeps two countdowns from writing to the same button. With
     * the 60 passed in, the new one runs 60000 ms, ticking every second.
     */
    private void startTimer(long seconds, TextView btn) {
        try {
            // 倒计时 总共的时间，间隔为1000ms.第一个参数表示总时间，第二个参数表示间隔时间。
            if (null != mycount) {
                mycount.cancel();
                mycount = null;
            }
            mycount = new MyCount(seconds * 1000, 1000, btn);
            mycount.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 倒计时
    class MyCount extends CountDownTimer {
        /**
         * Holds the button whose label shows the remaining seconds.
         */
        TextView mTextView;

        public MyCount(long millisInFuture, long countDownInterval, TextView text) {
            super(millisInFuture, countDownInterval);
            mTextView = text;
            // The button is disabled as soon as the timer is built, before start, so it cannot be
            // tapped during the count.
            mTextView.setEnabled(false);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            try {
                // Integer division floors the remaining time, so 59400 ms left shows "59s".
                mTextView.setText(millisUntilFinished / 1000 + "s");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFinish() {
            // Restores the button label and re-enables it for another request.
            mTextView.setText("获取验证码");
            mTextView.setEnabled(true);
        }
    }
}
