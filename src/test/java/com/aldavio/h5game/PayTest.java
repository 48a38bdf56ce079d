/*
 * Tests payment started from the game page's bridge and from SIMGameSDK.pay. It covers order
 * creation on the stub server, the pay check request, the pay page dialog with its URL and
 * signature, and the codes the listener receives for success, failure, cancel, refusals and broken
 * answers. startLoggedIn adds one account and logs in, certified when given an id number. payPage
 * opens the pay dialog and returns its WebView, whose payUtils interface is called in place of the
 * page's script. Results are stored as "success" or "code msg" strings, so a whole run of payments
 * is compared in one assertion. The float ball must be hidden while the pay dialog is open and
 * shown again once it closes.
 */
package com.aldavio.h5game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.aldavio.sdk.gamesdk.module.floatView.FloatViewManager;
import com.aldavio.sdk.http.api.FTHttpUtils;
import com.aldavio.sdk.gamesdk.module.pay.PayWebDialog;
import com.aldavio.sdk.msdk.SIMGameSDK;
import com.aldavio.sdk.msdk.api.BaseFTGameApi;
import com.aldavio.sdk.msdk.api.Platform;
import com.aldavio.sdk.msdk.api.callback.SIMResultListener;
import com.aldavio.sdk.msdk.model.pay.MPayInfo;
import com.aldavio.stubs.server.SdkServer;

