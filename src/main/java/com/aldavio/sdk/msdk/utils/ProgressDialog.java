/*
 * Shows a loading dialog with a message, with its style, layout and text view looked up by name.
 * setMessage works both before and after the dialog is created: before, the text is stored and
 * applied in onCreate; after, it is also written straight to the view.
 */
package com.aldavio.sdk.msdk.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 加载框
 */
public class ProgressDialog extends Dialog {
    private Context mContext;
    private TextView messageView;
    private String message;

    public ProgressDialog(Context context) {
        super(context, LayoutUtil.getIdByName("sim_progressDialog", "style", context));
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutUtil.getIdByName("sim_progress_dialog", "layout", mContext));
        messageView = findViewById(LayoutUtil.getIdByName("message", "id", mContext));
        if (message != null) {
            messageView.setText(message);
        }
    }

    public void setMessage(String message) {
        this.message = message;
        // messageView is null until onCreate runs, so the stored message is what gets shown then.
        if (messageView != null) {
            messageView.setText(message);
        }
    }
}
