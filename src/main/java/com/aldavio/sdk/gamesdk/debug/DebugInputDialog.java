/*
 * Asks for a debug code. When the trimmed input equals a fixed string, it turns on LogUtil output
 * and shows the debug float and dialog through DebugFloatManager with this dialog's context. Any
 * other input does nothing and leaves the dialog open.
 */
package com.aldavio.sdk.gamesdk.debug;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.aldavio.sdk.msdk.utils.LayoutUtil;
import com.aldavio.sdk.msdk.utils.LogUtil;

public class DebugInputDialog extends Dialog {

    private Context mContext;

    private EditText debug_pwd;

    public DebugInputDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        getContext().setTheme(LayoutUtil.getIdByName("sim_Mdialog", "style", mContext));

        setContentView(LayoutUtil.getIdByName("sim_debug_input", "layout", mContext));

        debug_pwd = findViewById(LayoutUtil.getIdByName("debug_pwd","id",mContext));
        findViewById(LayoutUtil.getIdByName("debug_open","id",mContext)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each matching tap opens DebugDiaLog again; the floating button itself is added
                // only once.
                if ("sim123".equals(debug_pwd.getText().toString().trim())){
                    LogUtil.isShowLog = true;
                    DebugFloatManager.getInstance().show(mContext);
                }
            }
        });

    }


    /**
     * Dismisses even a non-cancelable dialog, because super only cancels a cancelable one.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.dismiss();
    }
}
