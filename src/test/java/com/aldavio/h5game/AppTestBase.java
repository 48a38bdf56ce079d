package com.aldavio.h5game;

import static org.junit.Assert.assertTrue;

import com.aldavio.sdk.gamesdk.module.certification.V2CertificationManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the tests: each test gets a fresh host (server stand-in, proxy setting) and the app's
 * static state as it was before the first test, as a new process of the app would have it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    private static Map<Field, Object> initial;
    protected AppHost host;

    @Before
    public void startHost() throws Exception {
        if (initial == null) {
            initial = snapshot();
        } else {
            for (Map.Entry<Field, Object> e : initial.entrySet()) e.getKey().set(null, e.getValue());
        }
        host = new AppHost();
    }

    /** Starts the game and logs player01 in through the bridge: the login dialog's account form, or the channel when cdata is not "1". */
    protected void startAndLogin() {
        if (!host.server.accounts.containsKey("player01")) host.server.addAccount("player01", "secret123");
        host.launch();
        host.run(300);
        host.click("confirm");
        host.run(5000);
        host.bridge().login();
        host.run(600);
        if ("1".equals(host.server.cdataFlag)) {
            host.click("sim_login_home");   // from the offered registration back to the login form
            host.type("sim_login_home_username", "player01");
            host.type("sim_login_home_pwd", "secret123");
            host.click("sim_login_home_loginBtn");
        }
        host.run(1500);
        assertTrue(host.gameUrl(), host.gameUrl().startsWith("javascript:on_login_success("));
    }

    @After
    public void stopHost() throws Exception {
        // the minors' play-time poll runs on a real-time Timer; it ends with the test as with the process
        V2CertificationManager.getInstance().stopToCalculateGameTime();
        host.shutdown();
    }

    /** Static, non-final fields of the app's and the stand-ins' classes, with their first values. */
    private static Map<Field, Object> snapshot() throws Exception {
        Map<Field, Object> values = new HashMap<>();
        File classes = new File(System.getProperty("app.classes"));
        List<String> names = new ArrayList<>();
        collect(classes, "", names);
        for (String name : names) {
            Class<?> c;
            try {
                c = Class.forName(name, true, AppTestBase.class.getClassLoader());
            } catch (Throwable e) {
                continue;
            }
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) && !Modifier.isFinal(m)) {
                    f.setAccessible(true);
                    values.put(f, f.get(null));
                }
            }
        }
        return values;
    }

    private static void collect(File dir, String pkg, List<String> names) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.isDirectory()) collect(f, pkg + f.getName() + ".", names);
            else if (f.getName().endsWith(".class") && !pkg.endsWith("R.") && !f.getName().startsWith("R$")
                    && !f.getName().equals("R.class")) {
                names.add(pkg + f.getName().substring(0, f.getName().length() - 6));
            }
        }
    }
}
