// Stand-in for the channel SDK's role upload callback (stubs/): only the methods _3011 implements.
package com.xiantu.sdk.open.api;

public interface OnUserPlayerCharactersCallbacks {
    void onSuccess();
    void onFailure(String msg);
}
