/*
 * Callback for the privacy dialog opened by PermissonActivity. Success saves the agreement flag so
 * later starts skip the dialog, then launches the "_mainActivity" action and closes the activity.
 */
package com.aldavio.sdk.msdk;

import android.content.Intent;
import android.os.Bundle;

import com.aldavio.sdk.msdk.api.callback.SIMResultListener;
import com.aldavio.sdk.msdk.model.init.SDKDataConfig;

class PermissonResultListener implements SIMResultListener {
    final PermissonActivity activity;

    public PermissonResultListener(PermissonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Bundle data) {
        SDKDataConfig.setISAgree(activity,true);
        Intent intent = new Intent( activity.getPackageName() + "_mainActivity");
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Failure is ignored: the activity stays open and no agreement is stored.
     */
    @Override
    public void onFail(int code, String msg) {

    }
}
