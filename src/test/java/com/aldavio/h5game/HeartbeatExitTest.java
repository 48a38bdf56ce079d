/*
 * Checks the heartbeat socket opened after login, and the exit paths: the SDK's own exit dialog, a
 * plain confirm when platform exit is switched off or before the game starts, and a channel's own
 * dialog. Exits are triggered either with the back key through back() or with SIMGameSDK.exit and
 * exitListener. The listener records every callback in exits, so one list compare checks both the
 * order and the number of results. A completed exit is also confirmed by the stored login token
 * becoming empty.
 */
package com.aldavio.h5game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.aldavio.sdk.gamesdk.module.exit.ExitDialog;
import com.aldavio.sdk.msdk.SIMGameSDK;
import com.aldavio.sdk.msdk.api.BaseFTGameApi;
import com.aldavio.sdk.msdk.api.callback.SIMResultListener;
import com.aldavio.sdk.msdk.model.login.LoginDataConfig;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class HeartbeatExitTest extends AppTestBase {

    /**
     * Holds "exit" for each success and "fail " plus the message for each failure, in the order
     * the calls arrive.
     */
    private final List<String> exits = new ArrayList<>();
    private final SIMResultListener exitListener = new SIMResultListener() {
        @Override
        public void onSuccess(Bundle data) {
            exits.add("exit");
        }

        @Override
        public void onFail(int code, String msg) {
            exits.add("fail " + msg);
        }
    };

    /**
     * Sends a back key-down to the current MainActivity, then runs 1500 ms so the exit dialog has
     * time to show.
     */
    private MainActivity back() {
        MainActivity main = (MainActivity) host.current();
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        host.run(1500);
        return main;
    }

    /**
     * Fills the fields of the login dialog and presses its button; the dialog must already be
     * open.
     */
    private void login() {
        host.type("sim_login_home_username", "player01");
        host.type("sim_login_home_pwd", "secret123");
        host.click("sim_login_home_loginBtn");
        host.run(1500);
    }

    @Test
    public void heartbeatOpensAfterLoginAndANewLoginClosesIt() {
        // certificate "1" together with an id number on the account gives a certified login, after
        // which one heartbeat socket is expected.
        host.server.certificate = "1";
        host.server.addAccount("player01", "secret123").idNumber = "110101199001011234";
        startAndLogin();
        host.run(1000);
        assertEquals(1, host.server.socketsOpened.get());
        assertEquals(LoginDataConfig.getLoginToken(host.current()),
                host.server.received("heart_beat").get(0).get("access_token"));

        // Opening login again closes the first socket, and the second login opens a new one,
        // bringing the open count to 2.
        host.bridge().login();   // change account
        host.run(1500);
        assertEquals(1, host.server.socketsClosed.get());
        login();
        host.run(1000);
        assertEquals(2, host.server.socketsOpened.get());
    }

    @Test
    public void ownExitDialogShowsTheServersImageAndLink() {
        startAndLogin();
        MainActivity main = back();
        assertTrue(host.dialog() instanceof ExitDialog);
        ImageView image = (ImageView) host.view("sim_img_exit_res");
        assertNotNull(image.getDrawable());
        // The exit image is fetched once from the stub server, and clicking it starts a VIEW
        // intent for the server's exit URL.
        assertEquals(1, host.server.received("exit.png").size());
        image.performClick();
        Intent link = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(host.server.exitUrl, link.getDataString());
        // The continue button closes the dialog without calling any listener.
        host.click("sim_btn_enter_bbs");   // continue
        assertNull(host.dialog());
        assertTrue(exits.isEmpty());

        // An exit started through the API shows the dialog again; its exit button reports success
        // and clears the token.
        SIMGameSDK.getInstance().exit(main, exitListener);
        host.run(1000);
        host.click("sim_btn_exit_game");
        assertEquals(List.of("exit"), exits);
        assertEquals("", LoginDataConfig.getLoginToken(main));
    }

    @Test
    public void withoutPlatformExitTheConfirmIsAsked() {
        startAndLogin();
        // Turning platform exit off on the shared init params makes the back key show a plain
        // confirm instead of the SDK dialog.
        BaseFTGameApi.initParams.setUsePlatformExit(0);
        back();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您确定退出游戏吗？", Shadows.shadowOf(confirm).getMessage().toString());
        // The negative button only closes the confirm; the login token stays.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        host.run(300);
        assertFalse(confirm.isShowing());
        assertFalse(LoginDataConfig.getLoginToken(host.current()).isEmpty());

        SIMGameSDK.getInstance().exit(host.current(), exitListener);
        host.run(1000);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.run(300);
        assertEquals(List.of("exit"), exits);
        assertEquals("", LoginDataConfig.getLoginToken(host.current()));
    }

    @Test
    public void exitBeforeTheGameStartsAsksTheConfirm() {
        // Before the game activity exists, an exit called on the launcher still shows the same
        // confirm text.
        Activity launcher = host.launch();
        host.run(300);
        SIMGameSDK.getInstance().exit(launcher, exitListener);
        host.run(300);
        assertEquals("您确定退出游戏吗？", Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void channelShowsItsOwnExitDialog() {
        // cdataFlag "0" selects the channel platform, whose own confirm finishes the activity when
        // its positive button is pressed.
        host.server.cdataFlag = "0";
        startAndLogin();
        MainActivity main = back();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定退出游戏吗？", Shadows.shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.run(300);
        assertTrue(main.isFinishing());
    }
}
