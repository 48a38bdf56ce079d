/*
 * Sends POST requests for callers that pass their own URL and parameters. Common parameters and a
 * signature are added first, then FTHttpClient carries out the request and its result is handed on
 * to the caller's ExtCallback unchanged.
 */
package com.aldavio.sdk.http.api;

import android.content.Context;

import com.aldavio.sdk.http.api.client.FTHttpClient;
import com.aldavio.sdk.http.api.listener.ExtCallback;

import java.io.IOException;
import java.util.HashMap;

public class ExtHttpManager {
	private Context mContext;
	
	public ExtHttpManager(Context context) {
		mContext = context;
	}
	

	public void extReauset(String url, HashMap<String, String> params, ExtCallback callBack) {
		// The caller's map is filled in place. If adding the common parameters throws IOException,
		// the helper returns null and that null map is what gets posted.
		params = addCommonParams(mContext, params);
		reauset(url,params, callBack);
	}
	
	private void reauset(String url, HashMap<String, String> params, final ExtCallback callBack) {
		// Success and failure are handed on as they are; callBack must not be null.
		FTHttpClient.getInstance(mContext).post( url,params,new FTHttpClient.OpenCallBack() {
			@Override
			public void onFail(int code, String content) {
				callBack.onFail(code, content);
			}
			@Override
			public void onSuccess(ResponseData data) {
				callBack.onSuccess(data);
			}
		});
	}
	
	private HashMap<String, String> addCommonParams(Context context ,HashMap<String, String> params ){
		HashMap<String, String> allParams = null;
		try {
			allParams = FTHttpUtils.addCommonParams(context, params);
		} catch (IOException e) {

			e.printStackTrace();
		}
		return allParams;
	}
	
}
