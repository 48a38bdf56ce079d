// Stand-in for the channel SDK's second-account switch callback (stubs/): only the methods _3011 implements.
package com.xiantu.sdk.open.api;

import com.xiantu.sdk.open.data.AuthResult;

public interface OnSecondAccountSwitchCallbacks {
    void onResult(AuthResult result);
}
