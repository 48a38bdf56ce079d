/*
 * Drives the login home screen of a LoginDialog by validating the typed account and password and
 * sending them through HttpManager. On a 200 response it either closes the dialog or moves it to
 * the phone-binding view, depending on global SDK flags. The other actions switch the dialog to
 * another view or report a cancel. A saved-account dropdown is built on first use from accounts
 * stored on the device, reused on later taps, and guarded against taps closer than 500 ms apart.
 */
package com.aldavio.sdk.gamesdk.module.login.presenter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aldavio.sdk.gamesdk.model.FTGameSDKConstant;
import com.aldavio.sdk.gamesdk.model.common.GameSDKCommonConfig;
import com.aldavio.sdk.gamesdk.module.login.LoginDialog;
import com.aldavio.sdk.gamesdk.module.login.adapter.AccountPopAdapter;
import com.aldavio.sdk.gamesdk.module.login.interfaces.ILoginHomePresenter;
import com.aldavio.sdk.http.api.HttpManager;
import com.aldavio.sdk.http.api.ResponseData;
import com.aldavio.sdk.http.api.client.FTHttpClient;
import com.aldavio.sdk.msdk.model.login.UserInfoBean;
import com.aldavio.sdk.msdk.module.login.LoginHandle;
import com.aldavio.sdk.msdk.utils.AccountTools;
import com.aldavio.sdk.msdk.utils.LayoutUtil;
import com.aldavio.sdk.msdk.utils.ToastUtils;

import java.util.List;

public class LoginHomePresenter implements ILoginHomePresenter {
    private Context mContext;
    private LoginDialog loginDialog;
    private HttpManager manager;
    private PopupWindow accountSelectPop;
    private AccountPopAdapter accountAdapter;
    private List<UserInfoBean> accountList;
    /**
     * Time in milliseconds of the last accepted or rejected showAccountList tap; starting at 0
     * lets the first tap always pass isQuickClick.
     */
    protected long clickTime = 0;
    /**
     * True means the next showPassword call switches to plain text with the open-eye icon.
     */
    private boolean isShowPwd = true;

    public LoginHomePresenter(Context context, LoginDialog dialog, HttpManager manager) {
        this.mContext = context;
        this.loginDialog = dialog;
        this.manager = manager;
    }

    @Override
    public void login(final EditText name, final EditText password) {
        String account = name.getText().toString();
        final String pwd = password.getText().toString();
        // An empty account or password stops here with a toast, and no request is sent.
        if (account.equals("") || account == "") {
            ToastUtils.showToast(mContext, "请输入您的账号");
            return;
        }
        if (pwd.equals("") || pwd == "") {
            ToastUtils.showToast(mContext, "请输入您的密码");
            return;
        }

        manager.loginReauest(account, pwd, new FTHttpClient.OpenCallBack() {
            @Override
            public void onSuccess(ResponseData data) {
                // The typed password reaches handleLoginData only through this bean.
                // handleLoginData runs on every success callback whatever the code, and gets the
                // dialog's result listener.
                UserInfoBean info = new UserInfoBean();
                info.setPwd(pwd);
                LoginHandle.handleLoginData(mContext, data, info, loginDialog.getYLResultListener());
                // Only a 200 code decides the dialog's next view; other codes leave it open.
                if (data.getCode() == 200) {
                    // For an unbound phone, isShowBindPhoneView picks the flow: "0" closes the
                    // dialog, "1" shows the bind view only while the stored bind-checked flag is
                    // unset, and "2" shows it with the dialog made non-cancelable. Any other value
                    // leaves the dialog as it is.
                    if (!FTGameSDKConstant.isPhoneBind) {
                        if (FTGameSDKConstant.isShowBindPhoneView.equals("0")) {
                            loginDialog.dismiss();
                        } else if (FTGameSDKConstant.isShowBindPhoneView.equals("1")) {
                            if (!GameSDKCommonConfig.getBindChecked(mContext)) {
                                loginDialog.showBindPhoneView();
                            } else {
                                loginDialog.dismiss();
                            }
                        } else if (FTGameSDKConstant.isShowBindPhoneView.equals("2")) {
                            loginDialog.showBindPhoneView();
                            loginDialog.setCancelable(false);
                        }
                    } else {
                        loginDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                loginDialog.getYLResultListener().onFail(errCode, errMsg);
            }
        }, true);
    }

    @Override
    public void fastRegister() {
        loginDialog.showRegisterByAccountView();
    }

    @Override
    public void phoneRegister() {
        loginDialog.showRegisterByPhoneView();
    }

    @Override
    public void forgetPwd() {
        loginDialog.showForgetPwdView();
    }

    @Override
    public void kefuMessage() {

    }

    @Override
    public void personal() {

    }

    @Override
    public void close() {
        // Reports code 205 as a failure before dismissing, so the caller learns the login was
        // cancelled.
        loginDialog.getYLResultListener().onFail(205, "取消登录");
        loginDialog.dismiss();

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
    public void showAccountList(EditText name, EditText password, LinearLayout layout) {
        // A tap within 500 ms of the previous one is ignored, so a double tap cannot show and then
        // instantly hide the popup.
        if (isQuickClick()) {
            return;
        }
        // The popup is built once and reused. The account list is read only in that first build,
        // so accounts saved later do not appear while this presenter lives.
        if (accountSelectPop != null) {
            if (!accountSelectPop.isShowing()) {
                accountSelectPop.showAsDropDown(layout);
            } else {
                accountSelectPop.dismiss();
            }
        } else {
            // On the first tap the new popup is not yet showing, so it is shown under the layout.
            initPopWindows(name, password, layout);
            if (!accountSelectPop.isShowing()) {
                accountSelectPop.showAsDropDown(layout);
            } else {
                accountSelectPop.dismiss();
            }
        }
    }

    /**
     * Reads saved accounts from the device into a ListView inside a focusable popup as wide as the
     * anchor layout. Picking a row closes the popup and fills the name and password fields from
     * that account.
     */
    private void initPopWindows(final TextView name, final TextView password, LinearLayout layout) {
        accountList = new AccountTools(mContext).getAccountsFromFile(mContext);
        ListView listView = new ListView(mContext);
        listView.setCacheColorHint(Color.WHITE);
        listView.setFocusable(false);
        listView.setDivider(null);
        listView.setBackgroundResource(LayoutUtil.getIdByName("sim_bg_pop", "drawable", mContext));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (accountSelectPop != null) {
                    accountSelectPop.dismiss();
                }
                name.setText(accountList.get(position).getVname());
                password.setText(accountList.get(position).getPwd());
            }
        });
        // The width is the anchor's current width, so the layout must already be laid out or the
        // popup gets width 0.
        accountSelectPop = new PopupWindow(listView, layout.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //点击空白处时，隐藏掉pop窗口

        accountSelectPop.setFocusable(true);
        accountSelectPop.setOutsideTouchable(true);
        accountSelectPop.setBackgroundDrawable(new BitmapDrawable());

        accountAdapter = new AccountPopAdapter(mContext, accountList);
        listView.setAdapter(accountAdapter);
        accountAdapter.notifyDataSetChanged();
    }

    /**
     * Returns true when less than 500 ms passed since the previous call, and stores the new time
     * either way. For example, calls at 1000, 1300 and 1900 ms return false, true, false. The
     * method is synchronized so the read and update happen together.
     */
    protected synchronized boolean isQuickClick() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - clickTime < 500) {
            clickTime = currentTime;
            return true;
        }
        clickTime = currentTime;
        return false;
    }


}
