/*
 * Exercises the floating ball over the started game and the centre dialog it opens, under
 * Robolectric. Helpers find the ball among the views held by the shadow window manager, click it
 * to open the centre, and read the URL last loaded in the dialog's first WebView. The tests then
 * drive the tab buttons, the page's JavaScript interface and its download listener. They rely on
 * the base class's host having launched the game and, through startAndLogin, logged in, since the
 * ball is only attached once the login flag is true.
 */
package com.aldavio.h5game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import com.aldavio.sdk.gamesdk.api.SIMGameManager;
import com.aldavio.sdk.gamesdk.model.FTGameSDKConstant;
import com.aldavio.sdk.gamesdk.module.floatView.FloatDiaLog;
import com.aldavio.sdk.gamesdk.module.floatView.FloatViewManager;
import com.aldavio.sdk.msdk.model.login.LoginDataConfig;
import com.aldavio.sdk.msdk.utils.AccountTools;
import com.aldavio.sdk.msdk.utils.ZipString;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

public class FloatCentreTest extends AppTestBase {

    /**
     * Reads the views added to the activity's WindowManager through its Robolectric shadow, so
     * floating windows outside the activity layout can be found.
     */
    static List<View> windows(Activity a) {
        WindowManager wm = (WindowManager) a.getSystemService(Activity.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(wm)).getViews();
    }

    /** the float ball: the ImageView window added over the game, or null */
    static View ball(Activity a) {
        // The first ImageView among the added windows is taken as the ball; the pause test relies
        // on the null returned when none is attached.
        for (View v : windows(a)) if (v instanceof android.widget.ImageView) return v;
        return null;
    }

    /**
     * Clicks the ball, runs 500 ms of the host clock so the dialog can open, then casts the host's
     * current dialog; with no ball showing, the click throws a NullPointerException.
     */
    static FloatDiaLog openCentre(AppHost host) {
        ball(host.current()).performClick();
        host.run(500);
        return (FloatDiaLog) host.dialog();
    }

    /**
     * Returns the last URL recorded by the shadow of the dialog's first WebView, which changes
     * with each tab click.
     */
    static String loaded(Dialog d) {
        return Shadows.shadowOf(AppHost.firstWebView(d.getWindow().getDecorView())).getLastLoadedUrl();
    }

    @Test
    public void ballOpensTheCentreTabsAndHidesOnPause() {
        host.server.moreInfoUrl = "";
        startAndLogin();
        MainActivity game = (MainActivity) host.current();
        assertNotNull(ball(game));
        // onPause must take the ball window away and onResume must add it back; both directions
        // are checked.
        game.onPause();
        assertNull(ball(game));
        game.onResume();
        assertNotNull(ball(game));

        FloatDiaLog centre = openCentre(host);
        String token = LoginDataConfig.getLoginToken(game);
        // The actual URL is passed as the failure message, so a wrong prefix shows the real
        // address.
        assertTrue(loaded(centre), loaded(centre).startsWith("http://api.example/v1/user_center?"));
        assertTrue(loaded(centre).contains("access_token=" + token));
        // While the centre is open the ball is absent from the window list.
        assertNull(ball(game));
        host.click("sim_float_gift_bt");
        assertTrue(loaded(centre).startsWith("http://api.example/v1/gifts_center?"));
        host.click("sim_float_service_bt");
        assertTrue(loaded(centre).startsWith("http://api.example/v1/service_center?"));
        assertEquals(View.GONE, host.view("sim_float_more_bt").getVisibility());
        assertEquals(View.VISIBLE, host.view("sim_float_gift_bt").getVisibility());
    }

    @Test
    public void ballAskedForBeforeLoginAppearsWhenAskedAfterIt() {
        host.launch();
        host.run(300);
        host.click("confirm");
        host.run(5000);
        Activity game = host.current();
        // A show() call made before the login flag is set attaches nothing; the same call adds the
        // ball once the flag is true.
        FloatViewManager.getInstance().show(game);
        assertNull(ball(game));
        FTGameSDKConstant.isLoginYQSDK = true; // as a login sets it
        FloatViewManager.getInstance().show(game);
        assertNotNull(ball(game));
    }

    @Test
    public void pageChangesPasswordSwitchesAccountAndDownloads() throws Exception {
        startAndLogin();
        Activity game = host.current();
        FloatDiaLog centre = openCentre(host);
        WebView page = AppHost.firstWebView(centre.getWindow().getDecorView());
        // The bridge object is fetched from the WebView shadow under the name the page script
        // uses, so its methods can be called directly as the page would call them.
        FloatDiaLog.JsObj utils = (FloatDiaLog.JsObj) Shadows.shadowOf(page).getJavascriptInterface("androidUtils");

        utils.changePassword("newpass99");
        // The stored password is unpacked with zipString2Json before the compare, and the saved
        // account list is checked as well, so both stores must hold the new password.
        assertEquals("newpass99", ZipString.zipString2Json(LoginDataConfig.getAccountPwd(game)));
        assertEquals("newpass99", new AccountTools(game).getAccountsFromFile(game).get(0).getPwd());

        // The download is started with external storage reported as mounted, and exactly one
        // request must then reach the shadow DownloadManager.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Shadows.shadowOf(page).getDownloadListener().onDownloadStart("http://api.example/v1/apk/gift-1.apk", "", "", "", 10);
        host.run(500);
        android.app.DownloadManager dm = (android.app.DownloadManager) game.getSystemService(Activity.DOWNLOAD_SERVICE);
        assertEquals(1, Shadows.shadowOf(dm).getRequestCount());

        // Running changeAccountBtn on a separate thread and joining it mimics a page call arriving
        // off the main thread. The confirm dialog it raises is clicked only after the clock runs.
        Thread bridge = new Thread(utils::changeAccountBtn); // the page's calls arrive on the bridge's thread
        bridge.start();
        bridge.join();
        host.run(300);
        host.click("sim_common_dialog_confirm");
        assertFalse(centre.isShowing());
        assertEquals("javascript:on_back_to_login()", host.gameUrl());

        // With the back-to-login listener cleared, the same call shows a toast instead of sending
        // the game back to login.
        SIMGameManager.backToGameLoginListener = null;
        utils.changeAccountBtn();
        host.run(100);
        assertEquals("请设置backToGameLoginListener监听", ShadowToast.getTextOfLatestToast());
    }
}
