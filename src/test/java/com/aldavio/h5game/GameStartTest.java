/*
 * Covers game start-up: from the launcher's privacy confirm, through the network check and the
 * init request to the stub server, to the start of the channel platform. start launches the game,
 * confirms, and runs the clock for the given time before returning the MainActivity. network()
 * gives the shadow connectivity manager, so a test can take the device offline and bring it back.
 * The asserts read the requests the server received, the static ApiUrl and FTGameSDKConstant
 * fields filled from the init answer, the chosen sdkapi, and the URL sent to the game WebView.
 */
package com.aldavio.h5game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.Button;

import com.aldavio.sdk.gamesdk.model.FTGameSDKConstant;
import com.aldavio.sdk.http.api.ApiUrl;
import com.aldavio.sdk.msdk.SIMGameSDK;
import com.aldavio.sdk.msdk.api.BaseFTGameApi;
import com.aldavio.sdk.msdk.api.callback.SIMResultListener;
import com.aldavio.sdk.msdk.api.gamesdk._3011;
import com.aldavio.stubs.server.SdkServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

public class GameStartTest extends AppTestBase {

    /**
     * ms sets how far start-up gets: 5000 lets init finish and the game page load, while 0 hands
     * back the activity before init has completed.
     */
    private MainActivity start(long ms) {
        host.launch();
        host.run(300);
        host.click("confirm");
        host.run(ms);
        return (MainActivity) host.current();
    }

    /**
     * The connectivity shadow is taken from the application context rather than from an activity.
     */
    private static ShadowConnectivityManager network() {
        Context app = RuntimeEnvironment.getApplication();
        return shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
    }

    @Test
    public void offlineAsksToCheckTheNetworkAndGoesOnWhenBack() {
        // With a null active network the app treats the device as offline, and no init request may
        // be sent until the network returns.
        network().setActiveNetworkInfo(null);
        MainActivity main = start(1000);
        AlertDialog dialog = (AlertDialog) host.dialog();
        assertEquals("网络连接失败", shadowOf(dialog).getMessage());
        Button check = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("检查网络", check.getText());
        assertTrue(host.server.received("init").isEmpty());

        check.performClick();
        host.run(300);
        // The check button must start the wireless settings screen for a result, using the request
        // code MainActivity later matches.
        ShadowActivity.IntentForResult settings = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, settings.intent.getAction());
        assertEquals(MainActivity.NETWORK_ACTIVITY_BACK, settings.requestCode);

        network().setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Delivering the settings result after the network is back lets start-up continue: exactly
        // one init request and the game URL are then expected.
        shadowOf(main).receiveResult(settings.intent, Activity.RESULT_OK, null);
        host.run(5000);
        assertEquals(1, host.server.received("init").size());
        assertEquals(SdkServer.BASE + "game_url", host.gameUrl());
    }

    @Test
    public void initAnswerIsAppliedAndTheChannelPlatformStarts() {
        // These server fields shape the init answer; the asserts below read them back from static
        // SDK fields.
        host.server.cdataFlag = "2";
        host.server.floatView = "0";
        host.server.kfQq = "12345";
        start(5000);
        assertEquals(SdkServer.BASE + "login", ApiUrl.FTSDK_LOGIN);
        assertEquals(SdkServer.BASE + "order_center", ApiUrl.SDK_PAY_ORDER);
        assertEquals(SdkServer.BASE + "more_info", ApiUrl.FTSDK_WINDOWS_MORE);
        assertEquals("0", FTGameSDKConstant.isShowFloatView);
        assertEquals("12345", FTGameSDKConstant.keFuQQ);

        // With this cdataFlag the platform object is a _3011, and its dev_init request has been
        // sent.
        assertTrue(BaseFTGameApi.sdkapi instanceof _3011);
        assertFalse(host.server.received("dev_init").isEmpty());
        assertEquals(SdkServer.BASE + "game_url", host.gameUrl());
        assertEquals(View.INVISIBLE, host.view("mir_loading_text").getVisibility());
        // The game WebView must be set never to allow mixed content.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, AppHost.firstWebView(host.gameView()).getSettings().getMixedContentMode());
    }

    @Test
    public void initAnswerWithAnErrorCodeFailsInitWith203() {
        // An init answer with code 500 leaves the loading text visible, loads no game page and
        // sets no platform object.
        host.server.initCode = 500;
        MainActivity main = start(3000);
        assertEquals(View.VISIBLE, host.view("mir_loading_text").getVisibility());
        assertNull(host.gameUrl());
        assertNull(BaseFTGameApi.sdkapi);

        // A one-element array lets the anonymous listener store a result the test can read:
        // "success" or "code msg".
        String[] failure = {null};
        SIMGameSDK.getInstance().initSDK(main, MainActivity.getChannelConfig(main, "simAppkey"), new SIMResultListener() {
            public void onSuccess(Bundle data) { failure[0] = "success"; }
            public void onFail(int code, String msg) { failure[0] = code + " " + msg; }
        });
        host.run(1000);
        assertEquals("203 初始化失败", failure[0]);

        // A 200 answer with the api part left out fails with a different message under the same
        // 203 code.
        host.server.initCode = 200;
        host.server.leaveOut = "api";
        SIMGameSDK.getInstance().initSDK(main, MainActivity.getChannelConfig(main, "simAppkey"), new SIMResultListener() {
            public void onSuccess(Bundle data) { failure[0] = "success"; }
            public void onFail(int code, String msg) { failure[0] = code + " " + msg; }
        });
        host.run(1000);
        assertEquals("203 初始化异常", failure[0]);
    }

    @Test
    public void loginBeforeThePlatformStartsFailsWith205AndStartsNoSecondPlatform() {
        // start(0) returns before the platform has started, so login fails with 205. After the
        // clock runs, still only one dev_init has been received, which shows the login did not
        // start a second platform.
        MainActivity main = start(0);
        String[] result = {null};
        SIMGameSDK.getInstance().login(main, new SIMResultListener() {
            public void onSuccess(Bundle data) { result[0] = "success"; }
            public void onFail(int code, String msg) { result[0] = code + " " + msg; }
        });
        host.run(5000);
        assertEquals("205 初始化未完成！", result[0]);
        assertEquals(1, host.server.received("dev_init").size());
        assertEquals(SdkServer.BASE + "game_url", host.gameUrl());
    }
}
