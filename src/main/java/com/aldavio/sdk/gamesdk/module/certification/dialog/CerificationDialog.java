/*
 * Shows a real-name verification dialog on the shared login dialog layout, with logo, close icon
 * and version hidden and the content area replaced by a name and ID-number form. onCreate builds
 * the views and the HttpManager, then wires the clicks. Pressing the complete button passes both
 * fields to toCert. toCert checks them locally, sends certificateReauest, and on a 200 reply
 * dismisses the dialog and hands the name and ID number to the listener given to the constructor.
 */
package com.aldavio.sdk.gamesdk.module.certification.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldavio.sdk.http.api.HttpManager;
import com.aldavio.sdk.http.api.ResponseData;
import com.aldavio.sdk.http.api.client.FTHttpClient;
import com.aldavio.sdk.msdk.api.callback.SIMResultListener;
import com.aldavio.sdk.msdk.utils.LayoutUtil;
import com.aldavio.sdk.msdk.utils.ToastUtils;

public class CerificationDialog extends Dialog {



    private HttpManager httpManager;
    private Context mContext;
    private SIMResultListener simResultListener;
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

    /**
     * 名字
     */
    private EditText userName;
    /**
     * 身份证号
     */
    private EditText userId;
    private Button btn;
    /**
     * Receives the verified name and idNum on success; set from the constructor argument.
     */
    private SIMResultListener listener;
    private Button sim_close_btn;
    public CerificationDialog(Context context, SIMResultListener simResultListener) {
        super(context);
        this.mContext = context;
        this.listener = simResultListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * Runs from onCreate, so the HttpManager used by toCert and all view fields exist only once
     * the dialog has been shown.
     */
    private void initView() {
        //设置内容
        getContext().setTheme(LayoutUtil.getIdByName("sim_common_Mdialog", "style",mContext));
        setContentView(LayoutUtil.getIdByName("sim_login_dialog", "layout",mContext));
        content = findViewById(LayoutUtil.getIdByName("content", "id",mContext));
        bg = this.findViewById(LayoutUtil.getIdByName("dialog_bg", "id",mContext));
        sdkVersion = findViewById(LayoutUtil.getIdByName( "sdkVersion", "id",mContext));

        title = findViewById(LayoutUtil.getIdByName( "sim_login_title", "id",mContext));
        sim_login_home_logo = findViewById(LayoutUtil.getIdByName( "sim_login_home_logo", "id",mContext));
        close = findViewById(LayoutUtil.getIdByName( "sim_login_close", "id",mContext));
        line = findViewById(LayoutUtil.getIdByName( "sim_line", "id",mContext));
        title.setText("实名认证");
        close.setVisibility(View.GONE);
        sim_login_home_logo.setVisibility(View.GONE);
        // Alpha 150 of 255 leaves the background about 59% opaque.
        bg.getBackground().setAlpha(150);
        sdkVersion.setVisibility(View.GONE);
        // Clears whatever the shared layout put in the content frame before adding the form, so
        // only the form shows.
        content.removeAllViews();
        content.addView(initCertifyView());
        httpManager = new HttpManager(mContext);
        setOnClick();
    }

    private View initCertifyView() {
        View view = LayoutUtil.inflate(mContext, "sim_certification_view");
        userName = view.findViewById(LayoutUtil.getIdByName("sim_cert_name", "id", mContext));
        userId = view.findViewById(LayoutUtil.getIdByName("sim_cert_userId", "id", mContext));
        btn = view.findViewById(LayoutUtil.getIdByName("sim_cert_completeBtn", "id", mContext));
        sim_close_btn = view.findViewById(LayoutUtil.getIdByName("sim_close_btn", "id", mContext));
        sim_close_btn.setVisibility(View.GONE);
        return view;
    }
    public void setOnClick() {
        // One listener serves all four views. Only the complete button acts, so taps on the text
        // fields do nothing extra.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == btn){
                    String name=userName.getText().toString();
                    String id=userId.getText().toString();
                    toCert(name,id);
                }
                if (v == close){
                }
            }
        };
        userName.setOnClickListener(listener);
        userId.setOnClickListener(listener);
        btn.setOnClickListener(listener);
        close.setOnClickListener(listener);
    }
    /**
     * The checks run in this order, and each failure shows its own toast and stops: empty name,
     * empty ID, a name under 2 characters, then an ID under 15 characters. A one-character name is
     * rejected here. A 15- or 18-character ID passes this step and is left to the server.
     */
    private void toCert(final String name, final String id) {
        if (name.equals("") || name == "") {
            ToastUtils.showToast(mContext, "请输入您的名字");
            return;
        }
        if (id.equals("") || id == "") {
            ToastUtils.showToast(mContext, "请输入您的身份证号");
            return;
        }
        if (name.length()<2) {
            ToastUtils.showToast(mContext, "姓名最少2个字");
            return;
        }
        if (id.length()<15) {
            ToastUtils.showToast(mContext, "身份证号错误");
            return;
        }
        httpManager.certificateReauest(id, name, new FTHttpClient.OpenCallBack() {
            @Override
            public void onSuccess(ResponseData responseData) {
                // The server message is shown for every success callback, whatever its code. Only
                // code 200 closes the dialog and reports success.
                ToastUtils.showToast(mContext, responseData.getMsg());
                if (responseData.getCode() == 200) {
                    dismiss();
                    Bundle bundle = new Bundle();
                    bundle.putString("name",name);
                    bundle.putString("idNum",id);
                    // The keys are name and idNum, and the values are the untrimmed field text.
                    listener.onSuccess(bundle);
                }

            }

            @Override
            public void onFail(int code, String msg) {

            }
        },true);


    }
}
