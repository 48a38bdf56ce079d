/*
 * Hosts the login flow in one dialog whose content frame switches between five views: login home,
 * account registration, phone registration, password recovery and phone binding. Each view is
 * paired with a presenter that gets this dialog and a shared HttpManager. The views are built in
 * onCreate, which runs on the first show(), so show() must come before any show*View call. The
 * first screen is login home when a saved account or user name exists, otherwise account
 * registration. The back key reports code 205 to the listener unless the bind-phone view has been
 * shown.
 */
package com.aldavio.sdk.gamesdk.module.login;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldavio.sdk.gamesdk.debug.DebugFloatManager;
import com.aldavio.sdk.gamesdk.model.FTGameSDKConstant;
import com.aldavio.sdk.gamesdk.module.login.presenter.BindPhonePresenter;
import com.aldavio.sdk.gamesdk.module.login.presenter.ForgetPwdPresenter;
import com.aldavio.sdk.gamesdk.module.login.presenter.LoginHomePresenter;
import com.aldavio.sdk.gamesdk.module.login.presenter.RegisterByAccountPresenter;
import com.aldavio.sdk.gamesdk.module.login.presenter.RegisterByPhonePresenter;
import com.aldavio.sdk.gamesdk.module.login.views.BindPhoneView;
import com.aldavio.sdk.gamesdk.module.login.views.ForgetPwdView;
import com.aldavio.sdk.gamesdk.module.login.views.LoginHomeView;
import com.aldavio.sdk.gamesdk.module.login.views.RegisterByAccountView;
import com.aldavio.sdk.gamesdk.module.login.views.RegisterByPhoneView;
import com.aldavio.sdk.http.api.ApiUrl;
import com.aldavio.sdk.http.api.HttpManager;
import com.aldavio.sdk.msdk.api.callback.SIMResultListener;
import com.aldavio.sdk.msdk.model.SDKConstant;
import com.aldavio.sdk.msdk.model.login.LoginDataConfig;
import com.aldavio.sdk.msdk.model.login.UserInfoBean;
import com.aldavio.sdk.msdk.module.views.SDKNoticeDialog;
import com.aldavio.sdk.msdk.utils.AccountTools;
import com.aldavio.sdk.msdk.utils.LayoutUtil;
import com.aldavio.sdk.msdk.utils.LogUtil;
import com.aldavio.sdk.track.FTEventManager;

import java.util.List;

public class LoginDialog extends Dialog {

    private RelativeLayout bg;
    private Context mContext;
    private FrameLayout content;
    private ImageView close;
    private TextView title;
    private TextView sdkVersion;
    private TextView line;
    private ImageView sim_login_home_logo;
    /**
     * Set to true only by showBindPhoneView(), which stops the back key from reporting a cancelled
     * login once the flow has reached phone binding.
     */
    private boolean isLogin = false;

    private LoginHomeView loginHomeView;
    private RegisterByAccountView registerByAccountView;
    private RegisterByPhoneView registerByPhoneView;
    private ForgetPwdView forgetPwdView; //找回密码的视图
    private BindPhoneView bindPhoneView;
    /**
     * Built once in initView() and shared by both registration views.
     */
    private SDKNoticeDialog commonDialog;  // 用户协议的弹窗
    private SIMResultListener loginListener; //登陆 的监听

    private List<UserInfoBean> accountList;
    private HttpManager httpManager;  // Http 请求的相关管理

    public LoginDialog(Context context, SIMResultListener loginListener) {
        super(context);
        this.mContext = context;
        this.loginListener = loginListener;
        // One HttpManager is shared by every presenter built in initLoginView().
        httpManager = new HttpManager(mContext);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are built here rather than in the constructor, so they exist only after the first
        // show().
        initView();
    }

