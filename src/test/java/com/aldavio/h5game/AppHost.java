package com.aldavio.h5game;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.aldavio.stubs.server.SdkServer;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part under Robolectric: the server stand-in, the proxy setting pointing the app's
 * addresses at it, the LAUNCHER activity, the activities started after it, the main looper, and a
 * description of what is on screen. Shared by the start class and the tests.
 */
public class AppHost {
    public final SdkServer server = new SdkServer();
    public final List<Activity> activities = new ArrayList<>();

    private final Intent launcher;
    private final String launcherClass;

    public AppHost() throws Exception {
        server.start();
        android.content.Context app = RuntimeEnvironment.getApplication();
        launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        launcherClass = app.getPackageManager().resolveActivity(launcher, 0).activityInfo.name;
        // The device's user granted what the SDK asks for at start (PermissionsTest takes it back).
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Starts the manifest's LAUNCHER activity and follows every activity started after it. */
    public Activity launch() {
        return start(new Intent(launcher), launcherClass);
    }

    Activity start(Intent intent, String name) {
        if (name == null) {
            name = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        }
        try {
            Class<? extends Activity> cls = Class.forName(name).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            activities.add(activity);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper for the given real and clock time, following newly started activities. */
    public void run(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            for (Activity a : new ArrayList<>(activities)) {
                Intent next = Shadows.shadowOf(a).getNextStartedActivity();
                if (next != null && next.getComponent() == null && next.getAction() != null
                        && next.getAction().endsWith("_mainActivity")) {
                    start(next, null);
                }
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        } while (System.currentTimeMillis() < end);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    public Activity current() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (!activities.get(i).isFinishing()) return activities.get(i);
        }
        return activities.get(activities.size() - 1);
    }

    public Dialog dialog() {
        // the latest dialog still showing (a progress dialog shown and dismissed later does not hide it)
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) return shown.get(i);
        }
        return null;
    }

    /** The view with this id name in the showing dialog, else in the current activity. */
    public View view(String name) {
        android.content.Context app = RuntimeEnvironment.getApplication();
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        Dialog d = dialog();
        View v = d != null ? d.getWindow().getDecorView().findViewById(id) : null;
        return v != null ? v : current().findViewById(id);
    }

    public void click(String name) {
        View v = view(name);
        if (v == null) throw new IllegalArgumentException("no view " + name);
        v.performClick();
        run(300);
    }

    public void type(String name, String text) {
        ((TextView) view(name)).setText(text);
    }

    /** The object the game page reaches as SIMH5GameAndroid. */
    public H5GameJsImpl bridge() {
        return (H5GameJsImpl) Shadows.shadowOf(firstWebView(gameView())).getJavascriptInterface("SIMH5GameAndroid");
    }

    public H5GameWebView gameView() {
        return (H5GameWebView) view("mir_wv_h5");
    }

    /** The last URL loaded into the game's WebView (a page or a javascript: call). */
    public String gameUrl() {
        return Shadows.shadowOf(firstWebView(gameView())).getLastLoadedUrl();
    }

    static WebView firstWebView(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                WebView w = firstWebView(g.getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    /** What a person sees: the activity, the showing dialog's texts, the game's loaded URL. */
    public String screen() {
        StringBuilder sb = new StringBuilder("activity: ").append(current().getClass().getSimpleName());
        Dialog d = dialog();
        if (d != null) {
            sb.append("\ndialog: ").append(d.getClass().getSimpleName());
            texts(d.getWindow().getDecorView(), sb);
        }
        View loading = current().findViewById(id("mir_loading_text"));
        if (loading != null) sb.append("\nloading text visible: ").append(loading.getVisibility() == View.VISIBLE);
        if (current() instanceof MainActivity) sb.append("\ngame url: ").append(gameUrl());
        return sb.toString();
    }

    private static int id(String name) {
        android.content.Context app = RuntimeEnvironment.getApplication();
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    private static void texts(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append("\n  [").append(v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "-")
                    .append("] ").append(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) texts(g.getChildAt(i), sb);
        }
    }

    public void shutdown() throws Exception {
        server.shutdown();
    }
}
