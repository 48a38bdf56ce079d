/*
 * Acts as a launch gate. If the user agreed before, it opens the game at once; otherwise it shows
 * the non-cancelable privacy dialog and opens the game only after agreement. Opening the game
 * records the agreement and starts the main activity through an implicit action.
 */
package com.aldavio.sdk.gamesdk.module.common.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.aldavio.sdk.http.api.ApiUrl;
import com.aldavio.sdk.msdk.api.callback.SIMResultListener;
import com.aldavio.sdk.msdk.model.init.SDKDataConfig;

public class SDKPrivacyActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        if (SDKDataConfig.getISAgree(this)) {
            startGame();
        } else {
            // Set before the dialog is created, because the dialog reads this value in its
            // onCreate.
            ApiUrl.FTSDK_USER_AGREEMENT ="http://h5.sdk-vendor.example/sdk/any/agreement.html";
            new SDKPrivacyPolicyDialog(this, new SIMResultListener() {
                @Override
                public void onSuccess(Bundle result) {
                    startGame();
                }

                @Override
                public void onFail(int code, String msg) {
                    finish();
                }
            }).show();
        }
    }

    void startGame() {
        SDKDataConfig.setISAgree(this, true);
        // The action is built from the package name, for example tt_com.example.game_mainActivity.
        startActivity(new Intent("tt_" + getPackageName() + "_mainActivity"));
        finish();
    }
}
