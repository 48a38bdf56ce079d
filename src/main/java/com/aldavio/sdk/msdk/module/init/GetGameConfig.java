/*
 * Reads the game's app id, channel number and mdid from an XML file in the app's assets and stores
 * all three through SDKDataConfig. The constructor parses first and saves second, so getLocalRefer
 * still sees the mdid stored by the previous run before saveConfigValue overwrites it. A failure
 * to open or parse the file is reported through the listener with code 10001, and the saving step
 * still runs with the defaults or with whatever values were read before the failure.
 */
package com.aldavio.sdk.msdk.module.init;

import android.content.Context;
import android.content.res.AssetManager;

import com.aldavio.sdk.msdk.api.callback.SIMResultListener;
import com.aldavio.sdk.msdk.model.SDKConstant;
import com.aldavio.sdk.msdk.model.init.SDKDataConfig;
import com.aldavio.sdk.msdk.utils.LogUtil;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class GetGameConfig {

    private Context context;
    private SIMResultListener initCallback;
    /**
     * These three fields start with defaults, and each matching XML tag overwrites its field;
     * whatever they hold when parsing stops is what gets saved.
     */
    private String appid = "1000001";        //游戏的appid
    private String cchid = "1";        //渠道号
    private String mdid = "";        //适配码 字符串需要保存到本地，若为sy00000_1,则判断本地策划配置是否为空，或者本地是否是上次初始化的前的值

    /**
     * Placeholder mdid; when the XML carries exactly this value, getLocalRefer returns the locally
     * stored mdid in its place.
     */
    private final String CONFIG_MDID_CONTENT = "sy00000_1";        //默认的适配码

    public GetGameConfig(Context context, SIMResultListener initCallback) {
        this.context = context;
        this.initCallback = initCallback;
        getGameInfo();
        saveConfigValue();
    }

    private void saveConfigValue() {
        // 将渠道号，appid，mdid存在本地
        SDKDataConfig.putAppId(context, appid);
        SDKDataConfig.putCCHID(context, cchid);
        SDKDataConfig.putMDID(context, mdid);
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getCchid() {
        return cchid;
    }

    public void setCchid(String cchid) {
        this.cchid = cchid;
    }

    public String getMdid() {
        return mdid;
    }

    public void setMdid(String mdid) {
        this.mdid = mdid;
    }

    private void getGameInfo() {
        AssetManager assetManager = context.getAssets();
        if (assetManager == null) {
            LogUtil.e("Activity参数不能为空");
            if (initCallback != null) {
                initCallback.onFail(10001, "Activity参数不能为空");
            }
            return ;
        }

        // try-with-resources closes the asset stream on every path, including the early return and
        // the catch.
        try (InputStream in = assetManager.open(SDKConstant.FT_GAME_CONFIG)) {
            if (in == null) {
                LogUtil.e("SIMgame_config.xml文件不存在");
                if (initCallback != null) {
                    initCallback.onFail(10001, "SIMgame_config.xml文件不存在");
                }
                return ;
            }
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(in, "utf-8");

            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT: {
                        break;
                    }
                    case XmlPullParser.START_TAG: {
                        // Tag names are matched exactly and all other tags are skipped. nextText
                        // reads the element's text and leaves the parser on its end tag, and the
                        // next() call at the bottom of the loop then moves past that tag.
                        if (parser.getName().equals("appid")) {
                            setAppid(parser.nextText().trim());
                        }
                        if (parser.getName().equals("cchid")) {
                            setCchid(parser.nextText().trim());
                        }
                        if (parser.getName().equals("mdid")) {
                            // The trimmed XML value passes through getLocalRefer, which may
                            // replace it with the value stored on the device.
                            setMdid(getLocalRefer(context, parser.nextText().trim())); //获取对应的渠道号

                        }
                        break;
                    }
                }
                eventType = parser.next();


            }
        } catch (Exception e) {
            LogUtil.e(e.getLocalizedMessage());
            LogUtil.e("SIMgame_config.xml文件配置错误");
            if (initCallback != null) {
                initCallback.onFail(10001,
                        "SIMgame_config.xml文件配置错误");
            }
           return ;
        }
    }

    @Override
    public String toString() {

        return "appid:" + appid + " | " + "cchid:" + cchid
                + " | " + "mdid:" + mdid;
    }

    /**
     * 获取渠道号
     * @param context
     * @return
     */
    public String getLocalRefer(Context context, String mdid) {
        // Example: with XML mdid "sy00000_1" and "abc" stored, both inner branches return the
        // stored "abc". Any other XML value, such as "sy123", is returned unchanged.
        String channelIdInLocalSP = SDKDataConfig.getMDID(context);
        if (mdid.equals(CONFIG_MDID_CONTENT)) { //若mdid=sy00000_1，则判断本地是否有渠道号
            if ("".equals(channelIdInLocalSP) || CONFIG_MDID_CONTENT.equals(channelIdInLocalSP)) {
                //   本地没有渠道号或仍为默认值，则使用本地保存的值
                return channelIdInLocalSP;
            } else {
                return SDKDataConfig.getMDID(context);
            }
        } else {
            return mdid;
        }
    }

}
