package com.aldavio.h5game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.aldavio.sdk.gamesdk.model.FTGameSDKConstant;
import com.aldavio.sdk.gamesdk.module.certification.CertificationManager;
import com.aldavio.sdk.gamesdk.module.certification.UserGameTimeHelper;
import com.aldavio.sdk.gamesdk.module.certification.V2CertificationManager;
import com.aldavio.sdk.gamesdk.module.certification.dialog.CerificationDialog;
import com.aldavio.sdk.gamesdk.module.common.dialog.SDKCommonDialog;
import com.aldavio.sdk.msdk.SIMGameSDK;
import com.aldavio.sdk.msdk.api.callback.SIMResultListener;
import com.aldavio.sdk.msdk.model.login.UserInfoBean;
import com.aldavio.sdk.msdk.utils.AccountTools;
import com.aldavio.sdk.msdk.utils.TimeUtils;
import com.aldavio.stubs.server.SdkServer;

import com.xiantu.sdk.open.XTSDKApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Real-name checks after login, minors' fatigue checks, and SIMGameSDK.certification. */
public class CertificationTest extends AppTestBase {
    /**
     * Both identity numbers are 18 characters long and pass the form's checks, while the
     * 14-character value in formChecks is refused.
     */
    static final String ADULT_ID = "110101199001011234";
    static final String MINOR_ID = "110101201501011234";

    /**
     * Splash steps shared by the tests: launch, let the first screen settle, press confirm, then
     * wait 5 s so the game page and its bridge are ready before login.
     */
    private void start(String certificate) {
        host.server.certificate = certificate;
        host.launch();
        host.run(300);
        host.click("confirm");
        host.run(5000);
    }

    /** The game page asks for login; the login dialog's account page logs vname in. */
    private void login(String vname) {
        host.bridge().login();
        host.run(500);
        // The login dialog may open on another page, so the home link switches to the account form
        // before typing.
        if (host.view("sim_login_home_username") == null) host.click("sim_login_home");
        host.type("sim_login_home_username", vname);
        host.type("sim_login_home_pwd", "secret1");
        host.click("sim_login_home_loginBtn");
        // Waiting 1.5 s lets the login request and the real-name or fatigue checks that follow it
        // finish before the test looks at dialogs.
        host.run(1500);
    }

    private String text(String name) {
        return ((TextView) host.view(name)).getText().toString();
    }

