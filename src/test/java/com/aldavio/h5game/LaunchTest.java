/*
 * Tests the privacy consent asked at launch. Agreeing starts MainActivity and the game page, and
 * later launches skip the question. Declining shows a toast and stays on the launcher without an
 * init request. SDKPrivacyActivity behaves the same way and passes a "tt_" action on to
 * MainActivity.
 */
package com.aldavio.h5game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.aldavio.sdk.gamesdk.module.common.dialog.SDKPrivacyActivity;
import com.aldavio.sdk.msdk.PermissonActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LaunchTest extends AppTestBase {

    @Test
    public void agreeStartsTheGameAndLaterLaunchesSkipTheDialog() {
        host.launch();
        host.run(300);
        assertEquals("SDKPrivacyPolicyDialog", host.dialog().getClass().getSimpleName());
        host.click("confirm");
        host.run(5000);
        assertTrue(host.current() instanceof MainActivity);
        assertEquals("http://api.example/v1/game_url", host.gameUrl());

        // The second launch lands on MainActivity without any confirm click, showing that consent
        // is remembered.
        host.launch();
        host.run(300);
        assertTrue(host.current() instanceof MainActivity);
    }

    @Test
    public void declineToastsAndStays() {
        host.launch();
        host.run(300);
        host.click("cancel");
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertTrue(host.current() instanceof PermissonActivity);
        assertTrue(host.server.received("init").isEmpty());
    }

    @Test
    public void privacyActivityDoesTheSameForTheTtAction() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SDKPrivacyActivity.class);
        Activity privacy = host.start(intent, SDKPrivacyActivity.class.getName());
        host.run(300);
        host.click("cancel");
        assertEquals("您需要同意用户隐私政策才能使用本产品", ShadowToast.getTextOfLatestToast());
        // Cancelling only shows a toast; the activity keeps running.
        assertFalse(privacy.isFinishing());

        host.click("confirm");
        host.run(5000);
        assertTrue(privacy.isFinishing());
        assertEquals("tt_com.aldavio.h5game_mainActivity", host.current().getIntent().getAction());
        assertEquals("http://api.example/v1/game_url", host.gameUrl());
        // Once consent has been given, a newly started SDKPrivacyActivity finishes itself straight
        // away.
        assertTrue(host.start(intent, SDKPrivacyActivity.class.getName()).isFinishing());
    }
}
