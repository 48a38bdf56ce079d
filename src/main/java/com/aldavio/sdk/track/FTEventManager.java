/*
 * Forwards tracking events to the HTTP layer through one shared instance. initHTTP must run first
 * to supply the init parameters and the HttpManager. After that, setEvent sends an event only when
 * the configured SDK is the FT game platform; events arriving before initialization are dropped
 * silently.
 */
package com.aldavio.sdk.track;

import android.content.Context;

import com.aldavio.sdk.http.api.HttpManager;
import com.aldavio.sdk.msdk.model.SDKConstant;
import com.aldavio.sdk.msdk.model.init.InitParams;

/**
 * 事件上报类
 */
public class FTEventManager {
    private HttpManager httpManager;
    private InitParams initParams;

    public static FTEventManager instance;
    public static byte[] lock = new byte[0];

    public static FTEventManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new FTEventManager();
                }
            }
        }
        return instance;
    }

    public void initHTTP(Context context, InitParams initParams) {
        this.initParams = initParams;
        // Only the first call's context builds the HttpManager, while each later call just
        // replaces the stored parameters.
        if (httpManager == null) {
            httpManager = new HttpManager(context);
        }
    }


    /**
     * EVENT上报
     */
    public void setEvent(String event) {

        if (httpManager == null)
            return;
        if (initParams == null)
            return;
        if (initParams.getUsesdk() == SDKConstant.FT_GAME_PLATFORM) {
            httpManager.sdkAction(event);
        }
    }
}
