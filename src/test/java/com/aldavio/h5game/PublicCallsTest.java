/*
 * Exercises SDK entry points that can be called directly once the app is up: the extension HTTP
 * request, FTHttpClient's dialog, FTDownloadUtil's download task and the game WebView. startGame
 * launches the app, clicks confirm and returns the main activity, while the other tests build
 * their own Robolectric activity and add it to host.activities. Results are read from listener
 * callbacks and from what host.server answers. The download test collects its listener events in a
 * synchronized list, since the listener may be called off the test thread.
 */
package com.aldavio.h5game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContextWrapper;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.aldavio.sdk.http.api.ExtHttpManager;
import com.aldavio.sdk.http.api.ResponseData;
import com.aldavio.sdk.http.api.client.FTDownloadUtil;
import com.aldavio.sdk.http.api.client.FTHttpClient;
import com.aldavio.sdk.http.api.listener.ExtCallback;
import com.aldavio.sdk.http.api.listener.OnDownloadListener;
import com.aldavio.sdk.msdk.utils.SDKUtils;
import com.aldavio.stubs.server.SdkServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PublicCallsTest extends AppTestBase {

    private MainActivity startGame() {
        host.launch();
        host.run(300);
        host.click("confirm");
        host.run(5000);
        return (MainActivity) host.current();
    }

    @Test
    public void extRequestSendsCommonParamsAndSignAndParsesTheAnswer() throws Exception {
        MainActivity main = startGame();
        HashMap<String, String> params = new HashMap<>();
        params.put("role_id", "r1");
        ResponseData[] answer = {null};
        // The echo answer's data is read back as the parameters sent: the caller's role_id plus
        // the appid and a sign of 32 lowercase hex digits that ExtHttpManager adds.
        new ExtHttpManager(main).extReauset(SdkServer.BASE + "echo", params, new ExtCallback() {
            public void onSuccess(ResponseData responseData) { answer[0] = responseData; }
            public void onFail(int code, String msg) { }
        });
        host.run(1000);
        assertEquals(200, answer[0].getCode());
        JSONObject sent = new JSONObject(answer[0].getData());
        assertEquals("r1", sent.getString("role_id"));
        assertEquals("1000001", sent.getString("appid"));
        assertTrue(sent.getString("sign").matches("[0-9a-f]{32}"));
    }

    @Test
    public void httpClientShowsItsDialogOnTheLiveActivityAfterTheFirstOneFinished() {
        // The main activity is finished first; the dialog shown for the request (true as the last
        // argument) must belong to the newly built activity, checked through the base context of
        // the dialog's ContextWrapper.
        startGame().finish();
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        host.activities.add(next);
        FTHttpClient.getInstance(next).get(SdkServer.BASE + "echo", new HashMap<>(), new FTHttpClient.OpenCallBack() {
            public void onSuccess(ResponseData responseData) { }
            public void onFail(int code, String msg) { }
        }, true);
        assertSame(next, ((ContextWrapper) host.dialog().getContext()).getBaseContext());
    }

    @Test
    public void downloadReportsProgressFileAndFailureAndFollowsTheTaskControls() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        host.activities.add(activity);
        // The server delays its APK answers by 300 ms, leaving time for onPause to act right after
        // onStart.
        host.server.apkDelayMs = 300;
        List<String> events = Collections.synchronizedList(new ArrayList<>());
        OnDownloadListener listener = new OnDownloadListener() {
            public void onSuccess(File file) { events.add("success " + file.getName()); }
            public void onFailure(int errorNo, String strMsg) { events.add("failure " + errorNo + " " + strMsg); }
            public void onLoading(long current, long total, int fraction) { events.add("loading " + current + "/" + total + " " + fraction); }
        };
        FTDownloadUtil missing = new FTDownloadUtil();
        // A missing file yields exactly one event: failure code 3 with the URL as its message, and
        // no loading or success events.
        missing.download(activity, SdkServer.BASE + "apk/none.apk", "none.apk", listener);
        missing.onStart();
        host.run(1000);
        assertEquals("[failure 3 " + SdkServer.BASE + "apk/none.apk]", events.toString());

        events.clear();
        FTDownloadUtil download = new FTDownloadUtil();
        download.download(activity, SdkServer.BASE + "apk/game-1.0.0.apk", "game.apk", listener);
        // Starting and pausing at once produces no events over a second; starting again lets the
        // download complete.
        download.onStart();
        download.onPause();
        host.run(1000);
        assertTrue(events.isEmpty());
        download.onStart();
        host.run(1500);
        File file = new File(SDKUtils.getSDPath(activity), "game.apk");
        long size = file.length();
        assertTrue(size > 0);
        // The last loading report is full size over full size at 100 percent, just before success;
        // a 2048-byte file would give "loading 2048/2048 100".
        assertEquals("loading " + size + "/" + size + " 100", events.get(events.size() - 2));
        assertEquals("success game.apk", events.get(events.size() - 1));

        // onRemove deletes the downloaded file, and onRestart downloads it again, ending with a
        // new success event.
        download.onRemove();
        host.run(300);
        assertFalse(file.exists());
        events.clear();
        download.onRestart();
        host.run(1500);
        assertTrue(file.exists());
        assertEquals("success game.apk", events.get(events.size() - 1));
    }

    @Test
    public void gameWebViewHasTheBridgeTheUserAgentAndLeavesRequestsToTheNetwork() {
        startGame();
        // The started game has the JS bridge, a user agent containing SIMandroidWebView and
        // JavaScript enabled.
        assertNotNull(host.bridge());
        H5GameWebView view = host.gameView();
        assertTrue(view.getSettings().getUserAgentString().contains("SIMandroidWebView"));
        assertTrue(view.getSettings().getJavaScriptEnabled());

        WebView web = AppHost.firstWebView(view);
        // A null from shouldInterceptRequest means the client supplies no response of its own, so
        // the WebView fetches the script from the network as usual.
        assertNull(shadowOf(web).getWebViewClient().shouldInterceptRequest(web, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(SdkServer.BASE + "game.js?v=1"); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        }));
    }
}
