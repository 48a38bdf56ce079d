/*
 * Outcome callback: success carries a Bundle, failure carries an int code and a message.
 */
package com.aldavio.sdk.msdk.api.callback;

import android.os.Bundle;

/**
 * 接口结果回调
 */
public interface SIMResultListener {

    void onSuccess(Bundle data);

    void onFail(int code, String msg);
}
