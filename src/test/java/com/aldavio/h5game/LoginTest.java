/*
 * Drives the SDK's login dialogs through many flows: password login, the saved-account drop-down,
 * account and phone registration, password reset, phone binding, channel login, and failure cases.
 * The helpers wrap the repeated steps. startGame confirms privacy only if the dialog is present.
 * login() asks the bridge to log in and returns the simple class name of whatever dialog shows.
 * signIn types the credentials and submits them. assertLoggedIn detects success by the
 * javascript:on_login_success call sent to the game WebView. Accounts live in the stub server, so
 * the tests read its received requests and account records to see what was sent.
 */
package com.aldavio.h5game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aldavio.sdk.msdk.model.login.LoginDataConfig;
import com.aldavio.stubs.server.SdkServer;
import com.xiantu.sdk.open.XTSDKApi;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** Login, registration and account switching, from the game page's login() on the started app. */
public class LoginTest extends AppTestBase {

    private void startGame() {
        host.launch();
        host.run(300);
        // A repeat launch within one test may not show the privacy dialog, so confirm is clicked
        // only when it is present.
        if (host.view("confirm") != null) host.click("confirm");
        host.run(5000);
    }

    private String login() {
        host.bridge().login();
        host.run(1000);
        // Returns null when no dialog is open, as in a channel login that needs no SDK dialog.
        return host.dialog() == null ? null : host.dialog().getClass().getSimpleName();
    }

    /** login() until a dialog shows: run(ms) moves the clock faster than real time, past a countdown */
    private String loginUntilDialog() {
        host.bridge().login();
        // Stops as soon as a dialog exists, within 30 steps of 50 ms (1500 ms of clock). If none
        // shows, the next line throws a NullPointerException.
        for (int i = 0; i < 30 && host.dialog() == null; i++) host.run(50);
        return host.dialog().getClass().getSimpleName();
    }

    private void signIn(String name, String pwd) {
        host.type("sim_login_home_username", name);
        host.type("sim_login_home_pwd", pwd);
        host.click("sim_login_home_loginBtn");
        host.run(1000);
    }

