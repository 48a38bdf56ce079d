/*
 * Builds form parameters for the SDK's server endpoints, such as init, login and registration,
 * phone codes, real-name checks, payment, device activation and reporting, and sends each one
 * through a shared HttpManager instance. Most builders put their own fields in a HashMap and pass
 * it through addCommonParams, which hands it to FTHttpUtils. fatigueOnlineInfo and orderQuery
 * instead add tm, appid, cchid, mdid and a sign themselves. Every public call ends in reauset,
 * which checks the network, may show a single shared ProgressDialog tracked by loadingCount, and
 * posts through the FTHttpClient singleton. The caller's callback then gets the result.
 */
package com.aldavio.sdk.http.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.aldavio.sdk.gamesdk.model.FTGameSDKConstant;
import com.aldavio.sdk.http.api.client.FTHttpClient;
import com.aldavio.sdk.msdk.model.SDKConstant;
import com.aldavio.sdk.msdk.model.init.SDKDataConfig;
import com.aldavio.sdk.msdk.model.login.LoginDataConfig;
import com.aldavio.sdk.msdk.model.pay.MPayInfo;
import com.aldavio.sdk.msdk.utils.ChannelUtils;
import com.aldavio.sdk.msdk.utils.LogUtil;
import com.aldavio.sdk.msdk.utils.ProgressDialog;
import com.aldavio.sdk.msdk.utils.SDKUtils;
import com.aldavio.sdk.msdk.utils.ToastUtils;
import com.aldavio.sdk.msdk.utils.app.AppUtils;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求数据模块
 */

public class HttpManager {

    /**
     * Context used for the network check, toasts, the dialog, stored config lookups and
     * FTHttpClient.getInstance, so it must stay valid for as long as requests can return.
     */
    private Context mContext;
    /**
     * Used only to encode the JSON credential blob put in the uinfo field.
     */
    private SDKUtils sdkUtils;
    /**
     * Created lazily by the first request that asks for a loading view, then reused by every later
     * one, so several requests share one dialog.
     */
    private ProgressDialog dialog;//进度条对话框
    /**
     * Incremented in reauset just before the dialog is shown and decremented in that request's
     * callback. The dialog closes only when it drops back to zero.
     */
    private int loadingCount;//显示加载框且未返回的请求数

    /**
     * Each HttpManager gets its own SDKUtils bound to the same context; the dialog is not created
     * here.
     */
    public HttpManager(Context context) {
        this.mContext = context;
        this.sdkUtils = new SDKUtils(context);
    }


    /**
     * sdk初始化
     */
    public void initReauest(FTHttpClient.OpenCallBack callBack) {
        // No endpoint-specific fields; the request carries only what addCommonParams adds.
        HashMap<String, String> infoMap = new HashMap<>();
        reauset(ApiUrl.SDK_INIT, addCommonParams(mContext, infoMap), callBack, false);

    }

    /**
     * 法定节假日判断
     *
     * @param callBack
     */
    public void checkIsHoliday(FTHttpClient.OpenCallBack callBack) {
        // Like initReauest, this sends only the common parameters.
        HashMap<String, String> infoMap = new HashMap<>();
        reauset(ApiUrl.FTSDK_IS_HOLIDAY, addCommonParams(mContext, infoMap), callBack, false);

    }

    /**
     * 实名信息查询
     *
     * @param callBack 回调
     */
    public void identityInfo(FTHttpClient.OpenCallBack callBack) {
        HashMap<String, String> infoMap = new HashMap<>();
        // The token is read from LoginDataConfig when the call is made, so it reflects whatever
        // login data is stored at that moment.
        infoMap.put("access_token", LoginDataConfig.getLoginToken(mContext));
        reauset(ApiUrl.FTSDK_IDENTITU_INFO, addCommonParams(mContext, infoMap), callBack, false);

    }

