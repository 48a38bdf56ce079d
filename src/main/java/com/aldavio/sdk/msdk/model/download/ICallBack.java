/*
 * Generic success/failure callback; failures carry only a message string.
 */
package com.aldavio.sdk.msdk.model.download;

public interface ICallBack<T> {
    /**
     * 成功
     */
    void onSuccess(T data);

    /**
     * 失败
     */
    void onFailure(String errMsg);
}
