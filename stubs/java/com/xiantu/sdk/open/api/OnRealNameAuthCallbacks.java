// Stand-in for the channel SDK's real-name callback (stubs/): only the methods _3011 implements.
package com.xiantu.sdk.open.api;

import com.xiantu.sdk.open.data.AuthResult;

public interface OnRealNameAuthCallbacks {
    void onCallback(AuthResult result);
}