    /**
     * 获取对象和加载文件
     */
    private void initView() {
        getContext().setTheme(LayoutUtil.getIdByName("sim_common_Mdialog", "style", mContext));
        setContentView(LayoutUtil.getIdByName("sim_login_dialog", "layout", mContext));

        content = findViewById(LayoutUtil.getIdByName("content", "id", mContext));
        bg = findViewById(LayoutUtil.getIdByName("dialog_bg", "id", mContext));
        sdkVersion = findViewById(LayoutUtil.getIdByName("sdkVersion", "id", mContext));
        title = findViewById(LayoutUtil.getIdByName("sim_login_title", "id", mContext));
        sim_login_home_logo = findViewById(LayoutUtil.getIdByName("sim_login_home_logo", "id", mContext));
        close = findViewById(LayoutUtil.getIdByName("sim_login_close", "id", mContext));
        line = findViewById(LayoutUtil.getIdByName("sim_line", "id", mContext));

        // The close button starts hidden; only the password-recovery view shows it.
        close.setVisibility(View.GONE);
        sdkVersion.setText("v2.0.0");
        bg.getBackground().setAlpha(150);

        // Tapping the title opens the debug float window.
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugFloatManager.getInstance().show(mContext);
            }
        });

        /************* 纯净UI模式下隐藏logo和版本号 *******************/
        if ( FTGameSDKConstant.isShowPureUI ==  "1" ||"1".equals(FTGameSDKConstant.isShowPureUI)) {
            sim_login_home_logo.setVisibility(View.GONE);
            sdkVersion.setVisibility(View.GONE);
        }
        
        // onCreate runs once per dialog, so this agreement dialog is created once and points at
        // the user agreement page.
        if (commonDialog == null) {
            commonDialog = new SDKNoticeDialog(mContext, false);
            commonDialog.setmUrl(ApiUrl.FTSDK_USER_AGREEMENT); // 设置用户协议的网页地址
        }
        //点击关闭按钮返回登录首页
        View.OnClickListener closeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == close) {
                    showLoginHomeView();
                }
            }
        };

        close.setOnClickListener(closeListener);

        // Must run after content is found, since the first show*View call swaps views into it.
        initLoginView();
    }

    /**
     * 开始初始化登陆界面
     */
    private void initLoginView() {

        // Each presenter receives this dialog, so it can call the show*View methods to move
        // between screens.
        loginHomeView = new LoginHomeView(mContext);
        loginHomeView.setPresenter(new LoginHomePresenter(mContext, this, httpManager));  //绑定网络请求和视图

        registerByAccountView = new RegisterByAccountView(mContext, commonDialog);
        registerByAccountView.setPresenter(new RegisterByAccountPresenter(mContext, this, httpManager));

        registerByPhoneView = new RegisterByPhoneView(mContext, commonDialog);
        registerByPhoneView.setPresenter(new RegisterByPhonePresenter(mContext, this, httpManager));

        forgetPwdView = new ForgetPwdView(mContext);
        forgetPwdView.setPresenter(new ForgetPwdPresenter(mContext, this, httpManager));

        bindPhoneView = new BindPhoneView(mContext);
        bindPhoneView.setPresenter(new BindPhonePresenter(mContext, this, httpManager));

        // An empty user name counts as no saved user.
        String username = LoginDataConfig.getAccountUname(mContext); //获取用户名

        // The saved account list may be null, which is handled as its own case.
        accountList = new AccountTools(mContext).getAccountsFromFile(mContext);

        if (accountList != null) {
            LogUtil.w("L accountList != NULL");
            // Example: an empty list with the user name "abc" opens login home, while an empty
            // list with "" opens registration; a null user name also counts as present, because
            // "".equals(null) is false.
            if (accountList.size() > 0 || !"".equals(username)) {
                showLoginHomeView();
            } else {
                showRegisterByAccountView();
            }
        } else {
            LogUtil.w("L accountList == NULL");
            if (!"".equals(username)) {
                showLoginHomeView();
            } else {
                showRegisterByAccountView();
            }
        }
    }


    /**
     * @功能 : 切换到指定的View
     * @参数 : pNewView： 需要切换的View
     */
    public void switchToTab(View pNewView) {
        // Clearing first means the new view is the frame's only child, and a view added before has
        // no parent left here when it is added again.
        content.removeAllViews();
        content.addView(pNewView);
    }

    public void showLoginHomeView() {
        switchToTab(loginHomeView.getmView());
        title.setText("用户登录");
        close.setVisibility(View.GONE);
        // The login, account registration and phone registration screens each record a tracking
        // event when shown; recovery and binding do not.
        FTEventManager.getInstance().setEvent(SDKConstant.EVENT_SHOW_LOGINVIEW);
    }

    public void showRegisterByAccountView() {
        switchToTab(registerByAccountView.getmView());
        title.setText("账号注册");
        close.setVisibility(View.GONE);
        FTEventManager.getInstance().setEvent(SDKConstant.EVENT_SHOW_USERREGVIEW);
    }

    public void showRegisterByPhoneView() {
        switchToTab(registerByPhoneView.getmView());
        title.setText("手机注册");
        close.setVisibility(View.GONE);
        FTEventManager.getInstance().setEvent(SDKConstant.EVENT_SHOW_PHONEREGVIEW);
    }

    public void showForgetPwdView() {
        switchToTab(forgetPwdView.getmView());
        title.setText("找回密码");
        close.setVisibility(View.VISIBLE);
    }

    public void showBindPhoneView() {
        switchToTab(bindPhoneView.getmView());
        title.setText("绑定手机");
        close.setVisibility(View.GONE);
        // Once binding is reached, the back key no longer reports a cancelled login.
        isLogin = true;
    }


    /**
     * 返回 接口回调主体
     *
     * @return
     */
    public SIMResultListener getYLResultListener() {
        return loginListener;
    }


    @Override
    public void show() {
        super.show();
    }


    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onBackPressed() {
        // super runs first and closes the dialog when it is cancelable; the cancel code 205 is
        // reported only before binding has started.
        super.onBackPressed();
        if (!isLogin) {
            loginListener.onFail(205, "取消登陆");
            isLogin = false;
        }
    }

}
