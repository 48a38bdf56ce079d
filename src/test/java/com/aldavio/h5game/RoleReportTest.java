/*
 * Checks what the SDK reports to the server about roles, run events, errors, device init and call
 * throttling, reading the requests host.server recorded by path. ROLE is an unfinished JSON
 * object: appending an action code and a closing brace gives the role payload passed to the
 * bridge's uploadUserData. events() lists the event_id of each sdk_runlog post in arrival order.
 * Most tests begin with startAndLogin from the base class, while others set fields on host.server
 * before launch to steer the init, channel and device-init answers.
 */
package com.aldavio.h5game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.aldavio.sdk.gamesdk.model.FTGameSDKConstant;
import com.aldavio.sdk.msdk.SIMGameSDK;
import com.aldavio.sdk.msdk.api.BaseFTGameApi;
import com.aldavio.sdk.msdk.api.Platform;
import com.aldavio.sdk.msdk.api.SDKParamsUtils;
import com.aldavio.sdk.msdk.model.login.LoginDataConfig;
import com.xiantu.sdk.open.XTSDKApi;
import com.xiantu.sdk.open.data.RoleBody;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoleReportTest extends AppTestBase {

    /**
     * The object is cut right before the action value, so ROLE + 2 + "}" is a complete object with
     * action 2.
     */
    static final String ROLE = "{\"role_id\":\"r7\",\"role_name\":\"剑客\",\"role_level\":12,\"server_id\":\"s1\","
            + "\"server_name\":\"一区\",\"create_time\":\"1700000000\",\"action\":";

    private List<String> events() {
        List<String> ids = new ArrayList<>();
        for (Map<String, String> p : host.server.received("sdk_runlog")) ids.add(p.get("event_id"));
        return ids;
    }

    @Test
    public void bridgeRoleDataGoesToRoleInfo() throws Exception {
        startAndLogin();
        // Actions 1 to 3 come out as the role_info actions enter, create and up_level;
        // fixRoleNameInfo then adds an update carrying the new name, four posts in this order.
        for (int action = 1; action <= 3; action++) {
            host.bridge().uploadUserData(ROLE + action + "}");
            host.run(700);
        }
        HashMap<String, String> renamed = new HashMap<>();
        renamed.put("roleId", "r7");
        renamed.put("roleName", "刀客");
        SIMGameSDK.getInstance().fixRoleNameInfo(renamed);
        host.run(1000);

        List<Map<String, String>> sent = host.server.received("role_info");
        String[] actions = {"enter", "create", "up_level", "update"};
        assertEquals(4, sent.size());
        for (int i = 0; i < 4; i++) {
            assertEquals(actions[i], sent.get(i).get("action"));
            // Each post carries the uinfo saved at login.
            assertEquals(LoginDataConfig.getLoginUinfo(host.current()), sent.get(i).get("uinfo"));
        }
        JSONObject role = new JSONObject(sent.get(0).get("role_info"));
        assertEquals("r7", role.getString("roleId"));
        assertEquals("剑客", role.getString("roleName"));
        // Keys are renamed to camelCase, and role_level, a JSON number, is sent as the string
        // "12".
        assertEquals("12", role.getString("roleLevel"));
        assertEquals("刀客", new JSONObject(sent.get(3).get("role_info")).getString("roleName"));

        // the five keys createRoleInfo checks
        HashMap<String, String> full = new HashMap<>(renamed);
        full.put("serverId", "s1");
        full.put("serverName", "一区");
        full.put("timeCreate", "1700000000");
        // checkRoleInfo fails both when a required key is empty and when it is absent, as the two
        // serverName cases show.
        assertTrue(SDKParamsUtils.checkRoleInfo(full));
        full.put("serverName", "");
        assertFalse(SDKParamsUtils.checkRoleInfo(full));
        full.remove("serverName");
        assertFalse(SDKParamsUtils.checkRoleInfo(full));
        // certificate flag "0": no heartbeat
        assertTrue(host.server.received("heart_beat").isEmpty());
    }

    @Test
    public void channelEnterGameAlsoHandsTheRoleToTheChannel() throws Exception {
        // With cdataFlag "0", the enter report is also handed to the channel API, whose stored
        // RoleBody is read back by reflection.
        host.server.cdataFlag = "0";
        startAndLogin();
        host.bridge().uploadUserData(ROLE.replace("r7", "ch9") + "1}");
        host.run(1000);
        assertEquals("enter", host.server.received("role_info").get(0).get("action"));
        RoleBody body = XTSDKApi.with().getUserPlayerCharacters();
        Field roleId = RoleBody.class.getDeclaredField("roleId");
        roleId.setAccessible(true);
        assertEquals("ch9", roleId.get(body));
        // on the channel path device init follows the platform's success
        assertEquals(1, host.server.received("dev_init").size());
    }

    @Test
    public void nothingIsReportedBeforeInit() {
        // An init answer of 500 makes init fail; the one init request is still sent, yet no
        // sdk_runlog event is posted.
        host.server.initCode = 500;
        host.launch();
        host.run(300);
        host.click("confirm");
        host.run(3000);
        assertEquals(1, host.server.received("init").size());
        assertTrue(events().isEmpty());   // not even the init failure
    }

    @Test
    public void eventsCarryTheInitTimeAndErrorsGoToErrlog() {
        startAndLogin();
        // Startup and login post at least events 1011, 1051, 1041 and 1061, and each 1051 carries
        // init_time equal to the recorded initSuccessTime, which must be non-empty.
        assertTrue(events().toString(), events().containsAll(List.of("1011", "1051", "1041", "1061")));
        for (Map<String, String> p : host.server.received("sdk_runlog")) {
            if (p.get("event_id").equals("1051")) assertEquals(FTGameSDKConstant.initSuccessTime, p.get("init_time"));
        }
        assertFalse(FTGameSDKConstant.initSuccessTime.isEmpty());
        assertEquals(1, host.server.received("dev_init").size());

        // After a bridge pay call, each of onInitFail, onLoginFail and onPayFail posts one
        // sdk_errlog with its action and message, and the login failure also appears as a toast.
        host.bridge().pay("{\"money\":\"6\",\"order_id\":\"cp1\",\"role_id\":\"r7\",\"server_id\":\"s1\",\"product_name\":\"元宝\"}");
        host.run(1500);
        Platform platform = (Platform) BaseFTGameApi.sdkapi;
        platform.onInitFail("渠道初始化失败");
        platform.onLoginFail("渠道登录失败");
        platform.onPayFail("渠道支付失败");
        host.run(1000);
        assertEquals("渠道登录失败", ShadowToast.getTextOfLatestToast());
        // the three posts run on their own threads: compare them by action, not by arrival
        Map<String, String> errs = new HashMap<>();
        for (Map<String, String> p : host.server.received("sdk_errlog")) errs.put(p.get("action"), p.get("err_msg"));
        assertEquals(3, host.server.received("sdk_errlog").size());
        assertEquals(Map.of("init", "渠道初始化失败", "login", "渠道登录失败", "pay", "渠道支付失败"), errs);
    }

    @Test
    public void deviceInitIsRetriedThreeTimes() {
        // With ten device-init failures queued, four dev_init requests are seen within the run:
        // the first attempt and three retries.
        host.server.devInitFailures = 10;
        host.launch();
        host.run(300);
        host.click("confirm");
        host.run(6000);
        assertEquals(4, host.server.received("dev_init").size());
    }

    @Test
    public void quickCallsAreThrottled() {
        startAndLogin();
        // Two login calls in a row add one 1051 event because the second is throttled; a third
        // call, made after a second has passed, adds another.
        long before = events().stream().filter("1051"::equals).count();
        host.bridge().login();   // logged in: the bridge asks to change account
        host.bridge().login();
        host.run(1000);
        assertEquals(before + 1, events().stream().filter("1051"::equals).count());
        host.bridge().login();
        host.run(1000);
        assertEquals(before + 2, events().stream().filter("1051"::equals).count());
    }
}
