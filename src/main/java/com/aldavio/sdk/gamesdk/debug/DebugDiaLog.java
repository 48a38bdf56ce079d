/*
 * Shows a debug checklist of SDK interfaces, with one icon per DebugConstant flag and explanatory
 * text. onCreate builds the views by resource name through LayoutUtil, and show() then fills them
 * with initData. Because initData runs on every show, flags changed between openings show up the
 * next time the dialog appears.
 */
package com.aldavio.sdk.gamesdk.debug;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldavio.sdk.msdk.utils.LayoutUtil;

public class DebugDiaLog extends Dialog {

    /**
     * Used for every name-based resource lookup, both here and in initData.
     */
    private Context mContext;

    private TextView debug_init;
    private ImageView iv_init;

    private TextView debug_logout;
    private ImageView iv_logout;

    private TextView debug_login;
    private ImageView iv_login;

    private TextView debug_change;
    private ImageView iv_change;

    private TextView debug_create;
    private ImageView iv_create;

    private TextView debug_upgrade;
    private ImageView iv_upgrade;

    private TextView debug_pay;
    private ImageView iv_pay;


    public DebugDiaLog(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Set before setContentView so the dialog window opens full screen.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The style is resolved by name, so it must exist in the host app's resources under this
        // name.
        getContext().setTheme(LayoutUtil.getIdByName("sim_Mdialog", "style", mContext));

        setContentView(LayoutUtil.getIdByName("activity_simulate", "layout", mContext));

        // Each id must exist in the "activity_simulate" layout; findViewById returns null
        // otherwise, and initData would then fail on that field.
        debug_init = findViewById(LayoutUtil.getIdByName("debug_init", "id", mContext));
        iv_init = findViewById(LayoutUtil.getIdByName("iv_init", "id", mContext));

        debug_logout = findViewById(LayoutUtil.getIdByName("debug_logout", "id", mContext));
        iv_logout = findViewById(LayoutUtil.getIdByName("iv_logout", "id", mContext));

        debug_login = findViewById(LayoutUtil.getIdByName("debug_login", "id", mContext));
        iv_login = findViewById(LayoutUtil.getIdByName("iv_login", "id", mContext));

        debug_change = findViewById(LayoutUtil.getIdByName("debug_change", "id", mContext));
        iv_change = findViewById(LayoutUtil.getIdByName("iv_change", "id", mContext));

        debug_create = findViewById(LayoutUtil.getIdByName("debug_create", "id", mContext));
        iv_create = findViewById(LayoutUtil.getIdByName("iv_create", "id", mContext));

        debug_upgrade = findViewById(LayoutUtil.getIdByName("debug_upgrade", "id", mContext));
        iv_upgrade = findViewById(LayoutUtil.getIdByName("iv_upgrade", "id", mContext));

        debug_pay = findViewById(LayoutUtil.getIdByName("debug_pay", "id", mContext));
        iv_pay = findViewById(LayoutUtil.getIdByName("iv_pay", "id", mContext));

    }

    /**
     * super.show() runs first because it triggers onCreate on the first show, and that creates the
     * views initData writes to.
     */
    @Override
    public void show() {
        super.show();
        initData();
    }

    /**
     * Only the init, logout, login, change and pay rows get text here. The create and upgrade rows
     * get only their icons, and enterGameInfoSDK and exitSDK have no row.
     */
    private void initData() {
        int resUnChecked = LayoutUtil.getIdByName("sim_close_icon","drawable",mContext);
        // Both drawables are looked up by name on every show; the first marks a false flag and
        // this one marks a true flag.
        int resChecked = LayoutUtil.getIdByName("sim_checkbox_icon_nike","drawable",mContext);

        // For example, if initSDK is true, iv_init shows the sim_checkbox_icon_nike drawable; if
        // it is false, it shows sim_close_icon.
        iv_init.setImageResource(DebugConstant.initSDK?resChecked:resUnChecked);
        iv_logout.setImageResource(DebugConstant.backToLoginSDK?resChecked:resUnChecked);
        iv_change.setImageResource(DebugConstant.changeSDK?resChecked:resUnChecked);
        iv_login.setImageResource(DebugConstant.loginSDK?resChecked:resUnChecked);
        iv_create.setImageResource(DebugConstant.createRoleInfoSDK?resChecked:resUnChecked);
        iv_upgrade.setImageResource(DebugConstant.upgradeRoleInfoSDK?resChecked:resUnChecked);
        iv_pay.setImageResource(DebugConstant.paySDK?resChecked:resUnChecked);

        StringBuffer initBuffer = new StringBuffer();
        // Puts the label, appId and appKey on separate lines, then a trailing call prefix.
        initBuffer.append("初始化接口：initSDK")
                .append("\n").append("appId: ").append(DebugConstant.cpInputAppId).append("\n")
                .append("appKey: ")
                .append(DebugConstant.cpInputAppKey)
                .append("\n")
                .append("SIMGameSDK.getInstance().")
        ;
        debug_init.setText(initBuffer.toString());

        debug_logout.setText("注销接口：\n setBackToLoginListener \n悬浮球里测试");
        debug_login.setText("登录接口：login");
        debug_change.setText("切换账号：changeAccount \n 如果游戏没有此功能则忽略");

        // The pay row prints cpInputAppKey under the parameter label.
        StringBuffer payBuffer = new StringBuffer().append("支付：pay").append("\n")
                .append("参数: ").append("\n").append(DebugConstant.cpInputAppKey);
        debug_pay.setText(payBuffer.toString());



    }


    /**
     * super only cancels a cancelable dialog, so the explicit dismiss closes it on back either
     * way.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.dismiss();
    }
}
