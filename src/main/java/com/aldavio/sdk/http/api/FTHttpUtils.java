/*
 * Builds request parameters and signs them for the SDK's HTTP calls, and reads server replies.
 * addCommonParams adds app, device and time fields to a map and signs it with getSignature.
 * buildPayParams and buildUinfoUrl use it and then URL-encode the map into a page address.
 * responseData turns a JSON reply into a ResponseData holding code, msg and data.
 */
package com.aldavio.sdk.http.api;

import android.content.Context;
import android.os.Build;

import com.aldavio.sdk.msdk.model.init.SDKDataConfig;
import com.aldavio.sdk.msdk.model.login.LoginDataConfig;
import com.aldavio.sdk.msdk.model.pay.MPayInfo;
import com.aldavio.sdk.msdk.utils.ChannelUtils;
import com.aldavio.sdk.msdk.utils.LogUtil;
import com.aldavio.sdk.msdk.utils.NetworkUtils;
import com.aldavio.sdk.msdk.utils.SDKUtils;
import com.aldavio.sdk.msdk.utils.app.AppUtils;
import com.aldavio.sdk.msdk.utils.app.PhoneUtils;

import java.io.IOException;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FTHttpUtils {


    /**
     * 公共参数如下
     * 通过使用
     * addCommonParams方法把一系列参数添加到MAP里面去
     *
     */
    public static HashMap<String, String> addCommonParams(Context context, HashMap<String, String> paramsMap) throws IOException {
        // The map passed in is filled and returned as the same object, and keys of the same name
        // are overwritten. tm is in whole seconds; for example, 1700000000123 ms gives
        // "1700000000".
        paramsMap.put("tm",(System.currentTimeMillis()/1000)+"");
        //应用ID与渠道ID
        paramsMap.put("appid", SDKDataConfig.getAppID(context));
        paramsMap.put("cchid", SDKDataConfig.getCCHID(context));
        //媒介ID
        paramsMap.put("mdid", ChannelUtils.getChannelSdk(context));
        paramsMap.put("dev_id",new SDKUtils(context).getDev());
        paramsMap.put("sdk_ver","2.0.0");
        paramsMap.put("app_ver", AppUtils.getVersionName(context));
        paramsMap.put("app_verno",AppUtils.getVersionCode(context)+"");

        paramsMap.put("pkg_name",context.getPackageName());
        paramsMap.put("app_dev", AppUtils.getAppDeviceId(context));

        paramsMap.put("dev_brand", PhoneUtils.getDiviceBrand());
        paramsMap.put("dev_model", PhoneUtils.getDeviceModel());

        paramsMap.put("net",NetworkUtils.getCurrentNetworkType(context));
        paramsMap.put("os","android");
        paramsMap.put("os_ver",Build.VERSION.SDK_INT+"");
        paramsMap.put("wpi",PhoneUtils.getDisplay(context).x+"");
        paramsMap.put("hpi",PhoneUtils.getDisplay(context).y+"");

        paramsMap.put("az_imei",SDKDataConfig.getDeviceIMEI(context));
        paramsMap.put("mac",SDKDataConfig.getDeviceMac(context));
        // These keys are always empty strings, so getSignature leaves them out.
        paramsMap.put("az_advid","");
        paramsMap.put("az_id","");
        paramsMap.put("ios_idfa","");
        paramsMap.put("ios_idfv","");
        paramsMap.put("user_agent","");
        // The signature is computed last, over every entry already added.
        paramsMap.put("sign",getSignature(paramsMap, context));

        return paramsMap;
    }


    /**
     * 通过将参数以key=value通过“&”连接起来；
     * 连接好的字符串加上一个密钥后，
     * 使用md5进行加密得到sign值。
     */
    public static String getSignature(HashMap<String, String> paramsMap, Context context) throws IOException {

        // The TreeMap sorts keys in String order, so the result does not depend on HashMap order.
        // For example, {b=2, a=1, c=""} gives "a=1&b=2&" before the key is added.
        Set<Map.Entry<String, String>> entries = new TreeMap<String, String>(paramsMap).entrySet();
        StringBuilder sb = new StringBuilder();
        for(Map.Entry<String, String> entry : entries){
            // Entries with null or empty values are left out of the signed text.
            if(entry.getValue() != null && !entry.getValue().equals("") && entry.getValue()!="") {
                sb.append( entry.getKey());
                sb.append( "=");
                sb.append( entry.getValue());
                sb.append( "&" );
            }

        }
        // The secret key follows the last "&" directly.
        sb.append(SDKUtils.getSecretKey(context));
        byte[] message;
        try {
            message = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
        } catch (GeneralSecurityException e) {
            // A missing MD5 provider is wrapped as IOException; an unknown encoding name is
            // already an IOException.
            throw new IOException(e);
        }
        StringBuilder hexString = new StringBuilder();
        for (int i = 0; i < message.length; i++) {
            // Masking with 0xFF maps each byte to 0–255: byte -1 gives "ff", and byte 10 gives
            // "a", which is padded to "0a". The 16-byte digest becomes 32 lowercase hex
            // characters.
            String hex = Integer.toHexString(0xFF & message[i]);
            if (hex.length() == 1) { hexString.append("0"); }
            hexString.append(hex);
        }
        return hexString.toString();
    }


    /**
     * Missing or JSON-null fields fall back to 0 and "". Text that cannot be parsed, or a code
     * that is not a number, makes the method return null.
     */
    public static ResponseData responseData(String response){
        ResponseData responseData  = null;
        try {
            JSONObject jo = new JSONObject(response);

            //code
            int code = 0;
            if(!jo.isNull("code")) {
                code = jo.getInt("code");
            }

            //msg
            String msg = "";
            if(!jo.isNull("msg")) {
                msg = jo.getString("msg");
            }

            //data
            String data = "";
            if(!jo.isNull("data")) {
                data = jo.getString("data");
            }
            responseData = new ResponseData(code, msg, data);
        } catch (JSONException e) {

            e.printStackTrace();
        }
        return responseData;
    }



    /**
     * Gives one key=value pair per line, in the map's own order and without encoding.
     */
    public static String getRequestParamsToString(Map<String, String> params) {
        Set<Map.Entry<String, String>> entries = params.entrySet();
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : entries) {
            sb.append(entry.getKey());
            sb.append("=");
            sb.append(entry.getValue());
            sb.append("\n");
        }
        return sb.toString();
    }

    /**
     * 拼接带订单参数与公共参数的支付页面地址
     */
    public static String buildPayParams(Context context, String domainUrl, MPayInfo payInfo) throws IOException {
        HashMap<String, String> params = new HashMap<String, String>();
        // Joining with "" turns the number fields into strings.
        params.put("order_amt", payInfo.getDmoney()+"");
        params.put("m_order_no", payInfo.getMoid());
        params.put("product_name", payInfo.getProductName());
        params.put("ext", payInfo.getExt());
        params.put("product_id",payInfo.getProductId()+"");
        params.put("product_amount",payInfo.getProductNum()+"");
        params.put("product_desc",payInfo.getProductDesc());
        params.put("access_token", LoginDataConfig.getLoginToken(context));
        //添加公共参数
        params = FTHttpUtils.addCommonParams(context, params);
        String paramsStr = buildUrlParams(params);
        String url="";
        // If the base already holds a query, the parameters join it with "&"; otherwise "?" starts
        // the query.
        if(domainUrl.contains("?")){
           url = domainUrl + "&"+ paramsStr;
        }else {
            url = domainUrl + "?"+ paramsStr;
        }
        // Only the base address is logged, not the parameters with the token.
        LogUtil.w("支付页面请求参数----->"+domainUrl);
        return url;
    }

    public static String buildUinfoUrl(Context context, String domainUrl) throws IOException {
        HashMap<String, String> params = new HashMap<String, String>();

        // Signed in the same way as the payment URL: common parameters first, then encoding and
        // joining to the base.
        params.put("access_token", LoginDataConfig.getLoginToken(context));
        params.put("device_id", new SDKUtils(context).getDev());
        //添加公共参数
        params = FTHttpUtils.addCommonParams(context, params);
        String paramsStr = buildUrlParams(params);
        String url="";
        if(domainUrl.contains("?")){
            url = domainUrl + "&"+ paramsStr;
        }else {
            url = domainUrl + "?"+ paramsStr;
        }
        LogUtil.w("用户信息页面请求参数----->"+domainUrl);
        return url;
    }

    /**
     * A null map gives null. An empty map gives an empty string, where lastIndexOf returns -1, so
     * substring throws StringIndexOutOfBoundsException. Pairs come out in HashMap order.
     */
    public static String buildUrlParams(HashMap<String, String> params) throws IOException {
        String buildStr = null;
        if (params != null) {
            StringBuilder metaData = new StringBuilder();
            for (Map.Entry<String,String> val: params.entrySet()) {
                //键值做URL编码，空格、&和中文不会拆开参数
                metaData.append(URLEncoder.encode(val.getKey(), "UTF-8") + "=" + URLEncoder.encode(String.valueOf(val.getValue()), "UTF-8") + "&");
            }
            String baseStr = metaData.toString();
            // Drops the trailing "&", so "a=1&b=2&" becomes "a=1&b=2".
            buildStr = baseStr.substring(0, baseStr.lastIndexOf("&"));
        }
        return buildStr;
    }
}