    /** Fills the certification form and submits it; the toast must be the given one. */
    private void certify(String name, String id, String toast) {
        host.type("sim_cert_name", name);
        host.type("sim_cert_userId", id);
        host.click("sim_cert_completeBtn");
        host.run(1000);
        // The toast is read after a 1 s run, so a refusal by the form and a failure reported by
        // the server are checked in the same way.
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** The form refuses what is missing or too short without asking the server. */
    private void formChecks() {
        certify("", ADULT_ID, "请输入您的名字");
        certify("张三", "", "请输入您的身份证号");
        certify("张", ADULT_ID, "姓名最少2个字");
        certify("张三", "11010119900101", "身份证号错误");
        // The server received no certificate request, so all four refusals came from the form
        // itself.
        assertTrue(host.server.received("certificate").isEmpty());
    }

    @Test
    public void uncertifiedLoginShowsTipsThenFormThenCertifies() {
        host.server.addAccount("player1", "secret1");
        host.server.enterGame = false;
        start("2");
        login("player1");
        Dialog tips = host.dialog();
        assertTrue(tips instanceof SDKCommonDialog);
        assertEquals("防沉迷提醒", text("sim_login_title"));
        host.click("sim_agree_Btn");
        assertEquals("实名认证", text("sim_login_title"));
        // The form opened from the tips has its close button hidden, so it cannot be skipped.
        assertEquals(View.GONE, host.view("sim_close_btn").getVisibility());
        formChecks();
        certify("张三", MINOR_ID, "实名认证成功");
        // A successful certification also dismisses the tips dialog that led to the form.
        assertFalse(tips.isShowing());
        assertEquals(MINOR_ID, host.server.accounts.get("player1").idNumber);
        // a minor is then asked about: not allowed now, so the minor tips follow
        assertEquals(1, host.server.received("fatigue_online").size());
        assertTrue(host.dialog() instanceof SDKCommonDialog);
        assertEquals("返回登录", text("sim_agree_Btn"));
    }

    @Test
    public void closingTheFormSendsTheGameBackToLogin() {
        host.server.addAccount("player1", "secret1");
        // In this setup the form's close button works, and closing it sends on_back_to_login to
        // the page.
        host.server.identify = "3";
        start("1");
        login("player1");
        host.click("sim_agree_Btn");
        Dialog form = host.dialog();
        host.click("sim_close_btn");
        assertFalse(form.isShowing());
        assertEquals("javascript:on_back_to_login()", host.gameUrl());
    }

    @Test
    public void channelLoginShowsTheFormAtOnceAndItsCloseBacksToLogin() {
        // A cdataFlag other than "1" makes login go through the channel, with no login dialog, so
        // the form is the first dialog shown.
        host.server.cdataFlag = "0";
        host.server.identify = "3";
        start("1");
        host.bridge().login();
        host.run(1500);
        Dialog form = host.dialog();
        assertTrue(form instanceof SDKCommonDialog);
        assertEquals("实名认证", text("sim_login_title"));
        host.click("sim_close_btn");
        assertFalse(form.isShowing());
        assertEquals("javascript:on_back_to_login()", host.gameUrl());
    }

    @Test
    public void channelPlayTimeLimitSendsTheGameBackToLogin() {
        host.server.cdataFlag = "0";
        startAndLogin();
        // The channel SDK's anti-addiction callback, here the play-time limit, must return the
        // page to login.
        XTSDKApi.with().antiAddiction(2);
        host.run(300);
        assertEquals("javascript:on_back_to_login()", host.gameUrl());
    }

    @Test
    public void allowedMinorIsPolledUntilRefused() {
        host.server.addAccount("kid", "secret1").idNumber = MINOR_ID;
        // With fatigueTime 0 the poll asks again at once, so two questions arrive within the
        // login's 1.5 s run.
        host.server.fatigueTime = 0;
        start("1");
        login("kid");
        // the login's own question, then the poll's first one (after fatigue_time = 0 minutes)
        assertEquals(2, host.server.received("fatigue_online").size());
        assertNull(host.dialog());

        V2CertificationManager poll = V2CertificationManager.getInstance();
        Activity game = host.current();
        host.server.enterGame = false;
        // Stopping first lets runAction start a new poll, which asks at once and now gets a
        // refusal.
        poll.stopToCalculateGameTime();
        poll.runAction(game);
        host.run(1000);
        assertEquals(3, host.server.received("fatigue_online").size());
        assertEquals("返回登录", text("sim_agree_Btn"));
        // polling stopped on the refusal, so a new start asks again at once
        poll.runAction(game);
        host.run(1000);
        assertEquals(4, host.server.received("fatigue_online").size());
        poll.stopToCalculateGameTime();
        FTGameSDKConstant.fatigue_switch = 0;
        // With the switch at 0 runAction sends nothing, so the count stays at 4.
        poll.runAction(game);
        host.run(1000);
        assertEquals(4, host.server.received("fatigue_online").size());
        // started again from a new activity after the first has finished: the tips show on the new one
        FTGameSDKConstant.fatigue_switch = 1;
        game.finish();
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        poll.runAction(next);
        host.run(1000);
        // The dialog is built on the new activity rather than on the finished game activity.
        assertSame(next, ((ContextWrapper) host.dialog().getContext()).getBaseContext());
    }

    @Test
    public void certifiedMinorWhoseFatigueQueryFailsIsPolled() {
        host.server.addAccount("player1", "secret1");
        host.server.fatigueTime = 0;
        start("2");
        login("player1");
        host.click("sim_agree_Btn");
        host.server.failing.add("fatigue_online");
        // The fatigue question after certifying fails, so the toast reports a server failure
        // instead of success.
        certify("张三", MINOR_ID, "服务器请求失败");
        // the failed question is asked again by the poll
        assertEquals(2, host.server.received("fatigue_online").size());
    }

    @Test
    public void minorWhoseLoginFatigueQueryFailsIsPolled() {
        host.server.addAccount("kid", "secret1").idNumber = MINOR_ID;
        host.server.fatigueTime = 0;
        // Every fatigue_online request fails here, including the one made at login.
        host.server.failing.add("fatigue_online");
        start("1");
        login("kid");
        // the login's own question failed; the poll asks again
        assertEquals(2, host.server.received("fatigue_online").size());
    }

    @Test
    public void refusedMinorSeesTipsWhoseButtonBacksToLogin() {
        host.server.addAccount("kid", "secret1").idNumber = MINOR_ID;
        host.server.enterGame = false;
        start("1");
        login("kid");
        Dialog tips = host.dialog();
        assertEquals("防沉迷提醒", text("sim_login_title"));
        assertEquals("返回登录", text("sim_agree_Btn"));
        host.click("sim_agree_Btn");
        assertFalse(tips.isShowing());
        assertEquals("javascript:on_back_to_login()", host.gameUrl());
        // After the refusal no further question has been sent by the time the test checks.
        assertEquals(1, host.server.received("fatigue_online").size());
    }

    @Test
    public void certificationApiAsksWhenUnknownAndAnswersWhenKnown() {
        Result known = new Result();
        SdkServer.Account certified = host.server.addAccount("known", "secret1");
        certified.realName = "李四";
        certified.idNumber = ADULT_ID;
        host.server.addAccount("player2", "secret1");
        start("0");
        login("known");
        // known already has a name and ID on the server, so the listener is filled at once, with
        // no dialog and no looper run.
        SIMGameSDK.getInstance().certification(host.current(), known);
        assertEquals("李四", known.data.getString("name"));
        assertEquals(ADULT_ID, known.data.getString("idNum"));

        login("player2"); // the page's second login() changes the account
        Result asked = new Result();
        SIMGameSDK.getInstance().certification(host.current(), asked);
        host.run(300);
        Dialog d = host.dialog();
        assertTrue(d instanceof CerificationDialog);
        assertEquals("实名认证", text("sim_login_title"));
        formChecks();
        // Nothing reaches the listener while the form is still refusing input.
        assertNull(asked.data);
        certify("王五", ADULT_ID, "实名认证成功");
        assertFalse(d.isShowing());
        assertEquals("王五", asked.data.getString("name"));
        assertEquals(ADULT_ID, asked.data.getString("idNum"));
    }

    @Test
    public void runActionKeepsPlayTimePerAccountAndChecksIdentityWhenUsedUp() {
        SdkServer.Account account = host.server.addAccount("p1", "secret1");
        account.idNumber = ADULT_ID;
        start("1");
        login("p1");
        Activity game = host.current();
        CertificationManager time = CertificationManager.getInstance();
        // An account name that never logged in returns -1.
        assertEquals(-1, time.runAction(game, "nobody", true));
        // a new 15-day record; the first 30 s are counted and saved at once
        assertEquals(3600, time.runAction(game, "p1", true));
        host.run(500);
        UserInfoBean r = record("p1");
        // 15 days × 86400 s = 1,296,000 s between the record's start and end.
        assertEquals(15 * 24 * 3600, Integer.parseInt(r.getEndTime()) - Integer.parseInt(r.getStartTime()));
        assertEquals("30", r.getPlayedTime());
        time.stopToCalculateGameTime();
        // The remaining time drops by the 30 s already saved (3600 − 30 = 3570), and this start
        // saves another 30 s, giving 60.
        assertEquals(3570, time.runAction(game, "p1", true));
        host.run(500);
        assertEquals("60", record("p1").getPlayedTime());
        time.stopToCalculateGameTime();
        // past the end time: a new cycle from zero, a day long for a minor
        int now = TimeUtils.unixTime();
        // The end lies 10 s in the past and 900 s are recorded as played; the record is replaced
        // by one with 30 s played and an end at TimeUtils.getZeroClockTimestamp().
        save("p1", now - 100 + "", now - 10 + "", "900");
        assertEquals(3600, time.runAction(game, "p1", false));
        host.run(500);
        assertEquals(TimeUtils.getZeroClockTimestamp() + "", record("p1").getEndTime());
        assertEquals("30", record("p1").getPlayedTime());
        time.stopToCalculateGameTime();

        // used up: identity_info decides; without real name the tips (no "enter game")
        account.idNumber = null;
        useUp(time, game, true);
        // Using up the time sends exactly one identity_info request.
        assertEquals(1, host.server.received("identity_info").size());
        assertEquals("去实名认证", text("sim_agree_Btn"));
        assertEquals(View.GONE, host.view("sim_ingame_bt").getVisibility());
        // a certified minor counted as not adult: the minor tips
        account.idNumber = MINOR_ID;
        useUp(time, game, false);
        assertEquals("返回登录", text("sim_agree_Btn"));
        // counted as adult: a new daily limit of 30 min (2 h on holidays), timing again
        host.dialog().dismiss();
        useUp(time, game, true);
        // The renewed limit is 1800 s, and 30 s are counted again right away.
        assertEquals(1800, UserGameTimeHelper.LIMIT_GAME_TIME);
        assertEquals("30", record("p1").getPlayedTime());
        time.stopToCalculateGameTime();
        // isHoliady is read as the text "true", which raises the limit to 7200 s.
        FTGameSDKConstant.isHoliady = "true";
        useUp(time, game, true);
        assertEquals(7200, UserGameTimeHelper.LIMIT_GAME_TIME);
        assertEquals(TimeUtils.getZeroClockTimestamp() + "", record("p1").getEndTime());
        time.stopToCalculateGameTime();
        // No dialog is left showing after the adult renewals.
        assertNull(host.dialog());
    }

    private void useUp(CertificationManager time, Activity game, boolean adult) {
        // Played time equal to LIMIT_GAME_TIME leaves 0 s, so runAction returns 0, and the 1.5 s
        // run lets the identity check finish.
        save("p1", null, null, UserGameTimeHelper.LIMIT_GAME_TIME + "");
        assertEquals(0, time.runAction(game, "p1", adult));
        host.run(1500);
    }

    private UserInfoBean record(String vname) {
        // The list is read from the file on each call, so it reflects what the manager last saved;
        // null is returned when vname is absent.
        for (UserInfoBean b : new AccountTools(host.current()).getAccountsFromFile(host.current())) {
            if (b.getVname().equals(vname)) return b;
        }
        return null;
    }

    private void save(String vname, String start, String end, String played) {
        UserInfoBean b = new UserInfoBean();
        b.setVname(vname);
        b.setStartTime(start);
        b.setEndTime(end);
        b.setPlayedTime(played);
        // The record goes into the same AccountTools file the manager reads, so the next runAction
        // starts from these values.
        new AccountTools(host.current()).addAccountToFile(host.current(), b);
    }

    /** Keeps what the SDK hands to the listener. */
    static class Result implements SIMResultListener {
        Bundle data;

        @Override
        public void onSuccess(Bundle data) {
            this.data = data;
        }

        @Override
        public void onFail(int code, String msg) {
        }
    }
}
