/*
 * Chooses which login dialog to open, and after a background login decides whether to follow up
 * with a bind-phone prompt. A lazily created singleton holds no login state of its own. Each call
 * reads saved credentials or flags from FTGameSDKConstant, and the public entry points dismiss the
 * float view before any dialog opens. Results go to the caller's SIMResultListener, either through
 * the dialog or through LoginHandle.
 */
package com.aldavio.sdk.gamesdk.module.login;

import android.content.Context;
import android.os.Bundle;

import com.aldavio.sdk.gamesdk.model.FTGameSDKConstant;
import com.aldavio.sdk.gamesdk.model.common.GameSDKCommonConfig;
import com.aldavio.sdk.gamesdk.module.floatView.FloatViewManager;
import com.aldavio.sdk.http.api.HttpManager;
import com.aldavio.sdk.http.api.ResponseData;
import com.aldavio.sdk.http.api.client.FTHttpClient;
import com.aldavio.sdk.msdk.api.callback.SIMResultListener;
import com.aldavio.sdk.msdk.model.login.LoginDataConfig;
import com.aldavio.sdk.msdk.module.login.LoginHandle;
import com.aldavio.sdk.msdk.utils.ZipString;

/**
 * 登陆管理类
 */
public class LoginManager {

    /**
     * Shared instance, created by create() on first use and returned by getInstance() after that.
     */
    private static LoginManager sdkInstance;

    /**
     * Locks on the class, and the null check inside the lock stops a second racing caller from
     * replacing an instance that another thread has just made.
     */
    private static LoginManager create() {
        // 同步
        synchronized (LoginManager.class) {
            if (sdkInstance == null) {
                sdkInstance = new LoginManager();
            }
        }

        return sdkInstance;
    }

    public static LoginManager getInstance() {
        // Fast path without the lock once the instance exists; only the first calls go through
        // create().
        if (sdkInstance == null) {
            sdkInstance = create();
        }

        return sdkInstance;
    }

    /**
     * 登陆
     */
    public void login(final Context context, final SIMResultListener listener) {
        // The float view is dismissed first, even when context is null and the method returns
        // without opening any dialog.
        FloatViewManager.getInstance().dmiss();
        if (context == null) {
            return;
        }
        // Both the saved uname and the decoded saved password must be non-empty before the
        // auto-login dialog is even considered.
        String uname = LoginDataConfig.getAccountUname(context);
        String password = ZipString.zipString2Json(LoginDataConfig.getAccountPwd(context));
        if (!uname.equals("") && !"".equals(password)) {
            // With saved credentials, flag value "1" opens AutoLoginDialog; any other value opens
            // the normal LoginDialog, the same one shown when nothing is saved.
            if (FTGameSDKConstant.isShowAutoLoginView.equals("1")) {
                AutoLoginDialog alDialog = new AutoLoginDialog(context, listener);
                alDialog.show();
            } else {
                LoginDialog lDialog = new LoginDialog(context, listener);
                lDialog.show();
            }
        } else {

            LoginDialog lDialog = new LoginDialog(context, listener);
            lDialog.show();
        }

    }

    /**
     * 切换账号
     */
    public void changeAccount(final Context context, final SIMResultListener listener) {
        // Always opens the normal LoginDialog, never the auto-login one, regardless of saved
        // credentials.
        FloatViewManager.getInstance().dmiss();
        // Wraps the caller's listener: success passes straight through, and a failure with code
        // 205 also shows the float view again after the caller's onFail has run.
        LoginDialog lDialog = new LoginDialog(context, new SIMResultListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                listener.onSuccess(bundle);
            }

            @Override
            public void onFail(int code, String msg) {
                listener.onFail(code,msg);
                if (code == 205){
                    FloatViewManager.getInstance().show(context);
                }
            }
        });
        lDialog.show();
    }

    /**
     * 静默登录
     */
    private void silenceLogin(String uname, String pwd, final Context context, final SIMResultListener listener) {
        // The dialog is built up front but shown only on a failed request, a non-200 reply or a
        // required bind-phone prompt.
        HttpManager manager = new HttpManager(context);
        LoginDialog lDialog = new LoginDialog(context, listener);
        manager.loginReauest(uname, pwd, new FTHttpClient.OpenCallBack() {
            @Override
            public void onFail(int code, String msg) {
                // isShowing() keeps an already open dialog from being shown a second time.
                if (!lDialog.isShowing()){
                    if (lDialog != null && context != null) {
                        lDialog.show();
                    }
                }
            }

            @Override
            public void onSuccess(ResponseData responseData) {
                if (responseData.getCode() == 200) {
                    // The caller's listener is handed to LoginHandle with a null UserInfoBean,
                    // before any bind-phone decision is made.
                    LoginHandle.handleLoginData(context, responseData, null, listener);

                    // 已绑定手机号则不弹出绑定框
                    if (FTGameSDKConstant.isPhoneBind) {
                        return;
                    }
                    if (context != null && lDialog != null) {
                        // "0" never prompts, "1" prompts only while the saved bind checkbox is
                        // unticked, and "2" forces a prompt; any other value shows nothing.
                        if (FTGameSDKConstant.isShowBindPhoneView.equals("0")) {
                            return;
                        } else if (FTGameSDKConstant.isShowBindPhoneView.equals("1")) {
                            // 未勾选过则弹出绑定框
                            boolean isChecked = GameSDKCommonConfig.getBindChecked(context);
                            if (!isChecked) {
                                lDialog.show();
                                lDialog.showBindPhoneView();
                            }
                        } else if (FTGameSDKConstant.isShowBindPhoneView.equals("2")) {
                            // 强制绑定，绑定框不可取消
                            lDialog.setCancelable(false);
                            // Cancelable is turned off before showing, so back presses and outside
                            // taps cannot close the forced bind prompt.
                            lDialog.show();
                            lDialog.showBindPhoneView();
                        }
                    }

                } else {
                    // Any reply code other than 200 is handled like a transport failure, and the
                    // normal login dialog opens for manual login.
                    if (!lDialog.isShowing()){
                        if (lDialog != null && context != null) {
                            lDialog.show();
                        }
                    }
                }
            }
        }, true);

    }
}
