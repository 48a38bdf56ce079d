/*
 * Collects a phone number and a verification code to bind a phone, and routes every click to a
 * BindPhonePresenter. The caller must supply the presenter through setPresenter before any click.
 * initView inflates the layout, finds the widgets, and hides the close button when the shared
 * isShowBindPhoneView flag is "2". setOnClick then attaches one shared listener. The tips checkbox
 * state is mirrored into isCheckBox and saved to the common config only when the user presses
 * close.
 */
package com.aldavio.sdk.gamesdk.module.login.views;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.aldavio.sdk.gamesdk.model.FTGameSDKConstant;
import com.aldavio.sdk.gamesdk.model.common.GameSDKCommonConfig;
import com.aldavio.sdk.gamesdk.module.common.view.base.BaseView;
import com.aldavio.sdk.gamesdk.module.common.view.base.IBaseView;
import com.aldavio.sdk.gamesdk.module.login.presenter.BindPhonePresenter;
import com.aldavio.sdk.msdk.utils.LayoutUtil;
import com.aldavio.sdk.msdk.utils.app.AppUtils;

public class BindPhoneView extends BaseView implements IBaseView<BindPhonePresenter> {
    private View view;
    private EditText userName;
    private EditText code;
    private TextView getCode;
    private Button btn;
    private Button close;
    /**
     * Last state of the tips checkbox. It stays false until the user toggles it, and the close
     * handler persists it.
     */
    private boolean isCheckBox;
    private CheckBox tips;
    private BindPhonePresenter bindPhonePresenter;

    public BindPhoneView(Context context) {
        super(context);
    }

    @Override
    public View initView() {
        view = LayoutUtil.inflate(mContext, "sim_phone_binding");
        userName = view.findViewById(LayoutUtil.getIdByName("sim_login_pb_userPhone", "id", mContext));
        code = view.findViewById(LayoutUtil.getIdByName("sim_login_pb_verificationCode", "id", mContext));
        getCode = view.findViewById(LayoutUtil.getIdByName("sim_login_pb_getVerificationCode", "id", mContext));
        btn = view.findViewById(LayoutUtil.getIdByName("sim_login_pb_btn", "id", mContext));
        close = view.findViewById(LayoutUtil.getIdByName("sim_login_close_btn", "id", mContext));
        tips = view.findViewById(LayoutUtil.getIdByName("sim_bindphone_tips", "id", mContext));
        AppUtils.setButtonColor(mContext,btn);
        AppUtils.setTextViewColor(mContext,getCode);
        // With the flag at "2" the close control is hidden, so its branch in the click handler
        // cannot fire.
        if(FTGameSDKConstant.isShowBindPhoneView.equals("2")){
            close.setVisibility(View.GONE);
        }
        tips.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                isCheckBox = isChecked;
            }
        });
        return view;
    }

    @Override
    public void setOnClick() {
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The presenter's close runs before the checkbox choice is saved. The saved value
                // is whatever isCheckBox held at that moment, for example false if the box was
                // never touched.
                if (view == close) {
                    bindPhonePresenter.close();
                    GameSDKCommonConfig.setBindChecked(mContext, isCheckBox);
                }
                // Each check is a separate if, but a click targets one view, so at most one branch
                // runs. The two input fields are registered too, yet they match no branch, so
                // clicks on them do nothing here.
                if (view == getCode)
                    bindPhonePresenter.getVCode(userName, getCode);
                if (view == btn)
                    bindPhonePresenter.toBindPhone(userName, code);
            }
        };
        close.setOnClickListener(click);
        userName.setOnClickListener(click);
        code.setOnClickListener(click);
        getCode.setOnClickListener(click);
        btn.setOnClickListener(click);
    }

    /**
     * Stores the presenter that every click branch calls. It must be set before the user can click
     * any wired control.
     */
    @Override
    public void setPresenter(BindPhonePresenter bindPhonePresenter) {
        this.bindPhonePresenter = bindPhonePresenter;
    }
}