import okhttp3.HttpUrl;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayTest extends AppTestBase {
    /**
     * Game order JSON as the bridge receives it; the first test checks that each field is
     * forwarded under the server's parameter names.
     */
    private static final String ORDER = "{\"money\":\"6\",\"order_id\":\"cp-1\",\"role_id\":\"r9\",\"role_name\":\"剑客\","
            + "\"role_level\":12,\"server_id\":\"s1\",\"server_name\":\"一区\",\"product_name\":\"月卡\",\"party_name\":\"青云\","
            + "\"product_id\":\"p6\",\"product_desc\":\"30天\",\"dext\":\"x1\"}";

    /**
     * Id number given to the account for a certified login.
     */
    private static final String ADULT = "110101199001011234";

    /** what the game hears from SIMGameSDK.pay */
    private final List<String> results = new ArrayList<>();
    private final SIMResultListener listener = new SIMResultListener() {
        @Override
        public void onSuccess(Bundle data) {
            results.add("success");
        }

        @Override
        public void onFail(int code, String msg) {
            results.add(code + " " + msg);
        }
    };

    /** starts the game and logs in through the bridge as an adult, or uncertified for null */
    private void startLoggedIn(String idNumber) {
        SdkServer.Account a = host.server.addAccount("player01", "secret123");
        // A null id number also clears the real name, so the account is uncertified.
        a.realName = idNumber == null ? null : "张三";
        a.idNumber = idNumber;
        startAndLogin();
    }

    /**
     * A minimal order for the API path: amount 6, a fixed order id and a product name.
     */
    private static MPayInfo info() {
        MPayInfo i = new MPayInfo();
        i.setDmoney(6);
        i.setDoid("cp-2");
        i.setProductName("月卡");
        i.setAccess_token("");
        return i;
    }

    /** pays with the test's listener and returns the pay page's WebView */
    private WebView payPage() {
        // Asserts the dialog type and the hidden ball before returning, so callers need not repeat
        // those checks.
        SIMGameSDK.getInstance().pay(host.current(), info(), listener);
        host.run(1000);
        assertTrue(host.dialog() instanceof PayWebDialog);
        assertFalse(FloatViewManager.getInstance().isShowFloatButton);
        return AppHost.firstWebView(host.dialog().getWindow().getDecorView());
    }

    /**
     * Counts shown dialogs by simple class name, so a newly shown SDKCommonDialog appears as a
     * difference of one.
     */
    private static int commonDialogs() {
        int n = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) n += d.getClass().getSimpleName().equals("SDKCommonDialog") ? 1 : 0;
        return n;
    }

    private static PayWebDialog.JsObj payUtils(WebView page) {
        return (PayWebDialog.JsObj) Shadows.shadowOf(page).getJavascriptInterface("payUtils");
    }

    @Test
    public void bridgePayOrdersAndOpensThePayPage() {
        host.server.certificate = "1";
        startLoggedIn(ADULT);
        host.bridge().pay(ORDER);
        host.run(1500);

        Map<String, String> o = host.server.received("order_center").get(0);
        // Money "6" must arrive as "6.0" and party_name as sociaty_name; joining all twelve fields
        // lets a single compare check them.
        assertEquals("6.0 cp-1 r9 剑客 12 s1 一区 月卡 青云 p6 30天 x1", String.join(" ", o.get("order_amt"), o.get("cp_order_no"),
                o.get("role_id"), o.get("role_name"), o.get("role_level"), o.get("server_id"), o.get("server_name"),
                o.get("product_name"), o.get("sociaty_name"), o.get("product_id"), o.get("product_desc"), o.get("cp_ext")));
        assertEquals("6.0", host.server.received("fatigue_pay").get(0).get("pay_amount"));
        // The server's only order id is the m_order_no the pay URL must carry.
        String moid = host.server.orders.keySet().iterator().next();

        Dialog page = host.dialog();
        assertTrue(page instanceof PayWebDialog);
        String url = Shadows.shadowOf(AppHost.firstWebView(page.getWindow().getDecorView())).getLastLoadedUrl();
        assertTrue(url, url.startsWith(SdkServer.BASE + "pay_center?"));
        // Each parameter is asserted on its own, so a failure names the missing part.
        for (String part : new String[]{"m_order_no=" + moid, "order_amt=6.0", "product_id=p6", "access_token=" + o.get("access_token"),
                "appid=" + o.get("appid"), "dev_id=" + o.get("dev_id"), "pkg_name=com.aldavio.h5game"}) {
            assertTrue(part, url.contains(part));
        }
        assertFalse(FloatViewManager.getInstance().isShowFloatButton);
    }

    @Test
    public void payPageGetsProductTextWithSpacesAndAmpersandsSignedAsSent() throws Exception {
        startLoggedIn(ADULT);
        MPayInfo i = info();
        // Spaces, "&" and "+" must survive URL encoding: HttpUrl decodes the query, and the
        // decoded values must match.
        i.setProductName("月卡 & 礼包");
        i.setProductDesc("30天+双倍");
        SIMGameSDK.getInstance().pay(host.current(), i, listener);
        host.run(1000);
        HttpUrl url = HttpUrl.parse(Shadows.shadowOf(AppHost.firstWebView(host.dialog().getWindow().getDecorView())).getLastLoadedUrl());
        assertEquals("月卡 & 礼包", url.queryParameter("product_name"));
        assertEquals("30天+双倍", url.queryParameter("product_desc"));
        HashMap<String, String> signed = new HashMap<>();
        // Every query parameter except sign is collected and re-signed with getSignature, so sign
        // must have been computed over these same decoded values.
        for (String name : url.queryParameterNames()) signed.put(name, url.queryParameter(name));
        String sign = signed.remove("sign");
        assertEquals(FTHttpUtils.getSignature(signed, host.current()), sign);
    }

    @Test
    public void offlinePayIsRefusedAndTheNextPayOrders() {
        startLoggedIn(ADULT);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager network = Shadows.shadowOf(cm);
        // The current network info is kept so it can be restored after the offline pay is refused.
        NetworkInfo online = cm.getActiveNetworkInfo();
        network.setActiveNetworkInfo(null);
        host.bridge().pay(ORDER);
        host.run(600);
        assertEquals("请检查网络是否链接", ShadowToast.getTextOfLatestToast());
        network.setActiveNetworkInfo(online);
        host.bridge().pay(ORDER);
        host.run(1000);
        // Only the second pay reaches order_center.
        assertEquals(1, host.server.received("order_center").size());
    }

    @Test
    public void payPageReportsSuccessFailAndClose() {
        startLoggedIn(ADULT);
        // paySuccess closes the dialog and brings the ball back. Then payFail reports 203,
        // payClose reports 205, and back followed by confirming the prompt reports 205 again. Each
        // of the four pays placed one order.
        payUtils(payPage()).paySuccess();
        host.run(600);
        assertNull(host.dialog());
        assertTrue(FloatViewManager.getInstance().isShowFloatButton);
        payUtils(payPage()).payFail();
        host.run(600);
        payUtils(payPage()).payClose();
        host.run(600);
        payPage();
        host.dialog().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        host.run(300);
        assertEquals("您确定要退出支付吗？", Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        host.run(600);
        assertEquals("[success, 203 支付失败, 205 支付取消, 205 支付取消]", results.toString());
        assertNull(host.dialog());
        assertTrue(FloatViewManager.getInstance().isShowFloatButton);
        assertEquals(4, host.server.orders.size());
    }

    @Test
    public void payRefusedForUncertifiedShowsNoticeAndTips() {
        host.server.certificate = "1";
        startLoggedIn(null);
        // The count taken before paying lets the check see exactly one new common dialog.
        int tips = commonDialogs();
        host.bridge().pay(ORDER);
        host.run(1500);
        assertEquals("根据国家规定，请先完成实名认证后再充值", ShadowToast.getTextOfLatestToast());
        assertEquals(tips + 1, commonDialogs());
        assertEquals("SDKCommonDialog", host.dialog().getClass().getSimpleName());
        // The uncertified pay still leaves one order on the server.
        assertEquals(1, host.server.orders.size());
    }

    @Test
    public void failedPayCheckReachesTheListener() {
        host.server.certificate = "1";
        startLoggedIn(ADULT);
        // A failing fatigue_pay request gives 203 to the listener and leaves no dialog open.
        host.server.failing.add("fatigue_pay");
        SIMGameSDK.getInstance().pay(host.current(), info(), listener);
        host.run(1000);
        assertEquals("[203 服务器请求失败]", results.toString());
        assertNull(host.dialog());
    }

    @Test
    public void channelRechargeAnswersUnpaid() {
        host.server.cdataFlag = "0";
        startLoggedIn(ADULT);
        SIMGameSDK.getInstance().pay(host.current(), info(), listener);
        host.run(1000);
        assertEquals(1, host.server.orders.size());
        assertEquals("[203 支付失败]", results.toString());
    }

    @Test
    public void payBeforeTheStartOrTheLoginIsRefused() {
        host.launch();
        host.run(300);
        // Before init, pay fails with 205 before any clock run, so the result is delivered within
        // the call itself.
        SIMGameSDK.getInstance().pay(host.current(), info(), listener);
        assertEquals("[205 初始化未完成！]", results.toString());
        host.click("confirm");
        host.run(5000);
        host.bridge().pay(ORDER);
        host.run(1000);
        // After start but before login, a bridge pay shows a toast and orders nothing.
        assertEquals("请登录之后再发起支付", ShadowToast.getTextOfLatestToast());
        assertTrue(host.server.received("order_center").isEmpty());
    }

    @Test
    public void refusedOrBrokenOrdersFailWith203AndOneOrderAtATime() throws Exception {
        startLoggedIn(ADULT);
        // Emptying the money field fails locally with a toast and no order request.
        host.bridge().pay(ORDER.replace("\"6\"", "\"\""));
        host.run(1000);
        assertEquals("支付参数错误", ShadowToast.getTextOfLatestToast());
        assertTrue(host.server.received("order_center").isEmpty());
        host.server.orderCode = 500;
        SIMGameSDK.getInstance().pay(host.current(), info(), listener);
        host.run(1000);
        assertEquals("下单失败", ShadowToast.getTextOfLatestToast());
        host.server.orderCode = 200;
        // A bad cdata in a 200 answer and a failed request each give their own 203 message, after
        // the code 500 answer above.
        host.server.badOrderCdata = true;
        SIMGameSDK.getInstance().pay(host.current(), info(), listener);
        host.run(1000);
        host.server.badOrderCdata = false;
        host.server.failing.add("order_center");
        SIMGameSDK.getInstance().pay(host.current(), info(), listener);
        host.run(1000);
        assertEquals("[203 下单失败, 203 支付异常, 203 服务器请求失败]", results.toString());
        assertNull(host.dialog());

        host.server.failing.clear();
        host.bridge().pay(ORDER);
        // Thread.sleep lets real time pass without running the host clock, so the second bridge
        // pay is made before the clock runs; the final count gives the total order requests of the
        // whole test.
        Thread.sleep(600);
        host.bridge().pay(ORDER);
        host.run(1000);
        assertEquals(4, host.server.received("order_center").size());
    }

    @Test
    public void payOrderQueryAnswersCodeDataAndMsg() {
        startLoggedIn(ADULT);
        host.bridge().pay(ORDER);
        host.run(1000);
        MPayInfo query = new MPayInfo();
        query.setMoid(host.server.orders.keySet().iterator().next());
        // The answer bundle is captured in a one-element array; onFail is left empty, so a failure
        // leaves it null and the next asserts throw.
        final Bundle[] answer = new Bundle[1];
        ((Platform) BaseFTGameApi.sdkapi).payOrderQuery(query, new SIMResultListener() {
            @Override
            public void onSuccess(Bundle data) {
                answer[0] = data;
            }

            @Override
            public void onFail(int code, String msg) {
            }
        });
        host.run(1000);
        assertEquals(200, answer[0].getInt("code"));
        assertEquals("查询成功", answer[0].getString("msg"));
        // The new order is reported unpaid, with pay_status "0" in the data JSON, and the query
        // must send the order's m_order_no.
        assertTrue(answer[0].getString("data"), answer[0].getString("data").contains("\"pay_status\":\"0\""));
        assertEquals(query.getMoid(), host.server.received("order_query").get(0).get("m_order_no"));
    }
}
