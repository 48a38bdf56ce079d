/*
 * Builds the account login screen and prefills it with remembered credentials. initView inflates
 * the layout by resource name, looks up each widget by its id name, tints the login button and
 * fills the username and password fields. setOnClick then sends taps on six widgets through one
 * shared listener to the presenter. initView must run before setOnClick, because the listener is
 * attached to the widgets it looks up. The presenter is read only inside the listener, so
 * setPresenter must be called before the first tap. Prefilled values come from the saved account
 * pair if both parts are non-empty, otherwise from the last account in the file-based list.
 */
package com.aldavio.sdk.gamesdk.module.login.views;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.aldavio.sdk.gamesdk.module.common.view.base.BaseView;
import com.aldavio.sdk.gamesdk.module.common.view.base.IBaseView;
import com.aldavio.sdk.gamesdk.module.login.presenter.LoginHomePresenter;
import com.aldavio.sdk.msdk.model.login.LoginDataConfig;
import com.aldavio.sdk.msdk.model.login.UserInfoBean;
import com.aldavio.sdk.msdk.utils.AccountTools;
import com.aldavio.sdk.msdk.utils.LayoutUtil;
import com.aldavio.sdk.msdk.utils.ZipString;
import com.aldavio.sdk.msdk.utils.app.AppUtils;

import java.util.List;

/**
 * 账号登录界面
 */
public class LoginHomeView extends BaseView implements IBaseView<LoginHomePresenter> {
    /**
     * Widgets on the screen; they are found in initView and stay null until it has run.
     */
    private EditText sim_login_home_username;
    private EditText sim_login_home_pwd;
    private Button sim_login_home_loginBtn;
    private LinearLayout sim_login_home_forgetPwd;
    private LinearLayout sim_login_home_phoneReg;
    private LinearLayout sim_login_home_fastRegister;
    private View loginHomeView;
    private RelativeLayout sim_login_home_arrowR1;
    private LinearLayout sim_login_uname_layout;
    private ImageView sim_login_pwd_eye;
    /**
     * Stored by setPresenter; every branch of the click listener calls into it.
     */
    private LoginHomePresenter presenter;
    /**
     * Filled in setAccount only when the saved username or password is empty; only its last
     * element is used for prefill.
     */
    private List<UserInfoBean> accountList;

    @Override
    public void setPresenter(LoginHomePresenter presenter) {
        this.presenter = presenter;
    }

    public LoginHomeView(Context context){
        super(context);
    }

    @Override
    public View initView() {
        // The layout and each id are resolved from name strings, so every string here must match a
        // resource name in the inflated layout.
        loginHomeView= LayoutUtil.inflate(mContext,"sim_login_home_view");
        sim_login_home_username=loginHomeView.findViewById(LayoutUtil.getIdByName("sim_login_home_username","id",mContext));
        sim_login_home_pwd=loginHomeView.findViewById(LayoutUtil.getIdByName("sim_login_home_pwd","id",mContext));
        sim_login_home_forgetPwd=loginHomeView.findViewById(LayoutUtil.getIdByName("sim_login_home_forgetPwd","id",mContext));
        sim_login_home_loginBtn=loginHomeView.findViewById(LayoutUtil.getIdByName("sim_login_home_loginBtn","id",mContext));
        sim_login_home_phoneReg=loginHomeView.findViewById(LayoutUtil.getIdByName("sim_login_home_phoneReg","id",mContext));
        sim_login_home_fastRegister=loginHomeView.findViewById(LayoutUtil.getIdByName("sim_login_home_fastRegister","id",mContext));
        sim_login_home_arrowR1=loginHomeView.findViewById(LayoutUtil.getIdByName("sim_login_home_arrowR1","id",mContext));
        sim_login_uname_layout=loginHomeView.findViewById(LayoutUtil.getIdByName("sim_login_uname_layout","id",mContext));
        sim_login_pwd_eye=loginHomeView.findViewById(LayoutUtil.getIdByName("sim_login_pwd_eye","id",mContext));
        AppUtils.setButtonColor(mContext,sim_login_home_loginBtn);

        // Prefill has to come after the lookups above because setAccount writes into the username
        // and password fields.
        setAccount();
        return loginHomeView;
    }

    @Override
    public void setOnClick() {
        // One listener serves all clickable widgets by comparing the tapped view by identity, and
        // because the widgets are distinct objects, at most one branch fires per tap.
        View.OnClickListener onClickListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v==sim_login_home_forgetPwd){
                    presenter.forgetPwd();
                }
                if(v==sim_login_home_phoneReg){
                    presenter.phoneRegister();
                }
                if(v==sim_login_home_fastRegister) {
                    presenter.fastRegister();
                }
                if(v==sim_login_home_loginBtn){
                    // The presenter gets the EditText widgets themselves, not their text, so it
                    // reads the current input when login is pressed.
                    presenter.login(sim_login_home_username,sim_login_home_pwd);
                }
                if(v==sim_login_home_arrowR1){
                    // Besides both fields, the row layout that holds the username field is also
                    // handed over.
                    presenter.showAccountList(sim_login_home_username, sim_login_home_pwd,sim_login_uname_layout);
                }
                if(v==sim_login_pwd_eye){
                    presenter.showPassword(sim_login_pwd_eye,sim_login_home_pwd);
                }
            }
        };
        sim_login_home_forgetPwd.setOnClickListener(onClickListener);
        sim_login_home_phoneReg.setOnClickListener(onClickListener);
        sim_login_home_fastRegister.setOnClickListener(onClickListener);
        sim_login_home_loginBtn.setOnClickListener(onClickListener);
        sim_login_home_arrowR1.setOnClickListener(onClickListener);
        sim_login_pwd_eye.setOnClickListener(onClickListener);
    }

    /**
     * 设置账号密码
     */
    private void setAccount() {
        String user_name = LoginDataConfig.getAccountUname(mContext);
        // The stored password is run through ZipString.zipString2Json before it is shown; the
        // stored username is used as it is.
        String user_password = ZipString.zipString2Json(LoginDataConfig.getAccountPwd(mContext));
        // The saved pair is used only when both parts are non-empty. For example, a saved name
        // with an empty password falls through to the account file. If getAccountUname returned
        // null, the equals call would throw.
        if(!user_name.equals("") && !user_password.equals("")) {
            sim_login_home_username.setText(user_name);
            sim_login_home_pwd.setText(user_password);
        }else{
            accountList = new AccountTools(mContext).getAccountsFromFile(mContext);
            // A null or empty list leaves both fields as they are. Otherwise the last element is
            // used; for example, with three stored accounts, index 2 fills both fields.
            if(accountList != null && accountList.size() > 0) {
                sim_login_home_username.setText(accountList.get(accountList.size() - 1).getVname());
                sim_login_home_pwd.setText(accountList.get(accountList.size() - 1).getPwd());
            }
        }
        // Puts the cursor after whatever username text is now present, or at position 0 if nothing
        // was set.
        sim_login_home_username.setSelection(sim_login_home_username.getText().toString().length());
    }
}
