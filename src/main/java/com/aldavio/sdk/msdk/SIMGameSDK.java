/*
 * Lazily created singleton that completes BaseFTGameApi by supplying its platform. getPlatform
 * builds a _3011 on the first call and hands back that same object afterwards.
 */
package com.aldavio.sdk.msdk;

import android.content.Context;

import com.aldavio.sdk.msdk.api.BaseFTGameApi;
import com.aldavio.sdk.msdk.api.Platform;
import com.aldavio.sdk.msdk.api.SIMGameSDKInterface;
import com.aldavio.sdk.msdk.api.callback.SIMResultListener;
import com.aldavio.sdk.msdk.api.gamesdk._3011;
import com.aldavio.sdk.msdk.model.init.InitParams;

public class SIMGameSDK extends BaseFTGameApi {
    public static byte[] lock = new byte[0];
    protected static byte[] lock2 = new byte[0];
    public static SIMGameSDK instance;

    private Platform platform;


    private SIMGameSDK() {
    }

    public static SIMGameSDK getInstance() {
        if (instance == null) {
            // The second null check under the lock stops two threads that both saw null from each
            // creating an instance.
            synchronized (lock) {
                if (instance == null) {
                    instance = new SIMGameSDK();
                }
            }
        }
        return instance;
    }

    @Override
    public SIMGameSDKInterface getPlatform(Context context, InitParams initParams, SIMResultListener baseInitListener) {
        // Later calls ignore their arguments, including the listener, and return the platform
        // built first.
        if (platform == null) {
            platform = new _3011(context, initParams, baseInitListener);

        }

        return platform;
    }
}
