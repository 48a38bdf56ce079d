// Stand-in for the channel SDK's sign-in callback (stubs/): only the methods _3011 implements.
package com.xiantu.sdk.open.api;

import com.xiantu.sdk.open.data.AuthResult;

public interface OnAuthCallbacks {
    void onAuthSuccess(AuthResult result);
    void onAuthFailure(String errorMessage);
    void onDeclinePrivacyAgreement();
}