    /*游戏健康度查询*/
    public void fatigueOnlineInfo(FTHttpClient.OpenCallBack callBack) {
        HashMap<String, String> infoMap = new HashMap<>();
        // Seconds, not milliseconds: for example 12345678 ms becomes the string "12345".
        infoMap.put("tm", System.currentTimeMillis() / 1000 + "");
        infoMap.put("appid", SDKDataConfig.getAppID(mContext));
        infoMap.put("cchid", SDKDataConfig.getCCHID(mContext));
        infoMap.put("mdid", ChannelUtils.getChannelSdk(mContext));
        infoMap.put("access_token", LoginDataConfig.getLoginToken(mContext));
        try {
            // The signature is computed from the entries present at this point, so any new field
            // must be put above this line. If getSignature throws IOException, the stack trace is
            // printed and the request goes out with no sign key.
            infoMap.put("sign", FTHttpUtils.getSignature(infoMap, mContext));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The map goes straight to reauset without addCommonParams, because the common fields and
        // signature were built by hand above.
        reauset(ApiUrl.FTSDK_fatigue_online, infoMap, callBack, false);
    }

    /**
     * 进行支付额度校验
     *
     * @param info
     */
    public void checkPay(MPayInfo info, FTHttpClient.OpenCallBack callBack) {
        HashMap<String, String> infoMap = new HashMap<>();
        // The amount is sent as its string form; the server checks it against the stored login
        // token.
        infoMap.put("pay_amount", info.getDmoney() + "");
        infoMap.put("access_token", LoginDataConfig.getLoginToken(mContext));
        reauset(ApiUrl.FTSDK_PAY_FATIGUE, addCommonParams(mContext, infoMap), callBack, false);
    }

    /**
     * 订单查询接口
     *
     * @param info
     */
    public void orderQuery(MPayInfo info, FTHttpClient.OpenCallBack callBack) {
        HashMap<String, String> infoMap = new HashMap<>();
        infoMap.put("tm", System.currentTimeMillis() / 1000 + "");
        infoMap.put("appid", SDKDataConfig.getAppID(mContext));
        infoMap.put("cchid", SDKDataConfig.getCCHID(mContext));
        infoMap.put("mdid", ChannelUtils.getChannelSdk(mContext));
        // Only the order number from MPayInfo is used. tm, appid, cchid, mdid and sign follow the
        // same hand-built scheme as fatigueOnlineInfo.
        infoMap.put("m_order_no", info.getMoid());
        try {
            infoMap.put("sign", FTHttpUtils.getSignature(infoMap, mContext));
        } catch (IOException e) {
            e.printStackTrace();
        }
        reauset(ApiUrl.FTSDK_PAY_QUERY, infoMap, callBack, false);
    }


    /**
     * 登陆
     *
     * @param userName
     * @param passWord
     * @param callBack 成功失败的回调接口
     */
    public void loginReauest(String userName, String passWord, FTHttpClient.OpenCallBack callBack, boolean isShow) {
        HashMap<String, String> infoMap = new HashMap<>();
        // Name and password travel as one JSON object, encoded by SDKUtils.encodeSpecial, in the
        // single uinfo field rather than as separate parameters.
        JSONObject jobject = new JSONObject();
        try {
            jobject.put("vname", userName);
            jobject.put("pwd", passWord);
            // If JSONException is thrown, uinfo is never put and the request is still sent without
            // it.
            infoMap.put("uinfo", sdkUtils.encodeSpecial(jobject.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // isShow is passed through, so the caller decides whether the loading dialog appears.
        reauset(ApiUrl.FTSDK_LOGIN, addCommonParams(mContext, infoMap), callBack, isShow);
    }

    /**
     * 注册账号
     *
     * @param userName
     * @param passWord
     * @param callBack 成功失败的回调接口
     */
    public void regAccountReauest(String userName, String passWord, FTHttpClient.OpenCallBack callBack) {
        HashMap<String, String> infoMap = new HashMap<>();
        JSONObject jobject = new JSONObject();
        try {
            jobject.put("vname", userName);
            jobject.put("pwd", passWord);
            infoMap.put("uinfo", sdkUtils.encodeSpecial(jobject.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Registration always requests the loading dialog.
        reauset(ApiUrl.FTSDK_ACCOUNT_REG, addCommonParams(mContext, infoMap), callBack, true);
    }

    /**
     * 免注册登陆，调创建账号接口
     *
     * @param callBack 成功失败的回调接口
     */
    public void getAccount(FTHttpClient.OpenCallBack callBack) {
        HashMap<String, String> infoMap = new HashMap<>();
        // No credentials are sent; the server creates the account. The loading dialog is always
        // shown.
        reauset(ApiUrl.FTSDK_CREATE_ACCOUNT_LOGIN, addCommonParams(mContext, infoMap), callBack, true);

    }

    /**
     * 获取手机验证码
     *
     * @param accountNum  手机号
     * @param vcode_type 验证码类型
     * @param callBack    成功失败的回调接口
     */
    public void getVCodeReauest(String accountNum, String vcode_type, FTHttpClient.OpenCallBack callBack) {
        HashMap<String, String> infoMap = new HashMap<>();
        infoMap.put("mobile", accountNum);
        infoMap.put("vcode_type", vcode_type);
        // The same fixed vcode_id is also sent by phoneRegReauest, findPasswordReauest and
        // bindPhoneReauest.
        infoMap.put("vcode_id", "100");
        reauset(ApiUrl.FTSDK_GET_PHONE_VCODE, addCommonParams(mContext, infoMap), callBack, false);
    }

    /**
     * 手机注册
     *
     * @param userName
     * @param vcode    验证码
     * @param pwd      密码
     * @param callBack 成功失败的回调接口
     */
    public void phoneRegReauest(String userName, String vcode, String pwd, FTHttpClient.OpenCallBack callBack) {
        HashMap<String, String> infoMap = new HashMap<>();
        JSONObject jobject = new JSONObject();
        try {
            jobject.put("vname", userName);
            jobject.put("pwd", pwd);
            // Credentials are packed into uinfo as in loginReauest, while the verification code
            // goes as plain fields next to it.
            infoMap.put("uinfo", sdkUtils.encodeSpecial(jobject.toString()));
            infoMap.put("vcode", vcode);
            infoMap.put("vcode_id", "100");
            // The vcode_type constant must match the one used when the code was requested through
            // getVCodeReauest for this flow.
            infoMap.put("vcode_type", SDKConstant.REG_PHONE_VCODE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        reauset(ApiUrl.FTSDK_PHONE_REG, addCommonParams(mContext, infoMap), callBack, true);
    }

    /**
     * 手机重置密码
     *
     * @param userName
     * @param vcode    验证码
     * @param pwd      密码
     * @param callBack 成功失败的回调接口
     */
    public void findPasswordReauest(String userName, String vcode, String pwd, FTHttpClient.OpenCallBack callBack) {
        HashMap<String, String> infoMap = new HashMap<>();
        JSONObject jobject = new JSONObject();
        try {
            jobject.put("vname", userName);
            jobject.put("pwd", pwd);
            infoMap.put("uinfo", sdkUtils.encodeSpecial(jobject.toString()));
            infoMap.put("vcode", vcode);
            infoMap.put("vcode_id", "100");
            // Same layout as phoneRegReauest, but with the password-reset code type and endpoint.
            infoMap.put("vcode_type", SDKConstant.FIND_PWD_VCODE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        reauset(ApiUrl.FTSDK_FIND_PASSWORD, addCommonParams(mContext, infoMap), callBack, true);
    }

    /**
     * 手机绑定
     *
     * @param accountNum
     * @param vcode      验证码
     * @param callBack   成功失败的回调接口
     */
    public void bindPhoneReauest(String accountNum, String vcode, FTHttpClient.OpenCallBack callBack, boolean isShow) {
        HashMap<String, String> infoMap = new HashMap<>();
        infoMap.put("mobile", accountNum);
        infoMap.put("vcode", vcode);
        infoMap.put("vcode_id", "100");
        infoMap.put("vcode_type", SDKConstant.BIND_PHONE_VCODE);
        // Binding is tied to the logged-in account through the stored token; isShow controls the
        // dialog.
        infoMap.put("access_token", LoginDataConfig.getLoginToken(mContext));
        reauset(ApiUrl.FTSDK_BIND_PHONE, addCommonParams(mContext, infoMap), callBack, isShow);
    }

    /**
     * 实名认证
     *
     * @param idNum
     * @param realName
     * @param callBack 成功失败的回调接口
     */
    public void certificateReauest(String idNum, String realName, FTHttpClient.OpenCallBack callBack, boolean isShow) {
        HashMap<String, String> infoMap = new HashMap<>();
        infoMap.put("id_num", idNum);
        infoMap.put("rname", realName);
        infoMap.put("access_token", LoginDataConfig.getLoginToken(mContext));
        // ID number and real name are sent as plain fields together with the stored login token.
        reauset(ApiUrl.FTSDK_PERSONAL_CERT, addCommonParams(mContext, infoMap), callBack, isShow);
    }

    /**
     * 同步订单号 - 创建订单
     *
     * @param info
     * @param imei
     * @param callBack 成功失败的回调接口
     */
    public void payOrderReauest(MPayInfo info, String imei, FTHttpClient.OpenCallBack callBack) {
        HashMap<String, String> infoMap = new HashMap<>();
        String roleName = info.getDrname();
        String serverName = info.getDsname();
        String productName = info.getProductName();
        String productDesc = info.getProductDesc();
        String partyName = info.getPartyName();

        // Only these five text fields are checked: null or empty becomes "", and anything else is
        // trimmed, so "  Hero " is sent as "Hero". The other values from info are put unchanged.
        String _roleName = TextUtils.isEmpty(roleName) ? "" : info.getDrname().trim();
        String _serverName = TextUtils.isEmpty(serverName) ? "" : info.getDsname().trim();
        String _productName = TextUtils.isEmpty(productName) ? "" : info.getProductName().trim();
        String _productDesc = TextUtils.isEmpty(productDesc) ? "" : info.getProductDesc().trim();
        String _partyName = TextUtils.isEmpty(partyName) ? "" : info.getPartyName().trim();

        // Numeric getters are turned into strings by concatenating them with "".
        infoMap.put("order_amt", info.getDmoney() + "");
        infoMap.put("cp_order_no", info.getDoid());
        infoMap.put("role_id", info.getDrid());
        infoMap.put("role_name", _roleName);
        infoMap.put("role_level", info.getDrlevel() + "");
        infoMap.put("server_id", info.getDsid() + "");
        infoMap.put("server_name", _serverName);
        infoMap.put("product_name", _productName);
        infoMap.put("cp_ext", info.getDext());
        // The imei argument is sent under the generic key ext, next to the game's own cp_ext.
        infoMap.put("ext", imei);
        infoMap.put("role_type", info.getRoleType());
        infoMap.put("role_gender", info.getRoleGender());
        infoMap.put("sociaty_id", info.getPartyId() + "");
        infoMap.put("sociaty_name", _partyName);
        infoMap.put("sociaty_rank", info.getPartyRank());
        infoMap.put("product_id", info.getProductId() + "");
        infoMap.put("product_amount", info.getProductNum() + "");
        infoMap.put("product_desc", _productDesc);
        // Unlike the other authenticated calls, the token comes from the MPayInfo object, not from
        // LoginDataConfig.
        infoMap.put("access_token", info.getAccess_token());

        reauset(ApiUrl.SDK_PAY_ORDER, addCommonParams(mContext, infoMap), callBack, false);
    }

    /**
     * sdk设备激活
     *
     * @param callBack
     */
    public void deviceInitReauest(FTHttpClient.OpenCallBack callBack) {
        HashMap<String, String> infoMap = new HashMap<>();
        infoMap.put("pkg_name", mContext.getPackageName());
        // The SDK version is hard-coded here and again in sdkErrorLog; both must be changed
        // together.
        infoMap.put("sdk_ver", "2.0.0");
        infoMap.put("mac", SDKDataConfig.getDeviceMac(mContext));
        // Screen width and height from AppUtils, sent as strings.
        infoMap.put("wpi", AppUtils.getWpixels(mContext) + "");
        infoMap.put("hpi", AppUtils.getHpixels(mContext) + "");
        infoMap.put("os", "android");
        infoMap.put("net", AppUtils.getNetType(mContext));
        infoMap.put("dev_brand", AppUtils.getBrand());
        infoMap.put("dev_model", AppUtils.getModel());
        infoMap.put("os_ver", AppUtils.getOSversion());
        infoMap.put("app_dev", AppUtils.getAppDeviceId(mContext));
        reauset(ApiUrl.SDK_DEVICE_INIT, addCommonParams(mContext, infoMap), callBack, false);
    }

    /**
     * 游戏数据上报
     *
     * @param action
     * @param roleInfo 角色信息
     */
    public void roleInfoPost(final String action, final HashMap<String, String> roleInfo) {
        // A fire-and-forget wrapper around roleDataReauest: the result is only logged and failures
        // are ignored.
        roleDataReauest(action, roleInfo, new FTHttpClient.OpenCallBack() {
            @Override
            public void onSuccess(ResponseData data) {
                // Only the response code 200 counts as success; any other code is logged as a
                // failed report, together with the role info.
                if (data.getCode() == 200) {
                    LogUtil.w(action + "上报成功");
                    Log.w("roleInfo", action + "上报成功" + ", info: " + roleInfo.toString());
                } else {
                    Log.w("roleInfo", action + "上报失败" + ", info: " + roleInfo.toString());
                }
            }

            // Transport failures, including the offline case, are dropped silently.
            @Override
            public void onFail(int code, String msg) {

            }
        });
    }

    /**
     * 游戏数据上报
     *
     * @param action   角色行为
     * @param roleInfo 角色信息
     */
    public void roleDataReauest(String action, HashMap<String, String> roleInfo, FTHttpClient.OpenCallBack callBack) {
        HashMap<String, String> dataMap = new HashMap<>();
        dataMap.put("action", action);
        // uinfo here is the stored login blob from LoginDataConfig, not one built from
        // credentials.
        dataMap.put("uinfo", LoginDataConfig.getLoginUinfo(mContext));
        // The role map is turned into one JSON string field rather than merged into the request
        // parameters.
        dataMap.put("role_info", SDKUtils.mapToJson(roleInfo));
        reauset(ApiUrl.SDK_ROLE_INFO, addCommonParams(mContext, dataMap), callBack, false);
    }


    /**
     * sdk用户登陆校验合法性
     *
     * @param cchLoginData token 数据包
     * @param callBack     成功失败的回调接口
     */
    public void mLogin(String cchLoginData, FTHttpClient.OpenCallBack callBack) {
        HashMap<String, String> infoMap = new HashMap<>();
        // The channel login data is passed through unchanged for the server to verify.
        infoMap.put("cch_login_data", cchLoginData);
        reauset(ApiUrl.SDK_LOGIN_VAREFY_TOKEN, addCommonParams(mContext, infoMap), callBack, false);
    }


    /**
     * sdk错误日志上报
     *
     * @param action 错误事件
     * @param msg    错误信息
     */
    public void sdkErrorLogPost(final String action, String msg) {
        // The error report's own result is only logged on code 200; every other outcome is
        // ignored, so a failed error report raises nothing further.
        sdkErrorLog(action, msg, new FTHttpClient.OpenCallBack() {
            @Override
            public void onSuccess(ResponseData data) {
                if (data.getCode() == 200) {
                    LogUtil.w(action + "错误日志上报成功");
                }
            }

            @Override
            public void onFail(int code, String msg) {
            }
        });
    }


    /**
     * sdk错误日志上报
     *
     * @param action 错误事件
     * @param errMsg 错误信息
     */
    public void sdkErrorLog(String action, String errMsg, FTHttpClient.OpenCallBack callBack) {
        HashMap<String, String> infoMap = new HashMap<>();
        infoMap.put("action", action);
        infoMap.put("err_msg", errMsg);
        // The device fields mirror deviceInitReauest so that error reports can be grouped by
        // device and network.
        infoMap.put("sdk_ver", "2.0.0");
        infoMap.put("dev_brand", AppUtils.getBrand());
        infoMap.put("dev_model", AppUtils.getModel());
        infoMap.put("os_ver", AppUtils.getOSversion());
        infoMap.put("os", "android");
        infoMap.put("net", AppUtils.getNetType(mContext));
        reauset(ApiUrl.SDK_ERROR, addCommonParams(mContext, infoMap), callBack, false);
    }

    /**
     * sdk行为上报
     *
     * @param eventId 行为事件
     */
    public void sdkAction(final String eventId) {
        // Same silent pattern as sdkErrorLogPost; the log line also includes the init time that
        // was sent.
        sdkActionReauest(eventId, new FTHttpClient.OpenCallBack() {
            @Override
            public void onSuccess(ResponseData data) {
                if (data.getCode() == 200) {
                    LogUtil.eventLog("action：" + eventId + ",上报成功,initTime = " + FTGameSDKConstant.initSuccessTime);
                }
            }

            @Override
            public void onFail(int code, String msg) {
            }
        });
    }

    /**
     * sdk用户行为上报
     *
     * @param eventId  行为事件
     * @param callBack
     */
    public void sdkActionReauest(String eventId, FTHttpClient.OpenCallBack callBack) {
        HashMap<String, String> infoMap = new HashMap<>();
        infoMap.put("event_id", eventId);
        // The static init time is read when the call is made, so an event sent before it is set
        // carries whatever value the field holds then.
        infoMap.put("init_time", FTGameSDKConstant.initSuccessTime);
        reauset(ApiUrl.SDK_USERDATA_TRACK, addCommonParams(mContext, infoMap), callBack, false);
    }


    /**
     * 发送 post 请求，结果通过 callBack 回传
     *
     * @param url
     * @param infoMap
     * @param callBack
     */
    private void reauset(String url, HashMap<String, String> infoMap, final FTHttpClient.OpenCallBack callBack, final boolean isShowLoading) {

        //需要加载框且尚未创建时才创建
        if (isShowLoading && dialog == null) {
            // The dialog is created before the network check, so an offline call can still create
            // it even though it is not shown.
            dialog = new ProgressDialog(mContext);
        }

        // 如果网络不可用
        if (!AppUtils.isNetworkAvailable(mContext)) {   //  手机没有连网
            // The toast appears before the caller's onFail runs. Returning here skips the dialog
            // and loadingCount, so an offline call leaves the counter unchanged.
            ToastUtils.showToast(mContext, "请检查网络是否链接");
            // When offline, the caller gets onFail with code 203 and the same message.
            callBack.onFail(203, "请检查网络是否链接");
            return;
        }


        //传进来的需要显示加载框的，且加载框不为空，且context不为空则显示加载框
        if (isShowLoading) {
            // The count goes up only when the dialog is really shown; that keeps increments and
            // the decrements in the callbacks balanced.
            if (dialog != null && mContext != null) {
                loadingCount++;
                dialog.show();
            }
        }

        // POST through the FTHttpClient singleton; only the wrapped callback below sees the
        // response.
        FTHttpClient.getInstance(mContext).post(url, infoMap, new FTHttpClient.OpenCallBack() {
            @Override
            public void onSuccess(ResponseData data) {
                // The caller's callback runs before the dialog is closed. Because of
                // short-circuiting, only requests that showed the dialog decrement the counter.
                // For example, with two loading requests the count goes 0 to 1 to 2; the first
                // reply takes it to 1 and the dialog stays, and the second takes it to 0 and it is
                // dismissed.
                callBack.onSuccess(data);

                //如果显示加载框，且已无其他显示加载框的请求未返回，直接关闭
                if (isShowLoading && dialog != null && --loadingCount == 0 && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onFail(int code, String msg) {
                // Failures use the same counting as success, so every request that showed the
                // dialog gives back exactly one decrement.
                callBack.onFail(code, msg);

                //如果显示加载框，且已无其他显示加载框的请求未返回，直接关闭
                if (isShowLoading && dialog != null && --loadingCount == 0 && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }


    /**
     * 发送 get 请求，结果通过 callBack 回传
     *
     * @param url
     * @param infoMap
     * @param callBack
     */
    private void requestOrder(String url, HashMap<String, String> infoMap, final FTHttpClient.OpenCallBack callBack, final boolean isShowLoading) {

        //需要加载框且尚未创建时才创建
        if (isShowLoading && dialog == null) {
            // Same lazy creation and offline handling as reauset, but this GET variant never shows
            // the dialog or touches loadingCount.
            dialog = new ProgressDialog(mContext);
        }

        // 如果网络不可用
        if (!AppUtils.isNetworkAvailable(mContext)) {   //  手机没有连网
            ToastUtils.showToast(mContext, "请检查网络是否链接");
            // As in reauset, an offline call fails with code 203.
            callBack.onFail(203, "请检查网络是否链接");
            return;
        }

        // The isShowLoading flag is also forwarded to FTHttpClient.get, unlike the POST path.
        FTHttpClient.getInstance(mContext).get(url, infoMap, new FTHttpClient.OpenCallBack() {
            @Override
            public void onSuccess(ResponseData data) {
                // The dialog is dismissed whenever it is showing, whether or not other requests
                // that showed it are still pending.
                callBack.onSuccess(data);

                //如果显示加载框，且dialog不为空且在显示，直接关闭
                if (isShowLoading && dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onFail(int code, String msg) {
                callBack.onFail(code, msg);

                //如果显示加载框，且dialog不为空且在显示，直接关闭
                if (isShowLoading && dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }, isShowLoading);
    }

    /**
     * 添加公共参数
     */
    private HashMap<String, String> addCommonParams(Context context, HashMap<String, String> map) {
        // Returns the map built by FTHttpUtils.addCommonParams. If that throws IOException, the
        // trace is printed and null is returned and handed on to reauset.
        HashMap<String, String> mapNew = null;
        try {
            mapNew = FTHttpUtils.addCommonParams(context, map);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return mapNew;
    }


}
