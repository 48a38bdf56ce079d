/*
 * Builds the phone registration screen. initView inflates the layout and finds the phone, code and
 * password fields, the eye icon, the buttons and the agreement widgets. It then tints the register
 * button and the get-code text, and in one configuration it replaces the agreement text.
 * setOnClick attaches one shared listener to seven widgets and forwards taps to the presenter or
 * to the notice dialog. setPresenter only stores the presenter here, so its order relative to
 * initView is free, but it must be set before the first tap. initView must run before setOnClick,
 * since the listener is attached to the widgets it finds.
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
import com.aldavio.sdk.gamesdk.module.login.presenter.RegisterByPhonePresenter;
import com.aldavio.sdk.msdk.module.views.SDKNoticeDialog;
import com.aldavio.sdk.msdk.utils.LayoutUtil;
import com.aldavio.sdk.msdk.utils.app.AppUtils;

/**
 * 手机账号注册视图
 */
public class RegisterByPhoneView extends BaseView implements IBaseView<RegisterByPhonePresenter> {
    private EditText sim_login_phonereg_userPhone;
    private EditText sim_login_phonereg_pwd;
    private Button sim_login_phonereg_loginBtn;
    /**
     * A TextView rather than a Button, which is why it is tinted with setTextViewColor below.
     */
    private TextView sim_login_phonereg_getVerificationCode;
    private LinearLayout sim_login_home_regaccount;
    private LinearLayout sim_login_home;
    private View registerByPhoneView;
    /**
     * Verification code field, read by the presenter at registration time.
     */
    private EditText sim_login_phonereg_verificationCode;
    private ImageView sim_login_phonereg_eye;
    private CheckBox sim_login_user_agree;
    /**
     * Dialog passed in through the constructor and shown when the agreement text is tapped.
     */
    private SDKNoticeDialog commonDialog;
    private TextView sim_login_user_agreement;
    /**
     * Stored by setPresenter; the click branches call into it, so it must be set before any tap.
     */
    private RegisterByPhonePresenter presenter;

    public RegisterByPhoneView(Context context, SDKNoticeDialog commonDialog) {
        super(context);
        this.commonDialog = commonDialog;
    }

    @Override
    public void setPresenter(RegisterByPhonePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public View initView() {
        // The layout and every id are looked up by name strings, which must match the resource
        // names in this layout.
        registerByPhoneView = LayoutUtil.inflate(mContext, "sim_login_reg_by_phone");
        sim_login_phonereg_userPhone = registerByPhoneView.findViewById(LayoutUtil.getIdByName("sim_login_phonereg_userPhone", "id", mContext));
        sim_login_phonereg_getVerificationCode = registerByPhoneView.findViewById(LayoutUtil.getIdByName("sim_login_phonereg_getVerificationCode", "id", mContext));
        sim_login_phonereg_verificationCode = registerByPhoneView.findViewById(LayoutUtil.getIdByName("sim_login_phonereg_verificationCode", "id", mContext));
        sim_login_phonereg_pwd = registerByPhoneView.findViewById(LayoutUtil.getIdByName("sim_login_phonereg_pwd", "id", mContext));
        sim_login_phonereg_eye = registerByPhoneView.findViewById(LayoutUtil.getIdByName("sim_login_phonereg_eye", "id", mContext));
        sim_login_phonereg_loginBtn = registerByPhoneView.findViewById(LayoutUtil.getIdByName("sim_login_phonereg_loginBtn", "id", mContext));
        sim_login_home_regaccount = registerByPhoneView.findViewById(LayoutUtil.getIdByName("sim_login_home_regaccount", "id", mContext));
        sim_login_home = registerByPhoneView.findViewById(LayoutUtil.getIdByName("sim_login_home", "id", mContext));
        sim_login_user_agree = registerByPhoneView.findViewById(LayoutUtil.getIdByName("sim_login_user_agree", "id", mContext));
        sim_login_user_agreement = registerByPhoneView.findViewById(LayoutUtil.getIdByName("sim_login_user_agreement", "id", mContext));

        // Copies the checkbox state into isCheckBox whenever it changes; registration reads the
        // checkbox itself instead.
        sim_login_user_agree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isCheckBox = isChecked;
            }
        });

        AppUtils.setButtonColor(mContext, sim_login_phonereg_loginBtn);
        AppUtils.setTextViewColor(mContext, sim_login_phonereg_getVerificationCode);

        // Matches only when isShowPureUI holds the text "1", by identity or by equals. Null or any
        // other value leaves the layout's agreement text in place.
        if (FTGameSDKConstant.isShowPureUI == "1" || "1".equals(FTGameSDKConstant.isShowPureUI)) {
            sim_login_user_agreement.setText("同意用户协议");
        }
        return registerByPhoneView;
    }

    /**
     * Written only by the checked-change listener above; starts as false.
     */
    private boolean isCheckBox = false;

    @Override
    public void setOnClick() {
        // Identity comparison picks the branch, so each tap on one of the seven widgets triggers
        // at most one action.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == sim_login_phonereg_getVerificationCode) {
                    // Passes the tapped get-code TextView as well as the phone field, so the
                    // presenter gets both the number source and the control that was pressed.
                    presenter.getVerificationCode(sim_login_phonereg_userPhone, sim_login_phonereg_getVerificationCode);
                }
                if (v == sim_login_phonereg_eye) {
                    presenter.showPassword(sim_login_phonereg_eye, sim_login_phonereg_pwd);
                }
                if (v == sim_login_phonereg_loginBtn) {
                    // Argument order is phone field, password field, code field, then the checkbox
                    // state read at tap time.
                    presenter.toRegister(sim_login_phonereg_userPhone, sim_login_phonereg_pwd, sim_login_phonereg_verificationCode, sim_login_user_agree.isChecked());//注册
                }
                if (v == sim_login_home_regaccount) {
                    // Switches to account-based registration; the next branch returns to the login
                    // home screen.
                    presenter.toRegByAccount();
                }
                if (v == sim_login_home) {
                    presenter.toLoginHome();
                }
                if (v == sim_login_user_agreement) {
                    // Shows the dialog from the constructor directly, without going through the
                    // presenter.
                    commonDialog.show();
                }
            }
        };
        sim_login_phonereg_getVerificationCode.setOnClickListener(onClickListener);
        sim_login_phonereg_eye.setOnClickListener(onClickListener);
        sim_login_phonereg_loginBtn.setOnClickListener(onClickListener);
        sim_login_home.setOnClickListener(onClickListener);
        sim_login_home_regaccount.setOnClickListener(onClickListener);
        sim_login_user_agree.setOnClickListener(onClickListener);
        sim_login_user_agreement.setOnClickListener(onClickListener);
    }
}
