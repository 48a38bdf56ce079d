/*
 * Turns the init server's response into SDK state. On code 200 it decodes the payload, parses it
 * as JSON and overwrites static endpoint URLs in ApiUrl and SDKConstant. It also copies flags into
 * FTGameSDKConstant, stores the cdata flag and may show update or notice dialogs. The three
 * helpers each catch their own JSONException, so a bad section stops only its own remaining
 * assignments and init still reports success. Only a failure in the top-level parse, in the
 * required api field or in the cdata flag becomes onFail(203).
 */
package com.aldavio.sdk.msdk.module.init;

import android.content.Context;
import android.os.Bundle;

import com.aldavio.sdk.gamesdk.model.FTGameSDKConstant;
import com.aldavio.sdk.http.api.ApiUrl;
import com.aldavio.sdk.http.api.ResponseData;
import com.aldavio.sdk.msdk.api.callback.SIMResultListener;
import com.aldavio.sdk.msdk.model.SDKConstant;
import com.aldavio.sdk.msdk.model.init.SDKDataConfig;
import com.aldavio.sdk.msdk.module.MSDKManager;
import com.aldavio.sdk.msdk.utils.LogUtil;
import com.aldavio.sdk.msdk.utils.SDKUtils;
import com.aldavio.sdk.msdk.utils.app.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 初始化结果处理
 */

public class InitHandle {

    /**
     * The callback gets onSuccess only after every section below has been applied, so the static
     * URLs and flags are in place when the caller continues. On failure it gets onFail(203),
     * carrying the server message for a non-200 code or a generic message for a JSON error.
     */
    public static void handleInitRsp(Context context, ResponseData response,
                                      final SIMResultListener callback) {

        // Only code 200 is decoded. Any other code is passed on as onFail(203) with the server's
        // own message and leaves all static state untouched.
        if (response.getCode() == 200) {

            try {
                SDKUtils sdkUtils = new SDKUtils(context);
                // The payload is decoded by SDKUtils.decodeSpecial before JSON parsing, and the
                // decoded text is written to the log.
                String data = sdkUtils.decodeSpecial(response.getData());

                LogUtil.w("data == >" + data);

                JSONObject jData = new JSONObject(data);
                //处理API类
                String api = jData.getString("api");
                checkUrlNeedUpdate(api);
                //处理information类
                if(!jData.isNull("info")){
                    JSONObject info = jData.getJSONObject("info");
                    // info, cdata and other are each optional; a missing or JSON-null key skips
                    // its handler.
                    infoHandle(context,info);
                }
                //处理CDATA埋点类
                if(!jData.isNull("cdata")){
                    JSONObject cdata = jData.getJSONObject("cdata");
                    // cdata is optional, but once it is present its flag is required. A missing
                    // flag fails the whole init even though api and info were already applied.
                    SDKDataConfig.setCdata(context,cdata.getString("flag"));
                }
                //其他SDK类
                if(!jData.isNull("other")){
                    JSONObject other = jData.getJSONObject("other");
                    otherHandle(context,other);
                }
                //初始化结束后回调
                callback.onSuccess(new Bundle());
            } catch (JSONException e) {
                e.printStackTrace();
                // Covers payload text that is not valid JSON, a missing api and a cdata object
                // without a flag. Sections applied before the failure stay applied.
                callback.onFail(203, "初始化异常");
            }

        } else {
            callback.onFail(203, response.getMsg());//服务器请求失败
        }

    }

