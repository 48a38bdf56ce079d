// Stand-in for the channel SDK's anti-addiction callback (stubs/): only the methods _3011 implements.
package com.xiantu.sdk.open.api;

public interface OnAntiAddictionCallbacks {
    void onCallback(int code);
}
