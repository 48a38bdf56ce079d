/*
 * Stores and reads one boolean under the key game_bind_checked in the FT_PREFS preferences, using
 * the static helpers inherited from SharePrefController.
 */
package com.aldavio.sdk.gamesdk.model.common;

import android.content.Context;

import com.aldavio.sdk.msdk.model.SDKConstant;
import com.aldavio.sdk.msdk.utils.SharePrefController;

public class GameSDKCommonConfig extends SharePrefController {
    /**
     * 设置绑定手机号码不再提示
     */
    public static void setBindChecked(Context context, boolean status){
        putBooleanData(SDKConstant.FT_PREFS, context, "game_bind_checked", status);
    }

    public static boolean getBindChecked(Context context){
        // Returns false when the key was never written, so the flag starts unset.
        return getBooleanData(SDKConstant.FT_PREFS, context, "game_bind_checked", false);
    }
}