    /**
     * The named view must be a TextView, which EditText fields are.
     */
    private String text(String name) {
        return ((TextView) host.view(name)).getText().toString();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private void assertLoggedIn() {
        // The token must be word characters, while appid and cchid must equal the fixed values;
        // the actual URL is the failure message.
        assertTrue(host.gameUrl(), host.gameUrl().matches(
                "javascript:on_login_success\\(\\{\"token\":\"\\w+\",\"appid\":\"1000001\",\"cchid\":\"1\"\\}\\)"));
    }

    @Test
    public void passwordLoginCallsTheGameAndASecondLoginReopensTheDialog() {
        host.server.addAccount("player01", "secret1");
        startGame();
        assertEquals("LoginDialog", login());
        host.click("sim_login_home");
        // An empty name, an empty password and a wrong password each stop at a toast and keep the
        // login title.
        signIn("", "secret1");
        assertEquals("请输入您的账号", toast());
        signIn("player01", "");
        assertEquals("请输入您的密码", toast());
        signIn("player01", "wrong1");
        assertEquals("密码错误", toast());
        assertEquals("用户登录", text("sim_login_title"));

        TextView pwd = (TextView) host.view("sim_login_home_pwd");
        // Each eye click flips the password field between the shown and hidden transformation.
        host.click("sim_login_pwd_eye");
        assertSame(HideReturnsTransformationMethod.getInstance(), pwd.getTransformationMethod());
        host.click("sim_login_pwd_eye");
        assertSame(PasswordTransformationMethod.getInstance(), pwd.getTransformationMethod());

        signIn("player01", "secret1");
        assertNull(host.dialog());
        assertLoggedIn();

        // change account: the login dialog again, filled with the saved account; back cancels (205)
        assertEquals("LoginDialog", login());
        // The reopened dialog is prefilled with the last saved name and password.
        assertEquals("player01", text("sim_login_home_username"));
        assertEquals("secret1", text("sim_login_home_pwd"));
        // Back closes the dialog and shows the cancel toast.
        host.dialog().onBackPressed();
        host.run(300);
        assertNull(host.dialog());
        assertEquals("取消登陆", toast());
    }

    @Test
    public void savedAccountsDropDownFillsBothFieldsAndDeletes() {
        host.server.addAccount("player01", "secret1");
        host.server.addAccount("player02", "secret2");
        startGame();
        login();
        host.click("sim_login_home");
        signIn("player01", "secret1");
        // With a saved account the dialog already shows the sign-in fields, so no page switch is
        // clicked before the second sign-in.
        login();
        signIn("player02", "secret2");

        login();
        host.click("sim_login_home_arrowR1");
        // The drop-down is a PopupWindow, reached through the application shadow's latest popup.
        PopupWindow pop = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        ListView list = (ListView) pop.getContentView();
        assertEquals(2, list.getAdapter().getCount());
        // The row is built through the adapter directly, so its account text and delete button can
        // be reached.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("player01", ((TextView) row.findViewById(id("account"))).getText().toString());
        list.performItemClick(row, 0, 0);
        assertFalse(pop.isShowing());
        assertEquals("player01", text("sim_login_home_username"));
        assertEquals("secret1", text("sim_login_home_pwd"));

        // Deleting shrinks the list at once, and a reopened dialog still lists only one account,
        // so the deletion is stored.
        row.findViewById(id("delete")).performClick();
        assertEquals(1, list.getAdapter().getCount());
        host.dialog().onBackPressed();
        host.run(600);
        login();
        host.click("sim_login_home_arrowR1");
        list = (ListView) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void registerByAccountNeedsTheAgreementAndTheNextLaunchLogsInAutomatically() {
        host.server.autoLogin = "1";
        startGame();
        assertEquals("LoginDialog", login());
        // A fresh dialog opens on account registration with a proposed name; the test later looks
        // that name up in the server's accounts.
        String offered = text("sim_login_reg_accountCod");
        assertTrue(offered.startsWith("sim"));
        // Without the agreement ticked, register only shows a toast and sends nothing.
        host.click("sim_login_reg_registerBtn");
        assertEquals("请阅读用户协议后勾选同意", toast());
        assertTrue(host.server.received("acount_reg").isEmpty());
        host.click("sim_login_user_agree");
        host.click("sim_login_reg_registerBtn");
        host.run(1000);
        assertLoggedIn();
        assertTrue(host.server.accounts.containsKey(offered));
        Context app = RuntimeEnvironment.getApplication();
        // Registration leaves exactly one file in the app's external pictures directory.
        assertEquals(1, app.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles().length);

        startGame();
        // With autoLogin "1" the next start shows AutoLoginDialog. No login request goes out until
        // the 3500 ms run ends its countdown; then exactly one is sent and the game is logged in.
        assertEquals("AutoLoginDialog", loginUntilDialog());
        assertEquals(offered, text("text_account"));
        assertTrue(host.server.received("login").isEmpty());
        host.run(3500);
        assertEquals(1, host.server.received("login").size());
        assertNull(host.dialog());
        assertLoggedIn();
    }

    @Test
    public void registerByPhoneWithItsCodeAndTheAutoLoginSwitchButton() {
        host.server.autoLogin = "1";
        startGame();
        login();
        host.click("sim_login_reg_phoneRegister");
        // A seven-digit number is rejected locally, before any code request is sent.
        host.type("sim_login_phonereg_userPhone", "1380000");
        host.click("sim_login_phonereg_getVerificationCode");
        assertEquals("请输入正确的手机号码", toast());
        assertTrue(host.server.received("mobile_vcode").isEmpty());
        host.type("sim_login_phonereg_userPhone", "13800000001");
        host.click("sim_login_phonereg_getVerificationCode");
        host.run(1000);
        // codeFor reads the code the stub server issued for this number.
        host.type("sim_login_phonereg_verificationCode", host.server.codeFor("13800000001"));
        host.type("sim_login_phonereg_pwd", "phone01");
        host.click("sim_login_user_agree");
        host.click("sim_login_phonereg_loginBtn");
        host.run(1000);
        assertLoggedIn();
        assertEquals("13800000001", host.server.accounts.get("13800000001").mobile);

        startGame();
        assertEquals("AutoLoginDialog", loginUntilDialog());
        // Changing account during the auto-login countdown opens the prefilled login dialog, and
        // the countdown never sends its login.
        host.click("btn_changeAccount");
        assertEquals("LoginDialog", host.dialog().getClass().getSimpleName());
        assertEquals("13800000001", text("sim_login_home_username"));
        host.run(3500);
        assertTrue(host.server.received("login").isEmpty());
    }

    @Test
    public void forgetPasswordSetsTheNewPasswordAndLogsIn() {
        SdkServer.Account account = host.server.addAccount("player03", "oldpass");
        account.mobile = "13900000003";
        startGame();
        login();
        host.click("sim_login_home");
        // On success the server holds the new password and the game is logged in with no dialog
        // left open.
        host.click("sim_login_home_forgetPwd");
        host.type("sim_login_find_pwd_userPhone", "13900000003");
        host.click("sim_login_find_pwd_getVerificationCode");
        host.run(1000);
        host.type("sim_login_find_pwd_verificationCode", host.server.codeFor("13900000003"));
        host.type("sim_login_find_pwd_pwd", "newpass1");
        host.click("sim_login_find_pwd_Btn");
        host.run(1000);
        assertEquals("newpass1", account.pwd);
        assertNull(host.dialog());
        assertLoggedIn();
    }

    @Test
    public void bindPhoneAfterLoginAsksUnlessTheBoxWasTickedAndForcesWithFlag2() {
        SdkServer.Account account = host.server.addAccount("player04", "secret4");
        // bindMobile "1" offers binding after login; ticking sim_bindphone_tips and then closing
        // keeps the offer from returning on the next login.
        host.server.bindMobile = "1";
        startGame();
        login();
        host.click("sim_login_home");
        signIn("player04", "secret4");
        assertLoggedIn();
        assertEquals("绑定手机", text("sim_login_title"));
        host.click("sim_bindphone_tips");
        host.click("sim_login_close_btn");
        assertNull(host.dialog());
        login();
        host.click("sim_login_home_loginBtn");
        host.run(1000);
        assertNull(host.dialog());

        // bindMobile "2" hides the close button and ignores back, so binding must be completed;
        // the bound number then appears on the account.
        host.server.bindMobile = "2";
        startGame();
        login();
        host.click("sim_login_home_loginBtn");
        host.run(1000);
        assertEquals("绑定手机", text("sim_login_title"));
        assertEquals(View.GONE, host.view("sim_login_close_btn").getVisibility());
        Dialog bind = host.dialog();
        bind.onBackPressed();
        assertTrue(bind.isShowing());
        host.type("sim_login_pb_userPhone", "13700000004");
        host.click("sim_login_pb_getVerificationCode");
        host.run(1000);
        host.type("sim_login_pb_verificationCode", host.server.codeFor("13700000004"));
        host.click("sim_login_pb_btn");
        host.run(1000);
        assertEquals("13700000004", account.mobile);
        assertNull(host.dialog());
    }

    @Test
    public void channelLoginThenChangeAccountLogsOutAndSignsInAgain() {
        host.server.cdataFlag = "0";
        startGame();
        // The channel's float window is hidden first, so the later check shows that the login made
        // it visible.
        XTSDKApi.with().showFloatWindow(false);
        assertNull(login());
        assertLoggedIn();
        assertEquals(1, host.server.received("channel_login").size());
        assertTrue(XTSDKApi.with().isFloatWindowShown());

        // In the channel flow the second login tells the game to return to its login page, and the
        // third signs in again with a second channel_login.
        login();
        assertEquals("javascript:on_back_to_login()", host.gameUrl());
        login();
        assertLoggedIn();
        assertEquals(2, host.server.received("channel_login").size());
    }

    @Test
    public void certifiedAccountWithoutAnAgeLogsIn() {
        host.server.identify = "0";
        host.server.certificate = "1";
        startAndLogin();
    }

    @Test
    public void brokenChannelLoginAnswerFailsTheLoginAndKeepsNoToken() {
        host.server.cdataFlag = "0";
        // An answer without bind_info fails the channel login with a toast; the game stays on its
        // page and the token stays empty.
        host.server.leaveOut = "bind_info";
        startGame();
        login();
        assertEquals("登录异常", toast());
        assertEquals(SdkServer.BASE + "game_url", host.gameUrl());
        assertEquals("", LoginDataConfig.getLoginToken(host.current()));
    }

    /**
     * Resolves a view id by name in the app's package, used for the rows of the popup list.
     */
    private static int id(String name) {
        Context app = RuntimeEnvironment.getApplication();
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }
}
