package com.aldavio.h5game;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (README): runs the app as a person would, with Robolectric as the Android host. It
 * launches the LAUNCHER activity against the server stand-in and prints the screen; each step of
 * -Dsteps (separated by ';') is then a touch or a call of the game page, and the screen is printed
 * after it: click ID, type ID TEXT, back, js login | js pay JSON | js upload JSON, wait SECONDS.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        AppHost host = new AppHost();
        host.launch();
        host.run(1000);
        System.out.println(host.screen());
        for (String line : System.getProperty("steps", "").split(";")) {
            String[] w = line.trim().split(" ", 3);
            switch (w[0]) {
                case "click": host.click(w[1]); break;
                case "type": host.type(w[1], w.length > 2 ? w[2] : ""); break;
                case "back":
                    for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                        KeyEvent key = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
                        if (host.dialog() != null) host.dialog().dispatchKeyEvent(key);
                        else host.current().dispatchKeyEvent(key);
                    }
                    break;
                case "js":
                    if (w[1].equals("login")) host.bridge().login();
                    else if (w[1].equals("pay")) host.bridge().pay(w[2]);
                    else host.bridge().uploadUserData(w[2]);
                    break;
                case "wait": host.run(Long.parseLong(w[1]) * 1000); break;
                default: continue;
            }
            host.run(1000);
            System.out.println(host.screen());
        }
        host.shutdown();
    }
}
