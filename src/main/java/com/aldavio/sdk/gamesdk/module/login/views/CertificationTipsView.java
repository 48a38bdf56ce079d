/*
 * Invites the user to complete identity verification inside an SDKCommonDialog; the constructor
 * casts the passed dialog to that type. The agree button asks that dialog to show its
 * certification view. The in-game layout just dismisses the dialog. setInGameVisibility lets the
 * caller hide or show that second option, and it needs initView to have run first.
 */
package com.aldavio.sdk.gamesdk.module.login.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.aldavio.sdk.gamesdk.module.common.dialog.SDKCommonDialog;
import com.aldavio.sdk.gamesdk.module.common.view.base.BaseView;
import com.aldavio.sdk.msdk.utils.LayoutUtil;
import com.aldavio.sdk.msdk.utils.app.AppUtils;

public class CertificationTipsView extends BaseView {
    private View view;
    private Button btn;
    private LinearLayout inGame;
    private SDKCommonDialog commonDialog;
    public CertificationTipsView(Context context, Dialog dialog) {
        super(context);
        this.commonDialog = (SDKCommonDialog)dialog;
    }

    @Override
    public View initView() {
        view = LayoutUtil.inflate(mContext, "sim_certification_tips");
        btn = view.findViewById(LayoutUtil.getIdByName("sim_agree_Btn", "id", mContext));
        inGame = view.findViewById(LayoutUtil.getIdByName("sim_ingame_bt", "id",mContext));
        AppUtils.setButtonColor(mContext,btn);
        return view;
    }

    @Override
    public void setOnClick() {
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view == btn) {
                   // No dismiss here: the same dialog is kept and asked to show the certification
                   // view.
                   commonDialog.showCertificationView();
                }
                if (view == inGame){
                    commonDialog.dismiss();
                }
            }
        };
        btn.setOnClickListener(click);
        inGame.setOnClickListener(click);
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE.
     */
    public void  setInGameVisibility(int visible){
        inGame.setVisibility(visible);
    }
}
