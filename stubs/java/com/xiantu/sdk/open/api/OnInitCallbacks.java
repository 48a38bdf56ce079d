// Stand-in for the channel SDK's init callback (stubs/): only the methods _3011 implements.
package com.xiantu.sdk.open.api;

public interface OnInitCallbacks {
    void onInitSuccess();
    void onInitFailure(String errorMessage);
}
