/*
 * Shows a web page in a dialog that covers 85% of the screen width and 80% of its height, with its
 * style, layout and views looked up by name through LayoutUtil. The URL has to be set before the
 * dialog is first shown, because onCreate reads it only once. In strong-notice mode the dialog
 * cannot be cancelled and the close image is hidden, so only code calling dismiss() can close it.
 */
package com.aldavio.sdk.msdk.module.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.aldavio.sdk.msdk.utils.LayoutUtil;

/**
 * 公告/用户协议弹窗，用网页显示一个地址。
 * isSingeTap 为 true 时是强提示：不能取消，也没有关闭按钮。
 */
public class SDKNoticeDialog extends Dialog {
    private Context mContext;
    private boolean isSingeTap;
    private String mUrl;

    /**
     * isSingeTap decides two things: whether back and outside taps can cancel the dialog, and
     * whether the close image is shown.
     */
    public SDKNoticeDialog(Context context, boolean isSingeTap) {
        super(context, LayoutUtil.getIdByName("sim_Mdialog", "style", context));
        mContext = context;
        this.isSingeTap = isSingeTap;
        if (isSingeTap) {
            setCancelable(false);
        }
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setmUrl(String url) {
        mUrl = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutUtil.getIdByName("sim_notice_dialog", "layout", mContext));
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        // Must run after setContentView. Example: a 1080x1920 screen gives a 918x1536 window, and
        // the int casts truncate any fraction.
        getWindow().setLayout((int) (dm.widthPixels * 0.85), (int) (dm.heightPixels * 0.8));

        ProgressWebView webView = findViewById(LayoutUtil.getIdByName("sim_webview_notice", "id", mContext));
        ImageView close = findViewById(LayoutUtil.getIdByName("sim_img_notice_close", "id", mContext));
        if (isSingeTap) {
            close.setVisibility(View.GONE);
        } else {
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        // With no URL set, the web view stays blank instead of being asked to load null.
        if (mUrl != null) {
            webView.loadUrl(mUrl);
        }
    }
}
