/*
 * Shows the saved user name for a 3 s countdown, then closes and logs in with the stored user name
 * and password through HttpManager. Tapping the switch-account button during the countdown cancels
 * it and opens a LoginDialog instead, and the back key cancels it and reports code 205 to the
 * listener. A code 200 reply is passed to LoginHandle, after which the LoginDialog may open on its
 * bind-phone view, depending on isPhoneBind and isShowBindPhoneView. Any other result, a failure
 * or a null reply opens the LoginDialog again.
 */
package com.aldavio.sdk.gamesdk.module.login;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldavio.sdk.gamesdk.model.FTGameSDKConstant;
import com.aldavio.sdk.gamesdk.model.common.GameSDKCommonConfig;
import com.aldavio.sdk.http.api.HttpManager;
import com.aldavio.sdk.http.api.ResponseData;
import com.aldavio.sdk.http.api.client.FTHttpClient;
import com.aldavio.sdk.msdk.api.callback.SIMResultListener;
import com.aldavio.sdk.msdk.model.login.LoginDataConfig;
import com.aldavio.sdk.msdk.module.login.LoginHandle;
import com.aldavio.sdk.msdk.utils.LayoutUtil;
import com.aldavio.sdk.msdk.utils.SDKUtils;
import com.aldavio.sdk.msdk.utils.ZipString;
import com.aldavio.sdk.msdk.utils.app.AppUtils;

/**
 * <自动登录弹窗界面，倒计时结束后使用本地保存的账号登录>
 *
 */
public class AutoLoginDialog extends Dialog {


    /**
     * The timer runs for 3000 ms and ignores its 1000 ms ticks; it is started in initView(), so
     * the countdown begins when the dialog is constructed, not when it is shown.
     */
    final CountDownTimer countDownTimer = new CountDownTimer(3000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // The button is hidden before the dialog closes and the login request is sent.
            switchAccount.setVisibility(View.GONE);
            dismiss();
            login();
        }
    };
    /**
     * Static, so the first context's WindowManager is cached and shared by every instance.
     */
    private static WindowManager wManager; //系统窗口管理器
    private SIMResultListener loginListener;
    private LoginDialog dialog;
    private TextView userName;
    private Button switchAccount;
    private LinearLayout autoLayout;
    private Context mContext;
    private HttpManager manager; //http网络请求管理类


    /**
     * 依据传递过来Context 实例化网络请求的相关对象
     *
     * @param context
     * @param loginListener
     */
    public AutoLoginDialog(Context context, SIMResultListener loginListener) {
        super(context);
        mContext = context;
        this.loginListener = loginListener;
        this.manager = new HttpManager(mContext);
        // The fallback LoginDialog is built up front with the same listener, so every path in
        // login() can show it.
        this.dialog = new LoginDialog(mContext, this.loginListener);
        initView();

    }

    /**
     * 初始化展示的相关UI
     */
    private void initView() {
        // The theme is set before setContentView so that the layout inflates with it; resource ids
        // are looked up by name at runtime.
        getContext().setTheme(LayoutUtil.getIdByName("sim_Mdialog", "style", mContext));
        setContentView(LayoutUtil.getIdByName("sim_auto_login_view", "layout", mContext));
        getWindow().setWindowAnimations(LayoutUtil.getIdByName("sim_sim_top_animstyle", "style", mContext));
        userName = findViewById(LayoutUtil.getIdByName("text_account", "id", mContext));
        switchAccount = findViewById(LayoutUtil.getIdByName("btn_changeAccount", "id", mContext));
        autoLayout = findViewById(LayoutUtil.getIdByName("sim_auto_layout", "id", mContext));
        // An alpha of 150 out of 255 makes the panel background about 59% opaque.
        autoLayout.getBackground().setAlpha(150); //0~255透明度值
        AppUtils.setButtonColor(mContext, switchAccount);
        userName.setText(LoginDataConfig.getAccountUname(mContext));  //加载用户名
        countDownTimer.start();
        //获取屏幕宽度 并赋值
        int width = getWindowManager(mContext).getDefaultDisplay().getWidth();
        //从横竖屏幕判断布局宽度
        if (SDKUtils.isScreenOriatationPortrait(mContext)) {
            ViewGroup.LayoutParams layoutParams = autoLayout.getLayoutParams();
            layoutParams.width = (int) (width * 0.85);
        } else {
            ViewGroup.LayoutParams layoutParams = autoLayout.getLayoutParams();
            layoutParams.width = (int) (width * 0.5);
        }


        /************切换账号**************/
        switchAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling stops onFinish() from logging in after the user has chosen another
                // account.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                dialog.show();
                dismiss();
            }
        });
    }


    /**
     * 获取保存在本地的账号 和密码信息 进行登陆操作
     */
    private void login() {
        final String mUsername = LoginDataConfig.getAccountUname(mContext);
        // The saved password is passed through ZipString.zipString2Json before it is sent.
        final String mPass = ZipString.zipString2Json(LoginDataConfig.getAccountPwd(mContext));
        //登录操作
        manager.loginReauest(mUsername, mPass, new FTHttpClient.OpenCallBack() { //登陆结果回调
            @Override
            public void onSuccess(ResponseData data) {
                // A null reply, or a missing context or listener, falls back to the manual login
                // screen.
                if (data == null || mContext == null || loginListener == null) {
                    //再次显示登录界面
                    dialog.show();
                    return;
                }
                if (data.getCode() == 200) {
                    LoginHandle.handleLoginData(mContext, data, null, loginListener); // 进行处理返回的登陆数据
                    // The bind prompt is considered only when the phone is not bound and the login
                    // dialog is not already open.
                    if (FTGameSDKConstant.isPhoneBind == false && dialog != null && !dialog.isShowing() && mContext != null) {
                        // "0" shows nothing, "1" shows binding only if the bind box was not
                        // checked, and "2" shows it as non-cancelable; any other value shows
                        // nothing.
                        if (FTGameSDKConstant.isShowBindPhoneView.equals("0")) {  //" 0": 不显示绑定手机的页面
                            return;
                        } else if (FTGameSDKConstant.isShowBindPhoneView.equals("1")) { //" 1": 未勾选时显示绑定手机的页面
                            if (GameSDKCommonConfig.getBindChecked(mContext) == false) {
                                dialog.show();
                                dialog.showBindPhoneView();
                            }
                        } else if (FTGameSDKConstant.isShowBindPhoneView.equals("2")) {// " 2":强制绑定，不绑定不让玩游戏
                            dialog.setCancelable(false);
                            dialog.show();
                            dialog.showBindPhoneView();
                        }
                    }
                } else {//再次显示登录界面
                    dialog.show();
                }
            }

            @Override
            public void onFail(int code, String msg) { //登陆失败回调

                // 展示登陆弹框界面
                if (!dialog.isShowing() && mContext != null && dialog != null) {
                    dialog.show();
                }

            }
        }, true);

    }

    /**
     * 取消登陆界面
     */
    @Override
    public void onBackPressed() {
        // The timer is cancelled first so that no login fires after the user backs out, then code
        // 205 is reported.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        loginListener.onFail(205, "取消登陆");
        super.onBackPressed();
    }


    /**
     * 创建 WindowManager 对象
     *
     * @param context
     * @return
     */
    protected static WindowManager getWindowManager(Context context) {
        // Created lazily on the first call; contexts passed to later calls are ignored.
        if (wManager == null) {
            wManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        }
        return wManager;
    }
}
