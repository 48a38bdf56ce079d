/*
 * Receives either a parsed ResponseData on success or a failure code and message.
 */
package com.aldavio.sdk.http.api.listener;

import com.aldavio.sdk.http.api.ResponseData;

public interface ExtCallback {

	public abstract void onSuccess(ResponseData responseData);

	public abstract void onFail(int code, String msg);

}
