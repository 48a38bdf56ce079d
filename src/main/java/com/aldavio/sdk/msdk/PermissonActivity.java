/*
 * Entry screen that gates the app on privacy consent, shown full screen. If the stored agreement
 * flag is set, it starts the activity whose action is the package name plus "_mainActivity" and
 * finishes. Otherwise it shows the privacy dialog, whose PermissonResultListener stores consent
 * and then does the same launch.
 */
package com.aldavio.sdk.msdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.aldavio.sdk.gamesdk.module.common.dialog.SDKPrivacyPolicyDialog;
import com.aldavio.sdk.msdk.model.init.SDKDataConfig;

public class PermissonActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features and flags are set before super.onCreate and before any content view, as
        // requestWindowFeature requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        if(SDKDataConfig.getISAgree(this)){
            Intent intent = new Intent( getPackageName() + "_mainActivity");
            startActivity(intent);
            finish();
        }else {

            SDKPrivacyPolicyDialog sdkPrivacyPolicyDialog = new SDKPrivacyPolicyDialog(this, new PermissonResultListener(this));
            sdkPrivacyPolicyDialog.show();
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
