/*
 * Drives the game's runtime-permission flow under Robolectric. start() denies both the phone-state
 * and storage permissions, launches the app, clicks confirm and returns the main activity; each
 * test then answers that activity's last permission request by calling onRequestPermissionsResult
 * directly. The init requests recorded by host.server show when startup gets past the permission
 * step, and the denial path is followed through the confirm dialog and the app-details settings
 * screen. The last test drives PermissionManager on a bare Activity: only missing permissions are
 * asked for, a result with another request code leads to a fresh request, and onResume completes
 * the flow after a grant made in the settings.
 */
package com.aldavio.h5game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.TextView;

import com.aldavio.sdk.gamesdk.module.PermissionManager;
import com.aldavio.sdk.msdk.api.callback.SIMResultListener;
import com.aldavio.sdk.msdk.module.views.SDKConfirmDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

public class PermissionsTest extends AppTestBase {
    private static final String PHONE = Manifest.permission.READ_PHONE_STATE;
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * A grant-results array with one entry of -1, the value of PackageManager.PERMISSION_DENIED,
     * used to deliver a refusal.
     */
    private static final int[] DENIED = {-1};

    /** The game started with usesdk 100 (SIMmulti_info) and neither permission held. */
    private MainActivity start() {
        // Both permissions are denied before launch, so startup finds them missing and asks for
        // them.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).denyPermissions(PHONE, STORAGE);
        host.launch();
        host.run(300);
        host.click("confirm");
        host.run(5000);
        return (MainActivity) host.current();
    }

    /**
     * Counts the init posts the server has recorded; init is the sign that startup went past the
     * permission step.
     */
    private int inits() {
        return host.server.received("init").size();
    }

    @Test
    public void grantingTheAskedPermissionsRunsInit() {
        MainActivity main = start();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // The first request names storage alone, even though phone state is denied as well, and
        // init has not been sent yet.
        assertArrayEquals(new String[]{STORAGE}, asked.requestedPermissions);
        assertEquals(0, inits());

        // Permissions are granted on the shadow application before the callback is delivered, so
        // any check of held permissions the callback makes sees them; one result of 0 (granted)
        // then lets init run once.
        shadowOf(main.getApplication()).grantPermissions(PHONE, STORAGE);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0});
        host.run(1000);
        assertEquals(1, inits());
    }

    @Test
    public void denialOffersTheSettingsOrInitWithoutThem() {
        MainActivity main = start();
        int code = shadowOf(main).getLastRequestedPermission().requestCode;
        // A phone-state denial brings up the SDK confirm dialog; cancel closes it and init still
        // runs once without the permissions.
        main.onRequestPermissionsResult(code, new String[]{PHONE}, DENIED);
        host.run(300);
        Dialog confirm = host.dialog();
        assertTrue(confirm instanceof SDKConfirmDialog);
        assertEquals("马上开启", ((TextView) host.view("sim_common_dialog_confirm")).getText());
        host.click("sim_common_dialog_cancel");                    // 下次再说
        assertFalse(confirm.isShowing());
        host.run(4000);
        assertEquals(1, inits());

        // Second round: confirm opens the app-details settings for this package through
        // startActivityForResult, and returning with RESULT_CANCELED and nothing granted makes the
        // activity issue a new permission request.
        main.onRequestPermissionsResult(code, new String[]{PHONE}, DENIED);
        host.run(300);
        host.click("sim_common_dialog_confirm");                   // 马上开启, back without granting
        ShadowActivity.IntentForResult settings = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals("package:com.aldavio.h5game", settings.intent.getDataString());
        ShadowActivity.PermissionsRequest before = shadowOf(main).getLastRequestedPermission();
        shadowOf(main).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertNotSame(before, shadowOf(main).getLastRequestedPermission());

        // Third round: the permissions are granted while in the settings, so the returning result
        // lets init run a second time.
        main.onRequestPermissionsResult(code, new String[]{PHONE}, DENIED);
        host.run(300);
        host.click("sim_common_dialog_confirm");                   // 马上开启, granted there
        shadowOf(main.getApplication()).grantPermissions(PHONE, STORAGE);
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        host.run(500);
        assertEquals(2, inits());
    }

    @Test
    public void gameListAsksForWhatIsMissing() {
        // PermissionManager is exercised on a plain activity registered in host.activities, with
        // phone state granted and storage denied.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        host.activities.add(activity);
        shadowOf(activity.getApplication()).grantPermissions(PHONE);
        shadowOf(activity.getApplication()).denyPermissions(STORAGE);
        int[] successes = {0};
        SIMResultListener callback = new SIMResultListener() {
            public void onSuccess(Bundle data) { successes[0]++; }
            public void onFail(int code, String msg) { }
        };
        PermissionManager manager = PermissionManager.getInstance();
        // With every listed permission already held, the callback succeeds once and no permission
        // request is made.
        manager.onRequestRunPermission(activity, new ArrayList<>(Arrays.asList(PHONE)), true, "", callback);
        host.run(300);
        assertEquals(1, successes[0]);
        assertNull(shadowOf(activity).getLastRequestedPermission());

        // With phone and storage listed, only storage, the missing one, is requested.
        manager.onRequestRunPermission(activity, new ArrayList<>(Arrays.asList(PHONE, STORAGE)), true, "", callback);
        host.run(300);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{STORAGE}, asked.requestedPermissions);
        // A result for request code 1 with empty arrays does not end the flow: a new request is
        // made.
        manager.onRequestPermissionsResult(activity, 1, new String[0], new int[0]);    // another request's result
        assertNotSame(asked, shadowOf(activity).getLastRequestedPermission());

        // A storage denial for the real request code shows an AlertDialog titled for storage; its
        // negative button opens the app-details settings, and the success callback has not fired
        // again.
        manager.onRequestPermissionsResult(activity, asked.requestCode, new String[]{STORAGE}, DENIED);
        AlertDialog dialog = (AlertDialog) host.dialog();
        assertEquals("请打开存储权限", shadowOf(dialog).getTitle());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();   // 前往设置
        ShadowLooper.idleMainLooper();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(1, successes[0]);

        // Once storage is granted in the settings, onResume finishes the flow: the callback fires
        // a second time with no new request.
        shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        asked = shadowOf(activity).getLastRequestedPermission();
        manager.onResume(activity);   // granted in the settings: nothing is asked again
        assertSame(asked, shadowOf(activity).getLastRequestedPermission());
        assertEquals(2, successes[0]);
    }
}
