/*
 * Hosts one of four panels (real-name form, fatigue tips, minor tips, agreement) in the content
 * frame of the shared login dialog layout. onCreate builds the header and all four panels once.
 * Each show method then sets the title where needed and calls switchToTab, which empties the frame
 * and adds that panel's view. The show methods need onCreate to have run, since the title and
 * panels are built only there, so callers show the dialog before switching.
 */
package com.aldavio.sdk.gamesdk.module.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldavio.sdk.gamesdk.model.FTGameSDKConstant;
import com.aldavio.sdk.gamesdk.module.login.views.AgreementView;
import com.aldavio.sdk.gamesdk.module.login.views.CertificationMinorTipsView;
import com.aldavio.sdk.gamesdk.module.login.views.CertificationTipsView;
import com.aldavio.sdk.gamesdk.module.login.views.CertificationView;
import com.aldavio.sdk.msdk.utils.LayoutUtil;

/**
 * 简单说明 : 通用Dialog
 */
public class SDKCommonDialog extends Dialog {


    private Context mContext;
    private FrameLayout content;
    private RelativeLayout bg;
    private ImageView sim_login_home_logo;
    private TextView sdkVersion;
    /**
     * 标题栏标题
     */
    private TextView title;
    /**
     * 标题分割线
     */
    private TextView line;
    /**
     * 关闭图标
     */
    private ImageView close;
    private CertificationView certificationView;
    private CertificationTipsView certificationTipsView;
    private AgreementView agreementView;
    private CertificationMinorTipsView certificationMinorTipsView;

    public SDKCommonDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        //设置内容
        getContext().setTheme(LayoutUtil.getIdByName("sim_common_Mdialog", "style", mContext));
        setContentView(LayoutUtil.getIdByName("sim_login_dialog", "layout", mContext));
        content = findViewById(LayoutUtil.getIdByName("content", "id", mContext));
        bg = this.findViewById(LayoutUtil.getIdByName("dialog_bg", "id", mContext));
        sdkVersion = findViewById(LayoutUtil.getIdByName("sdkVersion", "id", mContext));

        title = findViewById(LayoutUtil.getIdByName("sim_login_title", "id", mContext));
        sim_login_home_logo = findViewById(LayoutUtil.getIdByName("sim_login_home_logo", "id", mContext));
        close = findViewById(LayoutUtil.getIdByName("sim_login_close", "id", mContext));
        line = findViewById(LayoutUtil.getIdByName("sim_line", "id", mContext));
        // Default title; the show methods overwrite it when switching panels.
        title.setText("实名认证");
        close.setVisibility(View.GONE);
        bg.getBackground().setAlpha(150);
        // When isShowPureUI is "1", the logo and divider line are hidden as well. The version text
        // is hidden in every case by the next statement.
        if (FTGameSDKConstant.isShowPureUI == "1" || "1".equals(FTGameSDKConstant.isShowPureUI)) {
            sim_login_home_logo.setVisibility(View.GONE);
            sdkVersion.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
        sdkVersion.setVisibility(View.GONE);
        initLoginView();
    }

    /**
     * Each panel receives this dialog, and the same panel instances, with any state set on them,
     * last for the dialog's lifetime.
     */
    private void initLoginView() {
        certificationView = new CertificationView(mContext, this);
        certificationTipsView = new CertificationTipsView(mContext, this);
        certificationMinorTipsView = new CertificationMinorTipsView(mContext, this);
        agreementView = new AgreementView(mContext, this);
    }

    /**
     * 切换至作定的view
     */
    public void switchToTab(View commonView) {

        // Returns without change before initView has run, while content is still null.
        if (content == null || mContext == null) {
            return;
        }

        content.removeAllViews();
        content.addView(commonView);
    }

    public void showCertificationView() {
        title.setText("实名认证");
        switchToTab(certificationView.getmView());
    }

    /**
     * Hides the in-game part of the tips panel. showCertificationTipsViewByLogin sets no
     * visibility, so the panel keeps whatever was last set on this shared instance.
     */
    public void showCertificationTipsView() {
        title.setText("防沉迷提醒");
        certificationTipsView.setInGameVisibility(View.GONE);
        switchToTab(certificationTipsView.getmView());
    }
    public void showCertificationTipsViewByLogin() {
        title.setText("防沉迷提醒");
        switchToTab(certificationTipsView.getmView());
    }

    public void showCertificationMinorTipsView() {
        title.setText("防沉迷提醒");
        switchToTab(certificationMinorTipsView.getmView());
    }

    /**
     * Leaves the title as it was last set.
     */
    public void showAgreemenView() {

        switchToTab(agreementView.getmView());
    }

}
