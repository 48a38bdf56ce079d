/*
 * Builds the account registration screen. initView inflates the layout, looks up its widgets,
 * tints the register button and, in one configuration, replaces the agreement text. setPresenter
 * passes the account field, password field and eye icon to the presenter through getAccount.
 * setOnClick sends taps through one listener either to the presenter or to the notice dialog.
 * Because setPresenter hands over the looked-up widgets, initView must run before it, or the
 * presenter gets nulls. The agreement checkbox is read at the moment register is tapped.
 */
package com.aldavio.sdk.gamesdk.module.login.views;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldavio.sdk.gamesdk.model.FTGameSDKConstant;
import com.aldavio.sdk.gamesdk.module.common.view.base.BaseView;
import com.aldavio.sdk.gamesdk.module.common.view.base.IBaseView;
import com.aldavio.sdk.gamesdk.module.login.presenter.RegisterByAccountPresenter;
import com.aldavio.sdk.msdk.module.views.SDKNoticeDialog;
import com.aldavio.sdk.msdk.utils.LayoutUtil;
import com.aldavio.sdk.msdk.utils.app.AppUtils;

/**
 * 账号注册视图
 */
public class RegisterByAccountView extends BaseView implements IBaseView<RegisterByAccountPresenter> {
    private EditText sim_login_reg_accountCod;
    private EditText sim_login_reg_pwd;
    private Button sim_login_reg_registerBtn;
    private LinearLayout sim_login_reg_phoneRegister;
    private LinearLayout sim_login_home;
    private View registerByAccountView;
    private ImageView sim_login_reg_eye;
    private CheckBox sim_login_user_agree;
    private TextView sim_login_user_agreement;
    /**
     * Dialog passed in through the constructor; this view only calls show on it, when the
     * agreement text is tapped.
     */
    private SDKNoticeDialog commonDialog;
    private RegisterByAccountPresenter presenter;

    public RegisterByAccountView(Context context, SDKNoticeDialog commonDialog) {
        super(context);
        this.commonDialog = commonDialog;
    }

    @Override
    public void setPresenter(RegisterByAccountPresenter presenter) {
        this.presenter = presenter;
        // getAccount receives the widget references as they are now, which are still null if
        // initView has not run yet.
        presenter.getAccount(sim_login_reg_accountCod, sim_login_reg_pwd,sim_login_reg_eye);
    }

    @Override
    public View initView() {
        registerByAccountView = LayoutUtil.inflate(mContext, "sim_login_reg");
        sim_login_reg_accountCod = registerByAccountView.findViewById(LayoutUtil.getIdByName("sim_login_reg_accountCod", "id", mContext));
        sim_login_reg_pwd = registerByAccountView.findViewById(LayoutUtil.getIdByName("sim_login_reg_pwd", "id", mContext));
        sim_login_reg_eye = registerByAccountView.findViewById(LayoutUtil.getIdByName("sim_login_reg_eye", "id", mContext));
        sim_login_reg_registerBtn = registerByAccountView.findViewById(LayoutUtil.getIdByName("sim_login_reg_registerBtn", "id", mContext));
        sim_login_reg_phoneRegister = registerByAccountView.findViewById(LayoutUtil.getIdByName("sim_login_reg_phoneRegister", "id", mContext));
        sim_login_home = registerByAccountView.findViewById(LayoutUtil.getIdByName("sim_login_home", "id", mContext));
        sim_login_user_agree = registerByAccountView.findViewById(LayoutUtil.getIdByName("sim_login_user_agree", "id", mContext));
        sim_login_user_agreement = registerByAccountView.findViewById(LayoutUtil.getIdByName("sim_login_user_agreement", "id", mContext));
        // Nothing has been set from code at this point, so the cursor goes after any text that
        // comes from the layout itself.
        sim_login_reg_accountCod.setSelection(sim_login_reg_accountCod.getText().toString().length());
        AppUtils.setButtonColor(mContext, sim_login_reg_registerBtn);

        // Matches when isShowPureUI holds the text "1", either as the same instance or by equals.
        // Any other value, including null, keeps the agreement text from the layout.
        if (FTGameSDKConstant.isShowPureUI == "1" || "1".equals(FTGameSDKConstant.isShowPureUI)) {
            sim_login_user_agreement.setText("同意用户协议");
        }
        // This listener copies the checked state into isCheckBox, while the register branch below
        // reads isChecked from the checkbox directly.
        sim_login_user_agree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isCheckBox = isChecked;
            }
        });
        return registerByAccountView;
    }

    /**
     * Written by the checked-change listener registered in initView; starts as false.
     */
    private boolean isCheckBox = false;

    @Override
    public void setOnClick() {
        // One listener for all clickable widgets, which tells the tapped view apart by identity
        // comparison.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v==sim_login_reg_eye){
                    presenter.showPassword(sim_login_reg_eye,sim_login_reg_pwd);
                }
                if (v == sim_login_reg_registerBtn) {
                    // The agreement state is taken from the checkbox at the moment of the tap and
                    // passed on as a boolean with the two input fields.
                    presenter.toRegister(sim_login_reg_accountCod, sim_login_reg_pwd, sim_login_user_agree.isChecked());//注册
                }
                if (v == sim_login_reg_phoneRegister) {
                    presenter.toRegByPhone();
                }
                if (v == sim_login_home) {
                    presenter.toLoginHome();
                }
                if (v == sim_login_user_agreement) {
                    // Tapping the agreement text opens the dialog from the constructor directly,
                    // without going through the presenter.
                    commonDialog.show();
                }
            }
        };
        sim_login_reg_eye.setOnClickListener(onClickListener);
        sim_login_reg_registerBtn.setOnClickListener(onClickListener);
        sim_login_reg_phoneRegister.setOnClickListener(onClickListener);
        sim_login_home.setOnClickListener(onClickListener);
        sim_login_user_agree.setOnClickListener(onClickListener);
        sim_login_user_agreement.setOnClickListener(onClickListener);
    }
}