    /**
     * 检测url是否需要更新
     */
    private static void checkUrlNeedUpdate(String api){
        // Returns nothing and writes results straight into static fields. A JSONException, for
        // example when a group is not an object, is printed and stops the remaining updates, while
        // the updates already made are kept.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(api);
            // A missing or null group becomes an empty object, so every key lookup in it reports
            // null and the group is skipped without throwing.
            JSONObject logs = jsonObject.isNull("logs") ? new JSONObject() : jsonObject.getJSONObject("logs");
            JSONObject user = jsonObject.isNull("user") ? new JSONObject() : jsonObject.getJSONObject("user");
            JSONObject pay = jsonObject.isNull("pay") ? new JSONObject() : jsonObject.getJSONObject("pay");
            JSONObject ball = jsonObject.isNull("ball") ? new JSONObject() : jsonObject.getJSONObject("ball");
            JSONObject other = jsonObject.isNull("other") ? new JSONObject() : jsonObject.getJSONObject("other");
            JSONObject h5 = jsonObject.isNull("h5") ? new JSONObject() : jsonObject.getJSONObject("h5");

            // Only keys already present in ApiUrl.urls are looked up. A key the server sends that
            // is not in that map is ignored, and so is a map key that matches none of the if
            // chains below.
            for (String key : ApiUrl.urls.keySet()) {
                // Example: api {"logs":{"dev_init":"u1"}}, with dev_init among the map's keys,
                // sets ApiUrl.SDK_DEVICE_INIT to "u1" and leaves every other URL at its previous
                // value.
                if(!logs.isNull(key)&&!jsonObject.isNull("logs")){
                    String value = logs.getString(key);
                    if("dev_init".equals(key)){
                        ApiUrl.SDK_DEVICE_INIT = value;
                        LogUtil.w("dev_init == >"+value);
                    }
                    if("role_info".equals(key)){
                        ApiUrl.SDK_ROLE_INFO = value;
                        LogUtil.w("role_info == >"+value);
                    }
                    if("sdk_runlog".equals(key)){
                        ApiUrl.SDK_USERDATA_TRACK = value;
                        LogUtil.w("sdk_runlog == >"+value);
                    }
                    if("sdk_errlog".equals(key)){
                        ApiUrl.SDK_ERROR = value;
                        LogUtil.w("sdk_errlog == >"+value);
                    }
                }
                if(!user.isNull(key)&&!jsonObject.isNull("user")){
                    String value = user.getString(key);
                    if("login".equals(key)){
                        ApiUrl.FTSDK_LOGIN = value;
                        LogUtil.w("login == >"+value);
                    }
                    if("channel_login".equals(key)){
                        ApiUrl.SDK_LOGIN_VAREFY_TOKEN = value;
                        LogUtil.w("third_login == >"+value);
                    }
                    if("acount_reg".equals(key)){
                        ApiUrl.FTSDK_ACCOUNT_REG = value;
                        LogUtil.w("acount_reg == >"+value);
                    }
                    if("mobile_reg".equals(key)){
                        ApiUrl.FTSDK_PHONE_REG = value;
                        LogUtil.w("mobile_reg == >"+value);
                    }
                    if("create_account".equals(key)){
                        ApiUrl.FTSDK_CREATE_ACCOUNT_LOGIN = value;
                        LogUtil.w("create_account == >"+value);
                    }
                    if("mobile_vcode".equals(key)){
                        ApiUrl.FTSDK_GET_PHONE_VCODE = value;
                        LogUtil.w("mobile_vcode == >"+value);
                    }
                    if("bind_mobile".equals(key)){
                        ApiUrl.FTSDK_BIND_PHONE = value;
                        LogUtil.w("bind_mobile == >"+value);
                    }
                    if("find_pwd".equals(key)){
                        ApiUrl.FTSDK_FIND_PASSWORD = value;
                        LogUtil.w("find_pwd == >"+value);
                    }
                    if("certificate".equals(key)){
                        ApiUrl.FTSDK_PERSONAL_CERT = value;
                        LogUtil.w("certificate == >"+value);
                    }
                    if("identity_info".equals(key)){
                        ApiUrl.FTSDK_IDENTITU_INFO = value;
                        LogUtil.w("identity_info == >"+value);
                    }
                    if("is_holiday".equals(key)){
                        ApiUrl.FTSDK_IS_HOLIDAY = value;
                        LogUtil.w("is_holiday == >"+value);
                    }
                    if("heart_beat".equals(key)){
                        ApiUrl.FTSDK_HEART_BEAT = value;
                        LogUtil.w("heart_beat == >"+value);
                    }
                    if("fatigue_online".equals(key)){
                        ApiUrl.FTSDK_fatigue_online = value;
                        LogUtil.w("fatigue_online == >"+value);
                    }
                }
                if(!pay.isNull(key)&&!jsonObject.isNull("pay")){
                    String value = pay.getString(key);
                    if("order_center".equals(key)){
                        ApiUrl.SDK_PAY_ORDER = value;
                        LogUtil.w("order_center == >"+value);
                    }
                    if("pay_center".equals(key)){
                        ApiUrl.FTSDK_PAY = value;
                        LogUtil.w("pay_center == >"+value);
                    }
                    if("pay_referer".equals(key)){
                        ApiUrl.FTSDK_PAY_REFERER = value;
                        LogUtil.w("pay_referer == >"+value);
                    }
                    if("fatigue_pay".equals(key)){
                        ApiUrl.FTSDK_PAY_FATIGUE = value;
                        LogUtil.w("fatigue_pay == >"+value);
                    }
                    if("order_query".equals(key)){
                        ApiUrl.FTSDK_PAY_QUERY = value;
                        LogUtil.w("order_query == >"+value);
                    }
                }
                if(!ball.isNull(key)&&!jsonObject.isNull("ball")){
                    String value = ball.getString(key);
                    if("gifts_center".equals(key)){
                        ApiUrl.FTSDK_WINDOWS_GIFT = value;
                        LogUtil.w("gifts_center == >"+value);
                    }
                    if("user_center".equals(key)){
                        ApiUrl.FTSDK_WINDOWS_USER = value;
                        LogUtil.w("user_center == >"+value);
                    }
                    if("service_center".equals(key)){
                        ApiUrl.FTSDK_WINDOWS_GS = value;
                        LogUtil.w("service_center == >"+value);
                    }
                    if("more_info".equals(key)){
                        ApiUrl.FTSDK_WINDOWS_MORE = value;
                        LogUtil.w("more_info == >"+value);
                    }
                }
                if(!other.isNull(key)&&!jsonObject.isNull("other")){
                    String value = other.getString(key);
                    if("user_agreement".equals(key)){
                        ApiUrl.FTSDK_USER_AGREEMENT = value;
                        LogUtil.w("user_agreement == >"+value);
                    }
                }
                if(!h5.isNull(key)&&!jsonObject.isNull("h5")){
                    String value = h5.getString(key);
                    if("game_url".equals(key)){
                        // game_url is stored in SDKConstant rather than ApiUrl, but it is still
                        // read only if game_url is a key of ApiUrl.urls.
                        SDKConstant.GAME_URL = value;
                        LogUtil.w("game_url == >"+value);
                    }
                }
            }
        } catch (JSONException e) {
            // The exception is swallowed so URL problems never fail init; handleInitRsp goes on to
            // info and cdata.
            e.printStackTrace();
        }
    }

    /**
     * 资讯类处理
     */
    private static void infoHandle(final Context context, JSONObject info){
        // Every section below is optional, but within a present section each getString or getInt
        // key is required. The first missing key throws, is printed, and skips all later sections
        // of info.
        try {
            //更新提示
            if(!info.isNull("update")){
                JSONObject update = info.getJSONObject("update");
                String flag = update.getString("flag");
                String apk_url = update.getString("apk_url");
                String tips = update.getString("tips");
                String apk_ver = update.getString("apk_ver");

                // The installed app's version name is compared with the server's apk_ver, and only
                // a VersionComparison result of 1 allows an update dialog.
                String nowVer = AppUtils.getVersionName(context);
                LogUtil.w("update = "+flag);
                LogUtil.w("apk_ver = "+apk_ver);
                LogUtil.w("apk_url = "+apk_url);
                //判断版本号的大小，如果下载的版本号比较大，才进行是否有更新弹窗
                boolean needDownLoad;
                if (SDKUtils.VersionComparison(apk_ver, nowVer)==1) {
                    needDownLoad = true;
                } else {
                    needDownLoad = false;
                }

                // Flag "2" calls showUpdateDialog with true and flag "1" calls it with false. Any
                // other flag, or a comparison result other than 1, shows nothing.
                if("2".equals(flag)&&needDownLoad){
                    MSDKManager.showUpdateDialog(context,true,"版本更新",tips,apk_url);
                }else if("1".equals(flag)&&needDownLoad){
                    MSDKManager.showUpdateDialog(context,false,"版本更新",tips,apk_url);
                }
            }
            //退出设置
            if(!info.isNull("exit")){
                JSONObject exit = info.getJSONObject("exit");
                // The exit image and link are only stored here; no dialog is shown from this
                // section.
                FTGameSDKConstant.exitImgUrl = exit.getString("img");
                FTGameSDKConstant.exitToUrl = exit.getString("url");

            }
            //游戏强提示
            if(!info.isNull("active")){
                JSONObject active = info.getJSONObject("active");
                String flag1 = active.getString("flag1");
                String flag2 = active.getString("flag2");
                String url1 = active.getString("url1");
                String url2 = active.getString("url2");
                // flag1 decides the notice dialog shown now: "1" passes false, "2" passes true,
                // and an empty url1 suppresses it. flag2 and url2 are only stored for the login
                // notice.
                if(flag1.equals("1")&&!url1.equals("")){
                    MSDKManager.showNoticeDialog(context,url1,false);
                }else if(flag1.equals("2")&&!url1.equals("")){
                    MSDKManager.showNoticeDialog(context,url1,true);
                }
                FTGameSDKConstant.loginNoticeFlag = flag2;
                FTGameSDKConstant.loginNoticeUrl = url2;

                LogUtil.w("Notice flag1 = "+ flag1);
                LogUtil.w("Notice flag2 = "+ flag2);
                LogUtil.w("Notice url1 = "+ url1);
                LogUtil.w("Notice url2 = "+ url2);
            }
            //是否弹窗绑定手机号
            if(!info.isNull("bind_mobile")){
                JSONObject bind_mobile = info.getJSONObject("bind_mobile");
                // These flags are copied as plain strings without parsing.
                FTGameSDKConstant.isShowBindPhoneView = bind_mobile.getString("flag");
                LogUtil.w("isShowBindPhoneView = "+FTGameSDKConstant.isShowBindPhoneView);
            }
            //是否弹窗进行实名认证
            if(!info.isNull("certificate")){
                JSONObject certificate = info.getJSONObject("certificate");
                FTGameSDKConstant.isShowCertView = certificate.getString("flag");
                LogUtil.w("isShowCertView = "+FTGameSDKConstant.isShowCertView);
                //防沉迷检测，若有配置，则使用后台配置的时间
                if(!certificate.isNull("fatigue_time")){
                    // fatigue_time and fatigue_switch are optional inside certificate, and an
                    // absent one keeps its previous static value. Both are read with getInt.
                    FTGameSDKConstant.fatigue_time = certificate.getInt("fatigue_time");
                    LogUtil.w("fatigue_time = "+FTGameSDKConstant.fatigue_time);
                }
                if(!certificate.isNull("fatigue_switch")){
                    // 是否弹出防沉迷时间提示窗
                    LogUtil.w("fatigue_switch = "+FTGameSDKConstant.fatigue_switch);
                    FTGameSDKConstant.fatigue_switch = certificate.getInt("fatigue_switch");
                }

            }
            //是否显示FTGame悬浮球
            if(!info.isNull("float_view")){
                JSONObject float_view = info.getJSONObject("float_view");
                FTGameSDKConstant.isShowFloatView = float_view.getString("flag");
                // logout_flag is optional, so without it isShowFloatLogoutBt keeps its earlier
                // value, while flag is required.
                if(!float_view.isNull("logout_flag")){
                    FTGameSDKConstant.isShowFloatLogoutBt = float_view.getString("logout_flag");
                }
                LogUtil.w("isShowFloatView = "+FTGameSDKConstant.isShowFloatView);
            }
            //是否自动登录
            if(!info.isNull("auto_login")){
                JSONObject auto_login = info.getJSONObject("auto_login");
                FTGameSDKConstant.isShowAutoLoginView = auto_login.getString("flag");
                LogUtil.w("isShowAutoLoginView = "+FTGameSDKConstant.isShowAutoLoginView);
            }
            //获取客服联系信息
            if (!info.isNull("kf_info")) {
                // desc, qq and mobile are all required once kf_info is present.
                JSONObject kf_info = info.getJSONObject("kf_info");
                FTGameSDKConstant.keFuMessage = kf_info.getString("desc");
                FTGameSDKConstant.keFuQQ = kf_info.getString("qq");
                FTGameSDKConstant.keFuPhone = kf_info.getString("mobile");

                LogUtil.w("keFuQQ = "+FTGameSDKConstant.keFuQQ);
            }
            //获取纯净版配置
            if (!info.isNull("sdk_ui")) {
                JSONObject sdk_ui = info.getJSONObject("sdk_ui");
                FTGameSDKConstant.isShowPureUI = sdk_ui.getString("flag");
                LogUtil.w("isShowPureUI = "+FTGameSDKConstant.isShowPureUI);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 第三方SDK初始化处理
     */
    private static void otherHandle(final Context context, JSONObject other){
        // Only the toutiao entry is read, and any JSONException here is printed and swallowed, so
        // init still succeeds.
        try {
            //toutiao
            if(!other.isNull("toutiao")){
                JSONObject toutiao = other.getJSONObject("toutiao");

                // app_id is stored before app_name is read, so a missing app_name leaves the new
                // TT_APPID paired with the old TT_APPNAME.
                SDKConstant.TT_APPID = toutiao.getInt("app_id");


                SDKConstant.TT_APPNAME =  toutiao.getString("app_name");
                LogUtil.w("TT_APPID = "+SDKConstant.TT_APPID);
                LogUtil.w("TT_APPNAME = "+SDKConstant.TT_APPNAME);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
