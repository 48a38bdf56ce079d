/*
 * Checks the update and notice dialogs the SDK shows at startup and after login, and the agreement
 * links that open notice pages. Fields set on host.server before start() choose the case:
 * updateFlag and apkVer decide whether an update dialog appears and whether it can be closed, and
 * the notice flags do the same for notice dialogs. The helpers pick the latest still-showing
 * dialog of a type from those Robolectric recorded, find a view in a dialog by its id name, and
 * read the URL last loaded into the dialog's first WebView.
 */
package com.aldavio.h5game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aldavio.sdk.msdk.model.login.LoginDataConfig;
import com.aldavio.sdk.msdk.module.views.SDKNoticeDialog;
import com.aldavio.sdk.msdk.module.views.SDKUpdateDialog;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

public class UpdateNoticeTest extends AppTestBase {

    /** the latest dialog of this class that is still showing, or null */
    static <T extends Dialog> T showing(Class<T> type) {
        T found = null;
        // The whole list is walked with no early exit, so a match found later replaces an earlier
        // one.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) found = type.cast(d);
        }
        return found;
    }

    static View find(Dialog d, String name) {
        // Ids are resolved by name in the dialog context's package, so the SDK's layout ids can be
        // given as strings.
        return d.findViewById(d.getContext().getResources().getIdentifier(name, "id", d.getContext().getPackageName()));
    }

    static String page(Dialog d) {
        return Shadows.shadowOf(AppHost.firstWebView(d.getWindow().getDecorView())).getLastLoadedUrl();
    }

    private void start() {
        host.launch();
        host.run(300);
        host.click("confirm");
        host.run(5000);
    }

    @Test
    public void forcedUpdateDownloadsTheApkAndOffersTheInstall() throws Exception {
        // Flag "2" with the newer version 1.2.0 gives a forced update: no cancel button, and back
        // leaves the dialog open.
        host.server.updateFlag = "2";
        host.server.apkVer = "1.2.0";
        start();
        SDKUpdateDialog update = showing(SDKUpdateDialog.class);
        assertEquals("发现新版本 1.2.0，请更新后进入游戏", ((TextView) find(update, "update_notice")).getText().toString());
        assertEquals(View.GONE, find(update, "sim_update_cancel").getVisibility());
        update.onBackPressed();
        assertTrue(update.isShowing());

        find(update, "sim_update_btn").performClick();
        ProgressBar progress = (ProgressBar) find(update, "progressbar");
        // Waits at most 200 rounds of 20 ms, about four seconds, idling the main looper after each
        // sleep so progress updates posted to it are applied.
        for (int i = 0; i < 200 && progress.getProgress() < 100; i++) {  // not host.run: it takes the started intents
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("下载完成，正在安装", ((TextView) find(update, "update_size")).getText().toString());
        assertTrue(host.server.paths().contains("/v1/apk/game-1.2.0.apk"));
        // After the download, the next started activity views the APK with the package-archive
        // MIME type, which starts the install.
        Intent install = Shadows.shadowOf(host.current()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath().endsWith("game-1.2.0.apk"));
    }

    @Test
    public void optionalUpdateCanBeClosed() {
        // Flag "1" makes the update optional, so its cancel button closes the dialog.
        host.server.updateFlag = "1";
        host.server.apkVer = "1.0.1";
        start();
        SDKUpdateDialog update = showing(SDKUpdateDialog.class);
        find(update, "sim_update_cancel").performClick();
        assertFalse(update.isShowing());
    }

    @Test
    public void sameOrOlderVersionShowsNothing() {
        host.server.updateFlag = "2";
        start();
        // Relaunching with apkVer 0.9.9 under the forced flag sends a second init but leaves no
        // update dialog showing.
        host.server.apkVer = "0.9.9";
        host.launch();
        host.run(5000);
        assertEquals(2, host.server.received("init").size());
        assertNull(showing(SDKUpdateDialog.class));
    }

    @Test
    public void initNoticesForcedAndOptional() {
        // Flag "2" forces the active notice: its page loads, the close image is gone and back
        // keeps it open; a relaunch with "1" shows a new notice that can be closed.
        host.server.activeNoticeFlag = "2";
        start();
        SDKNoticeDialog forced = showing(SDKNoticeDialog.class);
        assertEquals("http://api.example/v1/active_notice", page(forced));
        assertEquals(View.GONE, find(forced, "sim_img_notice_close").getVisibility());
        forced.onBackPressed();
        assertTrue(forced.isShowing());

        host.server.activeNoticeFlag = "1";
        host.launch();
        host.run(5000);
        SDKNoticeDialog optional = showing(SDKNoticeDialog.class);
        assertTrue(optional != forced);
        find(optional, "sim_img_notice_close").performClick();
        assertFalse(optional.isShowing());
    }

    @Test
    public void loginNoticeShowsAfterLoginWithTheUsersParameters() {
        host.server.loginNoticeFlag = "2";
        startAndLogin();
        SDKNoticeDialog notice = showing(SDKNoticeDialog.class);
        // The login notice URL has query parameters, including the access token saved at login,
        // and back does not dismiss it.
        assertTrue(page(notice), page(notice).startsWith("http://api.example/v1/login_notice?"));
        assertTrue(page(notice).contains("access_token=" + LoginDataConfig.getLoginToken(host.current())));
        notice.onBackPressed();
        assertTrue(notice.isShowing());
    }

    @Test
    public void agreementLinksOpenTheAgreementPage() {
        // the privacy dialog of the tt_ start
        host.start(new Intent(), "com.aldavio.sdk.gamesdk.module.common.dialog.SDKPrivacyActivity");
        // The first clickable span in the privacy text opens the agreement page in a notice
        // dialog; closing it and clicking confirm lets the start go on.
        host.run(300);
        TextView text = (TextView) host.view("tv_content");
        Spanned spanned = (Spanned) text.getText();
        spanned.getSpans(0, spanned.length(), ClickableSpan.class)[0].onClick(text);
        host.run(300);
        assertTrue(page(showing(SDKNoticeDialog.class)).endsWith("/agreement.html"));
        host.click("sim_img_notice_close");
        host.click("confirm");
        host.run(5000);

        // the register views of the login dialog
        host.bridge().login();
        host.run(500);
        // The user-agreement link opens a notice on the user_agreement page; after switching to
        // phone register, the same link shows that very dialog object again, so it is reused after
        // being closed.
        host.click("sim_login_user_agreement");
        SDKNoticeDialog agreement = showing(SDKNoticeDialog.class);
        assertEquals("http://api.example/v1/user_agreement", page(agreement));
        host.click("sim_img_notice_close");
        assertNull(showing(SDKNoticeDialog.class));
        host.click("sim_login_reg_phoneRegister");
        host.click("sim_login_user_agreement");
        assertTrue(showing(SDKNoticeDialog.class) == agreement);
    }
}
