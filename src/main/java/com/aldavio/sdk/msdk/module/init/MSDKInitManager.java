/*
 * Entry point for SDK initialization, held as a single lazily created instance. init sends the
 * device-init request through HttpManager and hands the response to InitHandle, which reports back
 * through the listener. getGameConfig fills the cached MAC and IMEI and loads the asset game
 * config. getMultiConfig builds the InitParams that choose the platform and set the global log
 * switch.
 */
package com.aldavio.sdk.msdk.module.init;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.aldavio.sdk.gamesdk.debug.DebugConstant;
import com.aldavio.sdk.http.api.HttpManager;
import com.aldavio.sdk.http.api.ResponseData;
import com.aldavio.sdk.http.api.client.FTHttpClient;
import com.aldavio.sdk.msdk.api.callback.SIMResultListener;
import com.aldavio.sdk.msdk.model.SDKConstant;
import com.aldavio.sdk.msdk.model.init.InitParams;
import com.aldavio.sdk.msdk.model.init.SDKDataConfig;
import com.aldavio.sdk.msdk.model.login.LoginDataConfig;
import com.aldavio.sdk.msdk.utils.LogUtil;
import com.aldavio.sdk.msdk.utils.SDKUtils;
import com.aldavio.sdk.msdk.utils.ZipString;
import com.aldavio.sdk.msdk.utils.app.DeviceUtils;

public class MSDKInitManager {

    public static String debug4cp;
    /**
     * volatile, together with the second null check inside synchronized(lock), makes getInstance
     * publish one fully built instance to every thread.
     */
    private static volatile MSDKInitManager instance = null;

    private HttpManager httpManager;
    private GetGameConfig gameConfig = null;

    private int devInitTime = 1;

    private String sdkversion;

    public static boolean isLoad = true;

    public static byte[] lock = new byte[0];

    public static MSDKInitManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new MSDKInitManager();
                }
            }
        }
        return instance;
    }

    /**
     * Clears the stored login token and creates a new HttpManager on every call. A null or empty
     * appkey only shows a toast and the listener is never called; otherwise the key is stored
     * through ZipString.json2ZipString before the request is sent.
     */
    public void init(final Context context, String appkey, final SIMResultListener listener) {

        LoginDataConfig.setLoginToken(context, "");
        httpManager = new HttpManager(context);

        if(appkey != null && !"".equals(appkey)){
            SDKDataConfig.putAppKey(context, ZipString.json2ZipString(appkey));
            httpManager.initReauest(new FTHttpClient.OpenCallBack() {
                @Override
                public void onSuccess(ResponseData data) {
                    InitHandle.handleInitRsp(context,data,listener);
                    // handleInitRsp already reports both outcomes to the listener; checkHoliday
                    // runs afterwards and only for code 200.
                    if(data.getCode() == 200){
                        checkHoliday();
                    }

                }

                @Override
                public void onFail(int code, String msg) {
                    listener.onFail(203, msg);//服务器请求失败
                }
            });
        }else{
            Toast.makeText(context,"appkey为空", Toast.LENGTH_LONG).show();
        }
    }

    public GetGameConfig getGameConfig(Context context, SIMResultListener initCallback) {
        //增加mac地址和imei的获取
        String mac = SDKDataConfig.getDeviceMac(context);
        // MAC and IMEI are looked up through DeviceUtils only when no value is cached, so later
        // calls reuse the stored ones.
        String imei = SDKDataConfig.getDeviceIMEI(context);
        /*如果mac为空*/
        if(TextUtils.isEmpty(mac)){
            /*获取mac地址并保存在本地*/
            SDKDataConfig.putDeviceMac(context,new DeviceUtils(context).getMac());
        }
        /*如果imei为空*/
        if(TextUtils.isEmpty(imei)){

            /*获取imei并保存在本地*/
            SDKDataConfig.putDeviceIMEI(context,new DeviceUtils(context).getImei());
        }
        LogUtil.noDebug("mac="+SDKDataConfig.getDeviceMac(context)+", imei="+SDKDataConfig.getDeviceIMEI(context));

        // Constructing GetGameConfig parses and saves the config at once. On failure it calls
        // initCallback.onFail, yet the object is still returned here with its defaults.
        gameConfig = new GetGameConfig(context, initCallback);

        return gameConfig;
    }

    public InitParams getMultiConfig(Context context, InitParams initparams, String appkey) {
        InitParams multiParams = InitParams.inflactBean(context, SDKUtils.readPropertites(context,SDKConstant.MULTI_CONFIG_FILE));
        // With no usable properties file, falls back to the platform SDK with no splash and the
        // platform exit enabled.
        if(multiParams == null){
            multiParams = new InitParams();
            multiParams.setUsesdk(SDKConstant.FT_GAME_PLATFORM);
            multiParams.setIsSplashShow(0);
            multiParams.setUsePlatformExit(1);
        }
        // For the platform SDK, the appkey and appid are replaced by the passed appkey and the app
        // id stored in SDKDataConfig.
        if(multiParams.getUsesdk()== SDKConstant.FT_GAME_PLATFORM){
            multiParams.setAppkey(appkey);
            multiParams.setAppid(SDKDataConfig.getAppID(context));
        }

        // debug == 1 turns logging on for the whole SDK through the static LogUtil.isShowLog, and
        // any other value turns it off.
        if(multiParams.getDebug() == 1){
            LogUtil.isShowLog = true;
        }else{
            LogUtil.isShowLog  = false;
        }

        DebugConstant.cpInputAppId = multiParams.getAppid();
        DebugConstant.cpInputAppKey = appkey;

        return multiParams;
    }

    private void checkHoliday() {

    }

    public void checkSDKVersion(Context context) {

    }
}
