/*
 * Password-reset form with fields for phone number, verification code and new password, plus a
 * visibility toggle, a submit button and a support contact line. initView inflates the layout,
 * colours the button and the get-code text, and fills the contact line only when keFuQQ is
 * non-empty. setOnClick routes three controls to a ForgetPwdPresenter. The presenter must be set
 * through setPresenter before the user clicks. initView must run before setOnClick, because the
 * listeners attach to the fields it fills.
 */
package com.aldavio.sdk.gamesdk.module.login.views;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldavio.sdk.gamesdk.model.FTGameSDKConstant;
import com.aldavio.sdk.gamesdk.module.common.view.base.BaseView;
import com.aldavio.sdk.gamesdk.module.common.view.base.IBaseView;
import com.aldavio.sdk.gamesdk.module.login.presenter.ForgetPwdPresenter;
import com.aldavio.sdk.msdk.utils.LayoutUtil;
import com.aldavio.sdk.msdk.utils.app.AppUtils;

public class ForgetPwdView extends BaseView implements IBaseView<ForgetPwdPresenter> {
    private ForgetPwdPresenter forgetPwdPresenter;
    private View forgetPwdView;
    private EditText sim_login_find_pwd_userPhone;
    private TextView sim_login_find_pwd_getVerificationCode;
    private EditText sim_login_find_pwd_verificationCode;
    private EditText sim_login_find_pwd_pwd;
    private ImageView sim_login_find_pwd_eye;
    private Button sim_login_find_pwd_Btn;
    /**
     * Support contact text. It keeps the layout's default text when keFuQQ is empty.
     */
    private TextView gsQQ;
    public ForgetPwdView(Context context) {
        super(context);
    }

    @Override
    public View initView() {
        forgetPwdView = LayoutUtil.inflate(mContext, "sim_login_find_account");
        sim_login_find_pwd_userPhone = (EditText)forgetPwdView
                .findViewById(LayoutUtil.getIdByName("sim_login_find_pwd_userPhone", "id",mContext));
        sim_login_find_pwd_getVerificationCode = (TextView) forgetPwdView
                .findViewById(LayoutUtil.getIdByName("sim_login_find_pwd_getVerificationCode", "id",mContext));
        sim_login_find_pwd_verificationCode = (EditText) forgetPwdView
                .findViewById(LayoutUtil.getIdByName("sim_login_find_pwd_verificationCode", "id",mContext));
        sim_login_find_pwd_pwd = (EditText) forgetPwdView
                .findViewById(LayoutUtil.getIdByName("sim_login_find_pwd_pwd", "id",mContext));
        sim_login_find_pwd_eye = (ImageView) forgetPwdView
                .findViewById(LayoutUtil.getIdByName("sim_login_find_pwd_eye", "id",mContext));
        sim_login_find_pwd_Btn = (Button) forgetPwdView
                .findViewById(LayoutUtil.getIdByName("sim_login_find_pwd_Btn", "id",mContext));
        gsQQ = forgetPwdView.findViewById(LayoutUtil.getIdByName("sim_login_gsqq","id",mContext));
        AppUtils.setButtonColor(mContext,sim_login_find_pwd_Btn);
        AppUtils.setTextViewColor(mContext,sim_login_find_pwd_getVerificationCode);
        // With keFuQQ set to "12345", the label becomes its fixed prefix followed by 12345.
        if(!FTGameSDKConstant.keFuQQ.equals("") && FTGameSDKConstant.keFuQQ != ""){
            gsQQ.setText("客服QQ："+FTGameSDKConstant.keFuQQ);
        }
        return forgetPwdView;
    }

    @Override
    public void setOnClick() {
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter gets the phone field to read from and the tapped text view itself.
                if (v == sim_login_find_pwd_getVerificationCode) {
                    forgetPwdPresenter.getVCode(sim_login_find_pwd_userPhone,sim_login_find_pwd_getVerificationCode);
                }
                // This view keeps no visibility state of its own. The presenter gets both the icon
                // and the password field.
                if (v == sim_login_find_pwd_eye) {
                    forgetPwdPresenter.showPassword(sim_login_find_pwd_eye,sim_login_find_pwd_pwd);
                }
                // Arguments go in the order phone, new password, code. Both of the last two are
                // EditTexts, so swapping them would still compile and would send the code as the
                // password.
                if(v == sim_login_find_pwd_Btn){
                    forgetPwdPresenter.toSetPwd(sim_login_find_pwd_userPhone,sim_login_find_pwd_pwd,sim_login_find_pwd_verificationCode);
                }
            }
        };
        // Only these three controls get the listener. The text fields keep their default
        // behaviour.
        sim_login_find_pwd_getVerificationCode.setOnClickListener(click);
        sim_login_find_pwd_eye.setOnClickListener(click);
        sim_login_find_pwd_Btn.setOnClickListener(click);
    }

    @Override
    public void setPresenter(ForgetPwdPresenter forgetPwdPresenter) {
       this.forgetPwdPresenter = forgetPwdPresenter;
    }
}
