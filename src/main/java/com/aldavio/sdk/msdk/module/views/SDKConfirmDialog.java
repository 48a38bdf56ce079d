/*
 * Dialog whose message and button labels are stored by the constructor and setters, then applied
 * in onCreate. Setters called after the dialog is first shown therefore have no visible effect.
 * The layout and views are found by name through LayoutUtil, and both buttons report to one
 * ConfirmListener.
 */
package com.aldavio.sdk.msdk.module.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.aldavio.sdk.msdk.utils.LayoutUtil;

/**
 * 确认弹窗：一段提示和确定、取消两个按钮
 */
public class SDKConfirmDialog extends Dialog {
    private Context mContext;
    private String message;
    /**
     * Default labels, used when setConfirmText or setCancelText is not called before showing.
     */
    private String confirmText = "确定";
    private String cancelText = "取消";
    private ConfirmListener confirmListener;

    public interface ConfirmListener {
        void onConfirm();

        void onCancel();
    }

    public SDKConfirmDialog(Context context, int themeResId, String message) {
        super(context, themeResId);
        mContext = context;
        this.message = message;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public void setConfirmListenr(ConfirmListener listener) {
        this.confirmListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and the three view ids are looked up by these exact names at run time, so
        // renaming them in resources breaks this dialog.
        setContentView(LayoutUtil.getIdByName("sim_common_dialog", "layout", mContext));
        TextView messageView = findViewById(LayoutUtil.getIdByName("sim_common_dialog_message", "id", mContext));
        Button confirm = findViewById(LayoutUtil.getIdByName("sim_common_dialog_confirm", "id", mContext));
        Button cancel = findViewById(LayoutUtil.getIdByName("sim_common_dialog_cancel", "id", mContext));
        // A null message shows as empty text in the TextView.
        messageView.setText(message);
        confirm.setText(confirmText);
        cancel.setText(cancelText);
        // 按钮只负责回调，由监听者自行关闭弹窗
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap on either button does nothing at all.
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onCancel();
                }
            }
        });
    }
}
