/*
 * Receives login output as two strings, data and uinfo.
 */
package com.aldavio.sdk.msdk.api.callback;

/**
 * 登录数据回调
 */
public interface MLoginListener {

    void data(String data, String uinfo);
}
