/*
 * Real-name verification form with name and ID fields, inside a dialog the caller passes in.
 * Submitting checks the fields locally, then sends them through HttpManager. A 200 reply dismisses
 * the dialog, marks the user certified and sets the bind-phone flag to "1". If the returned age is
 * under 18, a second request asks whether the minor may enter the game now. The answer leads
 * either to V2CertificationManager's action or to a new minor-tips dialog. Closing instead gives
 * up SDK login and reports back to the game.
 */
package com.aldavio.sdk.gamesdk.module.login.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.aldavio.sdk.gamesdk.api.SIMGameManager;
import com.aldavio.sdk.gamesdk.model.FTGameSDKConstant;
import com.aldavio.sdk.gamesdk.module.certification.V2CertificationManager;
import com.aldavio.sdk.gamesdk.module.common.dialog.SDKCommonDialog;
import com.aldavio.sdk.gamesdk.module.common.view.base.BaseView;
import com.aldavio.sdk.gamesdk.module.floatView.FloatViewManager;
import com.aldavio.sdk.http.api.HttpManager;
import com.aldavio.sdk.http.api.ResponseData;
import com.aldavio.sdk.http.api.client.FTHttpClient;
import com.aldavio.sdk.msdk.utils.LayoutUtil;
import com.aldavio.sdk.msdk.utils.ToastUtils;
import com.aldavio.sdk.msdk.utils.app.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CertificationView extends BaseView {
    private Button btn;
    private Button close;
    private EditText userName;
    private EditText userId;
    private View view;
    private Dialog commonDialog;
    private HttpManager httpManager;

    public CertificationView(Context context, Dialog dialog) {
        super(context);
        this.commonDialog = dialog;
        httpManager = new HttpManager(context);
    }

    @Override
    public View initView() {
        view = LayoutUtil.inflate(mContext, "sim_certification_view");
        userName = view.findViewById(LayoutUtil.getIdByName("sim_cert_name", "id",mContext));
        userId = view.findViewById(LayoutUtil.getIdByName("sim_cert_userId", "id",mContext));
        btn = view.findViewById(LayoutUtil.getIdByName("sim_cert_completeBtn", "id",mContext));
        close = view.findViewById(LayoutUtil.getIdByName("sim_close_btn", "id",mContext));
        AppUtils.setButtonColor(mContext,btn);
        // A flag value of "2" hides close, so the user cannot leave the form with that button.
        if(FTGameSDKConstant.isShowCertView == "2" || FTGameSDKConstant.isShowCertView.equals("2")){
            close.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void setOnClick() {
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view == btn) {
                    toCert();
                }
                // Close follows the same steps as the minor-tips button. It clears the login flag,
                // notifies the back-to-login listener with an empty Bundle, hides the floating
                // view, then dismisses the dialog.
                if (view == close) {
                    FTGameSDKConstant.isLoginYQSDK = false;
                    SIMGameManager.backToGameLoginListener.onSuccess(new Bundle());
                    FloatViewManager.getInstance().dmiss();
                    commonDialog.dismiss();
                }
            }
        };
        userName.setOnClickListener(click);
        userId.setOnClickListener(click);
        btn.setOnClickListener(click);
        close.setOnClickListener(click);
    }
    /**
     * Checks run in this order: empty name, empty ID, name under 2 characters, ID under 15
     * characters. Each failure shows a toast and sends nothing. For example, a 3-character name
     * with a 14-character ID passes the first three checks and stops at the ID length check.
     */
    private void toCert() {
        final String user_Name = userName.getText().toString();
        final String user_Id = userId.getText().toString();
        if (!user_Name.equals("") && user_Name !="" ) {
            if (!user_Id.equals("") && user_Id!="") {
                if(user_Name.length() < 2){
                    ToastUtils.showToast(mContext, "姓名最少2个字");
                    return;
                }
                if(user_Id.length() < 15){
                    ToastUtils.showToast(mContext, "身份证号错误");
                    return;
                }
                httpManager.certificateReauest(user_Id, user_Name, new FTHttpClient.OpenCallBack() {
                    @Override
                    public void onSuccess(ResponseData responseData) {
                        // The server message is shown whatever the code, so a rejected ID still
                        // gives feedback.
                        ToastUtils.showToast(mContext, responseData.getMsg());
                       // Only code 200 changes state. Any other code leaves the dialog open for
                       // another try.
                       if(responseData.getCode() == 200){
                           commonDialog.dismiss();
                           FTGameSDKConstant.isCertificate = true;
                           // Setting the flag to "1" means BindPhoneView's check for "2" no longer
                           // hides its close button.
                           FTGameSDKConstant.isShowBindPhoneView = "1";
                           try {
                               // The dialog is dismissed and the flags are set before parsing. A
                               // reply without an integer age therefore still leaves the user
                               // certified, and the JSONException is only printed.
                               JSONObject jsonObject = new JSONObject(responseData.getData());
                               int age = jsonObject.getInt("age");
                               // An age of 18 or more ends the flow here. An age of 17, for
                               // example, triggers the online-fatigue query below.
                               if (age < 18) {
                                   httpManager.fatigueOnlineInfo(new FTHttpClient.OpenCallBack() {
                                       @Override
                                       public void onSuccess(ResponseData responseData) {
                                           // Non-200 replies to the fatigue query do nothing.
                                           if (responseData.getCode() == 200) {
                                               try {
                                                   JSONObject data = new JSONObject(responseData.getData());
                                                   boolean enterGame = data.getBoolean("enter_game");
                                                   if (enterGame) {
                                                       V2CertificationManager.getInstance().runAction(mContext);
                                                   } else {
                                                       SDKCommonDialog mDialog = new SDKCommonDialog(mContext);
                                                       // Not cancelable, so the back key cannot dismiss the
                                                       // minor tips.
                                                       mDialog.setCancelable(false);
                                                       mDialog.show();
                                                       mDialog.showCertificationMinorTipsView();
                                                   }
                                               } catch (JSONException e) {
                                                   e.printStackTrace();
                                               }
                                           }
                                       }

                                       @Override
                                       public void onFail(int code, String msg) {
                                           // Unanswered: polling asks again on its next tick.
                                           V2CertificationManager.getInstance().runAction(mContext);
                                       }
                                   });
                               }
                           } catch (JSONException e) {
                               e.printStackTrace();
                           }
                       }
                    }

                    // Failures of the certification request are silent: no toast is shown and the
                    // dialog stays open.
                    @Override
                    public void onFail(int code, String msg) {

                    }
                },true);
            } else {
                ToastUtils.showToast(mContext, "请输入您的身份证号");
            }
        } else {
            ToastUtils.showToast(mContext, "请输入您的名字");
        }
    }
}
