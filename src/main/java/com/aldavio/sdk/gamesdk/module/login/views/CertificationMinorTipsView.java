/*
 * Shows a notice to a verified minor, with one button. Pressing the button clears the SDK login
 * flag and reports success with an empty Bundle to the game's back-to-login listener. It then
 * dismisses the hosting dialog and the floating view. The constructor casts the given dialog to
 * SDKCommonDialog, so passing any other Dialog type fails at construction.
 */
package com.aldavio.sdk.gamesdk.module.login.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.aldavio.sdk.gamesdk.api.SIMGameManager;
import com.aldavio.sdk.gamesdk.model.FTGameSDKConstant;
import com.aldavio.sdk.gamesdk.module.common.dialog.SDKCommonDialog;
import com.aldavio.sdk.gamesdk.module.common.view.base.BaseView;
import com.aldavio.sdk.gamesdk.module.floatView.FloatViewManager;
import com.aldavio.sdk.msdk.utils.LayoutUtil;
import com.aldavio.sdk.msdk.utils.app.AppUtils;

public class CertificationMinorTipsView extends BaseView {
    private View view;
    private Button btn;
    private SDKCommonDialog commonDialog;

    public CertificationMinorTipsView(Context context, Dialog dialog) {
        super(context);
        this.commonDialog = (SDKCommonDialog) dialog;
    }

    @Override
    public View initView() {
        view = LayoutUtil.inflate(mContext, "sim_certification_minor_tips");
        btn = view.findViewById(LayoutUtil.getIdByName("sim_agree_Btn", "id", mContext));
        AppUtils.setButtonColor(mContext,btn);
        return view;
    }

    @Override
    public void setOnClick() {
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view == btn) {
                    // The flag is cleared before the listener runs, so code reached from that
                    // callback already sees it false.
                    FTGameSDKConstant.isLoginYQSDK = false;
                    // backToGameLoginListener is a static field on SIMGameManager and must already
                    // be set when this button is pressed.
                    SIMGameManager.backToGameLoginListener.onSuccess(new Bundle());
                    commonDialog.dismiss();
                    FloatViewManager.getInstance().dmiss();
                }
            }
        };
        btn.setOnClickListener(click);
    }
}
