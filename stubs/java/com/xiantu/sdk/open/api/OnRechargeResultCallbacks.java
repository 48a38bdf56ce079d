// Stand-in for the channel SDK's recharge callback (stubs/): only the methods _3011 implements.
package com.xiantu.sdk.open.api;

public interface OnRechargeResultCallbacks {
    void onResult(int result);
}
