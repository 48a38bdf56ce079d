// Stand-in for the channel SDK's logout callback (stubs/): only the methods _3011 implements.
package com.xiantu.sdk.open.api;

public interface OnLogoutCallbacks {
    void onCallback(int resultCode);
}
