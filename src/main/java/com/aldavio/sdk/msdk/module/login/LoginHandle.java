/*
 * Turns a login server response into SDK session state. On code 200 it decodes the uinfo payload
 * and stores the token and user identity through LoginDataConfig. It then sets static
 * FTGameSDKConstant fields for nickname, real name, ID card and phone, ID and QQ bindings, may
 * show a notice dialog, saves the account locally, runs the identity and age checks and starts the
 * web socket. Finally it hands the token to the caller and shows the float view. Any other code
 * fires the login-fail event, shows the server message and reports failure code 203.
 */
package com.aldavio.sdk.msdk.module.login;

import android.content.Context;
import android.os.Bundle;

import com.aldavio.sdk.gamesdk.debug.DebugConstant;
import com.aldavio.sdk.gamesdk.model.FTGameSDKConstant;
import com.aldavio.sdk.gamesdk.module.certification.V2CertificationManager;
import com.aldavio.sdk.gamesdk.module.common.dialog.SDKCommonDialog;
import com.aldavio.sdk.gamesdk.module.floatView.FloatViewManager;
import com.aldavio.sdk.http.api.FTHttpUtils;
import com.aldavio.sdk.http.api.HttpManager;
import com.aldavio.sdk.http.api.ResponseData;
import com.aldavio.sdk.http.api.client.FTHttpClient;
import com.aldavio.sdk.http.api.websocket.SDKHttpWebSocket;
import com.aldavio.sdk.msdk.SIMGameSDK;
import com.aldavio.sdk.msdk.api.callback.SIMResultListener;
import com.aldavio.sdk.msdk.model.SDKConstant;
import com.aldavio.sdk.msdk.model.login.LoginDataConfig;
import com.aldavio.sdk.msdk.model.login.UserInfoBean;
import com.aldavio.sdk.msdk.module.MSDKManager;
import com.aldavio.sdk.msdk.module.init.GetGameConfig;
import com.aldavio.sdk.msdk.utils.AccountTools;
import com.aldavio.sdk.msdk.utils.LogUtil;
import com.aldavio.sdk.msdk.utils.SDKUtils;
import com.aldavio.sdk.msdk.utils.ToastUtils;
import com.aldavio.sdk.msdk.utils.ZipString;
import com.aldavio.sdk.track.FTEventManager;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginHandle {
    /**
     * When userInfoBean is non-null its password is the one saved; when null, the password comes
     * from uinfo's pwd field, if present. simResultListener may be null on success, but both
     * failure paths call onFail on it, so they need it non-null.
     */
    public static void handleLoginData(final Context context, ResponseData responseData,
                                       UserInfoBean userInfoBean, SIMResultListener simResultListener) {
        if (responseData.getCode() == 200) {
            try {
                // This flag is set before any parsing, so it stays true even when the parsing
                // below throws.
                DebugConstant.loginSDK = true;
                //数数登录成功打点
                FTEventManager.getInstance().setEvent(SDKConstant.EVENT_LOGIN_SUCCESS);
                JSONObject data = new JSONObject(responseData.getData());
                SDKUtils sdkUtils = new SDKUtils(context);
                // The stored uinfo (see setLoginUinfo below) is the raw encoded string; only this
                // decoded copy is parsed as JSON.
                String newuInfoString = sdkUtils.decodeSpecial(data.getString("uinfo"));
                // uinfo carries the password, so its content is not logged
                LogUtil.w("login uinfo decoded");
                JSONObject uinfo = new JSONObject(newuInfoString);
                // getString throws JSONException when a key is absent, which jumps to the catch
                // that clears the token; age, real_name and id_number use optString and become ""
                // instead.
                String uid = uinfo.getString("uid");
                String uname = uinfo.getString("uname");
                String vname = uinfo.getString("vname");
                String utype = uinfo.getString("utype");
                String bind_info = uinfo.getString("bind_info");
                String nick_name = uinfo.getString("nick_name");
                String identify = uinfo.getString("identify");
                String age = uinfo.optString("age");
                String realName = uinfo.optString("real_name");
                String idNumber = uinfo.optString("id_number");

                // Values written here persist even if a later step throws; the catch resets only
                // the token, leaving uid, uname, uinfo and utype in place.
                LoginDataConfig.setLoginToken(context,data.getString("access_token"));
                LoginDataConfig.setLoginUid(context,uid);
                LoginDataConfig.setLoginUname(context,uname);
                LoginDataConfig.setLoginUinfo(context,data.getString("uinfo"));
                LoginDataConfig.setLoginUtype(context,utype);
                FTGameSDKConstant.userNickName = nick_name;
                FTGameSDKConstant.realName =realName;
                FTGameSDKConstant.idCard =idNumber;

                // An empty bind_info means nothing is bound, so all three binding fields are
                // reset. Otherwise bind_info must be a JSON object and is read again with
                // getJSONObject, since getString above yields its text form.
                if(bind_info.equals("") || bind_info == ""){
                    FTGameSDKConstant.isPhoneBind = false;
                    FTGameSDKConstant.isCertificate = false;
                    FTGameSDKConstant.userQQ = "";
                }else{
                    JSONObject bindinfoJson = uinfo.getJSONObject("bind_info");
                    // isNull is true both for a missing key and for a JSON null, so either counts
                    // as not bound.
                    if (!bindinfoJson.isNull("mobile")){
                        FTGameSDKConstant.isPhoneBind = true;
                    }else {
                        FTGameSDKConstant.isPhoneBind = false;
                    }

                    if (!bindinfoJson.isNull("idcard")){
                        FTGameSDKConstant.isCertificate = true;
                    }else {
                        FTGameSDKConstant.isCertificate = false;
                    }
                    if (bindinfoJson.isNull("qq")){
                        FTGameSDKConstant.userQQ = "";
                    }else {
                        FTGameSDKConstant.userQQ = bindinfoJson.getString("qq");
                    }
                }

                // buildUinfoUrl may throw IOException; catching it here keeps a notice failure
                // from aborting the login. Flag "1" passes false and flag "2" passes true to
                // showNoticeDialog; any other flag, or an empty URL, shows no notice.
                try {
                    if(FTGameSDKConstant.loginNoticeFlag.equals("1") && !FTGameSDKConstant.loginNoticeUrl.equals("")){
                        String url = FTHttpUtils.buildUinfoUrl(context,FTGameSDKConstant.loginNoticeUrl);
                        MSDKManager.showNoticeDialog(context,url,false);
                    }else if(FTGameSDKConstant.loginNoticeFlag.equals("2") && !FTGameSDKConstant.loginNoticeUrl.equals("")){
                        String url = FTHttpUtils.buildUinfoUrl(context,FTGameSDKConstant.loginNoticeUrl);
                        MSDKManager.showNoticeDialog(context,url,true);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Both branches store vname as the account name and the password passed through
                // ZipString.json2ZipString, then add the account to the local file; with a null
                // bean and no pwd, nothing is saved.
                if(userInfoBean != null){
                    userInfoBean.setVname(vname);
                    userInfoBean.setUname(uname);
                    LoginDataConfig.setAccountUname(context,vname);
                    LoginDataConfig.setAccountPwd(context,ZipString.json2ZipString(userInfoBean.getPwd()));
                    AccountTools accountTools = new AccountTools(context);
                    accountTools.addAccountToFile(context,userInfoBean);
                }else{
                    if(!uinfo.isNull("pwd")){
                        UserInfoBean newUserInfoBean = new UserInfoBean();
                        newUserInfoBean.setVname(vname);
                        newUserInfoBean.setUname(uname);
                        newUserInfoBean.setPwd(uinfo.getString("pwd"));
                        LoginDataConfig.setAccountUname(context,vname);
                        LoginDataConfig.setAccountPwd(context,ZipString.json2ZipString(newUserInfoBean.getPwd()));
                        AccountTools accountTools = new AccountTools(context);
                        accountTools.addAccountToFile(context,newUserInfoBean);
                    }
                }
                LogUtil.w("isShowCertView === " + FTGameSDKConstant.isShowCertView);
                // Any value other than "0" enables the checks and the web socket below.
                if(!FTGameSDKConstant.isShowCertView.equals("0")){
                    FTGameSDKConstant.isLogin = true;
                    // For identify 2 or 3 a dialog that cannot be cancelled is shown with the
                    // login certification tips view; setCancelable(false) is applied before show.
                    if(identify.equals("3") || identify.equals("2")){
                        FTGameSDKConstant.isShowBindPhoneView = "0";
                        SDKCommonDialog sdkCommonDialog = new SDKCommonDialog(context);
                        sdkCommonDialog.setCancelable(false);
                        sdkCommonDialog.show();
                        sdkCommonDialog.showCertificationTipsViewByLogin();
                    }
                    // The empty check guards parseInt, because optString gives "" for a missing
                    // age. Example: identify "0" with age "16" parses to 16, below 18, so the
                    // fatigue info request is sent.
                    if(identify.equals("0") && !age.equals("") && Integer.parseInt(age) < 18){
                        FTGameSDKConstant.isShowBindPhoneView = "0";
                        HttpManager httpManager = new HttpManager(context);
                        httpManager.fatigueOnlineInfo(new FTHttpClient.OpenCallBack() {
                            @Override
                            public void onSuccess(ResponseData responseData) {
                                // This responseData is the callback's own and shadows the outer
                                // one; a non-200 reply does nothing. enter_game true runs the
                                // certification manager, false shows a non-cancellable dialog with
                                // the tips and minor tips views.
                                if(responseData.getCode() == 200){
                                    try {
                                        JSONObject jsonObject = new JSONObject(responseData.getData());
                                        if(jsonObject.getBoolean("enter_game")){
                                            V2CertificationManager.getInstance().runAction(context);
                                        }else {
                                            SDKCommonDialog sdkCommonDialog = new SDKCommonDialog(context);
                                            sdkCommonDialog.setCancelable(false);
                                            sdkCommonDialog.show();
                                            sdkCommonDialog.showCertificationTipsView();
                                            sdkCommonDialog.showCertificationMinorTipsView();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onFail(int code, String msg) {
                                // Unanswered: polling asks again on its next tick.
                                V2CertificationManager.getInstance().runAction(context);
                            }
                        });
                    }
                    //webSocket初始化尝试连接
                    SDKHttpWebSocket.getInstance().init(context);
                    // init comes before run on the same singleton.
                    SDKHttpWebSocket.getInstance().run();
                }
                // The bundle holds the access token plus cchid and appid from the SDK's game
                // config. isLoginYQSDK is set only after the listener has been told, and only when
                // a listener was given.
                if (simResultListener != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("login_token", data.getString("access_token"));
                    GetGameConfig config = SIMGameSDK.getInstance().getGameConfig();
                    bundle.putString("cchid", config.getCchid());
                    bundle.putString("appid", config.getAppid());
                    simResultListener.onSuccess(bundle);

                    FTGameSDKConstant.isLoginYQSDK = true;
                }
                // This runs after the listener step whether or not a listener was given.
                FloatViewManager.instance = null;
                FloatViewManager.getInstance().show(context);

            } catch (JSONException e) {
                e.printStackTrace();
                // Clearing the token marks the login as not completed.
                LoginDataConfig.setLoginToken(context, "");
                simResultListener.onFail(203, "登录异常");
            }

        } else {
            //登录失败打点
            FTEventManager.getInstance().setEvent(SDKConstant.EVENT_LOGIN_FAIL);
            // The server message is both shown as a toast and passed to onFail with the fixed code
            // 203.
            ToastUtils.showToast(context, responseData.getMsg());
            simResultListener.onFail(203, responseData.getMsg());
        }
    }
}
