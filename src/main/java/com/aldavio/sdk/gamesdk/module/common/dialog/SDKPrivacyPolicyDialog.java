/*
 * Shows a non-cancelable privacy-policy prompt whose body text gets a tappable, coloured link on
 * the agreement title. Tapping the link opens an SDKNoticeDialog loaded with the user-agreement
 * URL. The agree button dismisses the prompt and calls the listener's onSuccess with an empty
 * Bundle. The disagree button only shows a toast and leaves the prompt open. The clickable span is
 * an inner class so it can reach the notice dialog built in onCreate.
 */
package com.aldavio.sdk.gamesdk.module.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldavio.sdk.http.api.ApiUrl;
import com.aldavio.sdk.msdk.api.callback.SIMResultListener;
import com.aldavio.sdk.msdk.module.views.SDKNoticeDialog;
import com.aldavio.sdk.msdk.utils.LayoutUtil;
import com.aldavio.sdk.msdk.utils.ToastUtils;

public class SDKPrivacyPolicyDialog extends Dialog {

    private Context context;
    private SIMResultListener sdkResultListener;
    private Button agreeBt, disAgreeBt;
    private SDKNoticeDialog userDialog;
    private LinearLayout main;

    public SDKPrivacyPolicyDialog(Context context, SIMResultListener sdkResultListener) {
        // Delegates to the themed constructor with the style id resolved for the host package.
        // Only this constructor sets the listener that the agree button calls.
        this(context, LayoutUtil.getIdByName("sim_common_Mdialog", "style", context.getPackageName(), context));
        this.context = context;
        this.sdkResultListener = sdkResultListener;
    }

    SDKPrivacyPolicyDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getContext().setTheme(LayoutUtil.getIdByName("sim_common_Mdialog", "style", context));
        setContentView(LayoutUtil.getIdByName("sim_privacy_policy_view", "layout", context));
        agreeBt = findViewById(LayoutUtil.getIdByName("confirm", "id", context));
        disAgreeBt = findViewById(LayoutUtil.getIdByName("cancel", "id", context));
        main = findViewById(LayoutUtil.getIdByName("sim_p_layout", "id", context));
        TextView textView = findViewById(LayoutUtil.getIdByName("tv_content", "id", context));
        // The span target must appear in the layout's text. Otherwise indexOf returns -1, and
        // setSpan then throws for a negative start.
        CharSequence cs = textView.getText();
        // Alpha 150 of 255 leaves the panel background about 59% opaque.
        main.getBackground().setAlpha(150);
        XyClickableSpan agreementSpan = new XyClickableSpan("user");
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(cs);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#DB7093"));
        // The end is start + 8 because the bracketed title is eight characters, counting both
        // brackets.
        spannableStringBuilder.setSpan(agreementSpan, spannableStringBuilder.toString().indexOf("《用户隐私协议》"), spannableStringBuilder.toString().indexOf("《用户隐私协议》") + 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(colorSpan, spannableStringBuilder.toString().indexOf("《用户隐私协议》"), spannableStringBuilder.toString().indexOf("《用户隐私协议》") + 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod routes taps to ClickableSpan.onClick; without it the link would not
        // respond.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableStringBuilder);
        userDialog = new SDKNoticeDialog(context, false);
        // The URL is read now, so ApiUrl.FTSDK_USER_AGREEMENT must be set before onCreate;
        // SDKPrivacyActivity sets it before showing the dialog.
        userDialog.setmUrl(ApiUrl.FTSDK_USER_AGREEMENT);
        // Back cannot close it, and of the two buttons only agree dismisses it.
        setCancelable(false);
        setOnClick();
    }

    public void setOnClick() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == agreeBt) {
                    SDKPrivacyPolicyDialog.this.dismiss();
                    sdkResultListener.onSuccess(new Bundle());
                }
                if (v == disAgreeBt) {
                    ToastUtils.showToast(context, "您需要同意用户隐私政策才能使用本产品");
                }
            }
        };
        agreeBt.setOnClickListener(listener);
        disAgreeBt.setOnClickListener(listener);
    }

    public class XyClickableSpan extends ClickableSpan {
        /**
         * Only the tag "user" opens the agreement dialog; any other tag leaves the span inert.
         */
        String tagString;

        public XyClickableSpan(String tag) {
            tagString = tag;
        }

        @Override
        public void onClick(View widget) {
            // 打开用户协议页面
            if (tagString.equals("user")) {
                userDialog.show();
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Sets the same colour as colorSpan because ClickableSpan otherwise draws in the theme
            // link colour.
            ds.setColor(Color.parseColor("#DB7093"));
            ds.setUnderlineText(false);// 去掉下划线
        }
    }
}
