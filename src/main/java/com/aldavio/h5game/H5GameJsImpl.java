/*
 * Bridges the H5 game's JavaScript to the native game SDK for login, payment and role reporting.
 * Each bridge method logs its input, then moves its work onto the UI thread of the Activity that
 * hosts mWebView, since JavaScript bridge calls run off the main thread. Login results flow back
 * into the page by evaluating on_login_success with a JSON object built by makeCallbackParams. The
 * token saved on a successful login is the state shared with pay, which attaches it to each order.
 * isLogin decides whether a later login request switches accounts instead of logging in.
 */
package com.aldavio.h5game;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.aldavio.h5game.utils.LogUtil;
import com.aldavio.sdk.msdk.SIMGameSDK;
import com.aldavio.sdk.msdk.api.callback.SIMResultListener;
import com.aldavio.sdk.msdk.model.SDKConstant;
import com.aldavio.sdk.msdk.model.pay.MPayInfo;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class H5GameJsImpl extends H5GameJsInterface {
    /**
     * Set when an SDK login or account switch succeeds; while true, a new login request from the
     * page calls changeAccount instead of login.
     */
    private boolean isLogin = false;
    /**
     * Login token from the latest successful login or account switch; it stays empty until then,
     * so a payment started before login carries an empty access token.
     */
    private String token = "";

    /**
     * Builds the JSON text handed to on_login_success from the SDK result bundle, mapping
     * login_token to token and copying appid and cchid. A key absent from the bundle yields null,
     * and JSONObject.put with a null value drops the key, so a bundle holding only login_token
     * "abc" gives {"token":"abc"}. The text is spliced straight into a javascript: URL, where it
     * reads as an object literal.
     */
    public static String makeCallbackParams(Bundle data) {
        JSONObject json = new JSONObject();
        try {
            json.put("token", data.getString("login_token"));
            json.put("appid", data.getString("appid"));
            json.put("cchid", data.getString("cchid"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.d("jSONString: " + json.toString());
        return json.toString();
    }

    /**
     * Runs on the UI thread, posted by login, and picks the SDK call from isLogin; both branches
     * record the token on success and report back to the page the same way.
     */
    class LoginRunnable implements Runnable {
        @Override
        public void run() {
            if (isLogin) {
                SIMGameSDK.getInstance().changeAccount(mWebView.getContext(), new SIMResultListener() {
                    @Override
                    public void onSuccess(final Bundle data) {
                        LogUtil.d("h5 changeAccount 成功");
                        isLogin = true;
                        token = data.getString("login_token");
                        // Posting queues the JavaScript call on the WebView's UI thread, whatever
                        // thread the SDK calls back on.
                        mWebView.post(new Runnable() {
                            @Override
                            public void run() {
                                LogUtil.d("js callback params = " + H5GameJsImpl.makeCallbackParams(data));
                                mWebView.loadUrl("javascript:on_login_success(" + H5GameJsImpl.makeCallbackParams(data) + ")");
                            }
                        });
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        // Failure only shows the SDK message as a toast; isLogin and token keep
                        // their earlier values and the page gets no callback.
                        Toast.makeText(H5GameJsImpl.this.mWebView.getContext(), msg, Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                SIMGameSDK.getInstance().login(mWebView.getContext(), new SIMResultListener() {
                    @Override
                    public void onSuccess(final Bundle data) {
                        LogUtil.d("h5 login 成功");
                        isLogin = true;
                        token = data.getString("login_token");
                        mWebView.post(new Runnable() {
                            @Override
                            public void run() {
                                LogUtil.d("js callback params = " + makeCallbackParams(data));
                                mWebView.loadUrl("javascript:on_login_success(" + makeCallbackParams(data) + ")");
                            }
                        });
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        Toast.makeText(mWebView.getContext(), msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    @Override
    @JavascriptInterface
    public void pay(final String payParams) {
        // The cast requires the WebView's context to be an Activity; parsing and the SDK call then
        // happen on that Activity's UI thread.
        LogUtil.d("h5 buy Params = " + payParams);
        ((Activity) mWebView.getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Malformed JSON throws JSONException, caught below to show an error toast.
                    JSONObject payObject = new JSONObject(payParams);
                    MPayInfo info = new MPayInfo();

                    // optString returns an empty string for a missing key, so an absent money
                    // field makes parseFloat throw NumberFormatException, which the same catch
                    // handles; a numeric 6 or a string "6.00" both become 6.0f.
                    info.setDmoney(Float.parseFloat(payObject.optString("money")));
                    info.setDoid(payObject.optString("order_id"));
                    info.setDrid(payObject.optString("role_id"));
                    info.setDrname(payObject.optString("role_name"));
                    // A missing or non-numeric role_level becomes 0 through optInt's default.
                    info.setDrlevel(payObject.optInt("role_level"));
                    info.setDsid(payObject.optString("server_id"));
                    info.setDsname(payObject.optString("server_name"));
                    info.setProductName(payObject.optString("product_name"));
                    info.setPartyName(payObject.optString("party_name"));
                    info.setProductId(payObject.optString("product_id"));
                    info.setProductDesc(payObject.optString("product_desc"));
                    info.setDext(payObject.optString("dext"));

                    // Fields the page never supplies are filled with fixed placeholders, and every
                    // order is for a quantity of 1.
                    info.setRoleType("无");
                    info.setRoleGender("无");
                    info.setPartyId("0");
                    info.setPartyRank("0");
                    info.setProductNum(1);
                    // Attaches the token saved by the last successful login, or the initial empty
                    // string if there was none.
                    info.setAccess_token(token);


                    SIMGameSDK.getInstance().pay(
                            H5GameJsImpl.this.mWebView.getContext(),
                            info,
                            new SIMResultListener() {
                                @Override
                                public void onSuccess(Bundle data) {

                                }

                                @Override
                                public void onFail(int code, String msg) {

                                }
                            });
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                    // Bad input ends here with a toast; the SDK pay call is not reached.
                    Toast.makeText(mWebView.getContext(), "支付参数错误", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    @JavascriptInterface
    public void login() {
        // Login and account switching both go through LoginRunnable on the UI thread, chosen by
        // isLogin.
        LogUtil.d("h5 login start");
        ((Activity) this.mWebView.getContext()).runOnUiThread(new LoginRunnable());
    }

    @Override
    @JavascriptInterface
    public void uploadUserData(final String userDataParams) {
        // Role data is forwarded to the SDK on the UI thread; a JSON parse failure is only logged,
        // with no feedback to the page.
        LogUtil.d("h5 uploadUserData Params = " + userDataParams);
        ((Activity) mWebView.getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject userObject = new JSONObject(userDataParams);
                    HashMap<String, String> params = new HashMap<String, String>();
                    // optString never returns null, so every key is present in the map, holding an
                    // empty string when the page omits it; balance and VIP are always sent as "0".
                    params.put(SDKConstant.SUBMIT_ROLE_ID, "" + userObject.optString("role_id"));
                    params.put(SDKConstant.SUBMIT_ROLE_NAME, "" + userObject.optString("role_name"));
                    params.put(SDKConstant.SUBMIT_ROLE_LEVEL, "" + userObject.optInt("role_level"));
                    params.put(SDKConstant.SUBMIT_SERVER_ID, "" + userObject.optString("server_id"));
                    params.put(SDKConstant.SUBMIT_SERVER_NAME, "" + userObject.optString("server_name"));
                    params.put(SDKConstant.SUBMIT_BALANCE, "0");
                    params.put(SDKConstant.SUBMIT_VIP, "0");
                    params.put(SDKConstant.SUBMIT_PARTYNAME, "" + userObject.optString("party_name"));
                    params.put(SDKConstant.SUBMIT_EXTRA, "" + userObject.optString("extra"));
                    params.put(SDKConstant.SUBMIT_TIME_CREATE, userObject.optString("create_time") + "");
                    params.put(SDKConstant.SUBMIT_TIME_LEVELUP, userObject.optString("level_up_time") + "");

                    // action selects the SDK report: 1 for entering the game, 2 for role creation,
                    // 3 for a level-up. A missing action reads as 0 and, like any other value,
                    // sends nothing even though the map was built.
                    int action = userObject.optInt("action");

                    if (action == 1) {
                        SIMGameSDK.getInstance().enterGameInfo(params);
                    } else if (action == 2) {
                        SIMGameSDK.getInstance().createRoleInfo(params);
                    } else if (action == 3) {
                        SIMGameSDK.getInstance().upgradeRoleInfo(params);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
