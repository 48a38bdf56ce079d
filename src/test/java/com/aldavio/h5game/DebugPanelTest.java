/*
 * Checks the debug panel in two ways: opened from the login dialog's title, where it marks which
 * SDK calls the game made, and unlocked by a passphrase in DebugInputDialog. Each test counts
 * windows with FloatCentreTest.windows before and after, so every added float or dialog shows up
 * as one more window. Dialogs and their views are found through UpdateNoticeTest.showing and find.
 */
package com.aldavio.h5game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ImageView;

import com.aldavio.sdk.gamesdk.debug.DebugDiaLog;
import com.aldavio.sdk.gamesdk.debug.DebugInputDialog;
import com.aldavio.sdk.msdk.utils.LogUtil;

import org.junit.Test;
import org.robolectric.Shadows;

public class DebugPanelTest extends AppTestBase {

    /** "tick" or "cross" for the icon of this id in the dialog */
    static String mark(Dialog d, String id) {
        // The icon is named by the resource its drawable was created from; only
        // sim_checkbox_icon_nike counts as a tick, and any other resource counts as a cross.
        int res = Shadows.shadowOf(((ImageView) UpdateNoticeTest.find(d, id)).getDrawable()).getCreatedFromResId();
        return d.getContext().getResources().getResourceEntryName(res).equals("sim_checkbox_icon_nike") ? "tick" : "cross";
    }

    @Test
    public void loginTitleShowsTheDebugFloatAndTheApisTheGameCalled() {
        startAndLogin();
        // One role upload with action 2 and one pay follow; the panel later ticks iv_create and
        // iv_pay but leaves iv_upgrade crossed.
        host.bridge().uploadUserData("{\"action\":2,\"role_id\":\"r1\",\"role_name\":\"hero\",\"role_level\":1,"
                + "\"server_id\":\"s1\",\"server_name\":\"one\"}");
        host.run(500);
        host.bridge().pay("{\"money\":\"6\",\"order_id\":\"cp-1\",\"product_name\":\"月卡\"}");
        host.run(1500);
        // A second login() brings the login dialog back, and its title opens the panel.
        host.bridge().login();
        host.run(500);
        Activity game = host.current();
        int windows = FloatCentreTest.windows(game).size();

        host.click("sim_login_title");
        DebugDiaLog debug = UpdateNoticeTest.showing(DebugDiaLog.class);
        assertEquals(windows + 2, FloatCentreTest.windows(game).size());  // the debug float and the dialog
        assertEquals("tick", mark(debug, "iv_init"));
        assertEquals("tick", mark(debug, "iv_logout"));
        assertEquals("tick", mark(debug, "iv_login"));
        assertEquals("tick", mark(debug, "iv_change"));
        assertEquals("tick", mark(debug, "iv_create"));
        assertEquals("cross", mark(debug, "iv_upgrade"));
        assertEquals("tick", mark(debug, "iv_pay"));
    }

    @Test
    public void passphraseTurnsLoggingAndTheDebugFloatOn() {
        Activity activity = host.launch();
        host.run(300);
        int windows = FloatCentreTest.windows(activity).size();
        DebugInputDialog input = new DebugInputDialog(activity);
        input.show();

        // This passphrase adds one window, but logging stays off and no panel is shown.
        host.type("debug_pwd", "sim124");
        host.click("debug_open");
        assertFalse(LogUtil.isShowLog);
        assertNull(UpdateNoticeTest.showing(DebugDiaLog.class));
        assertEquals(windows + 1, FloatCentreTest.windows(activity).size());

        // The spaces around the text do not stop it from being accepted: logging turns on, the
        // panel shows, and two more windows appear.
        host.type("debug_pwd", " sim123 ");
        host.click("debug_open");
        assertTrue(LogUtil.isShowLog);
        assertNotNull(UpdateNoticeTest.showing(DebugDiaLog.class));
        assertEquals(windows + 3, FloatCentreTest.windows(activity).size());
    }
}
