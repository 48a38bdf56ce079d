/*
 * Holds one lazily created shared instance and opens the payment web page. The order is turned
 * into a signed URL by FTHttpUtils, then shown in a PayWebDialog that reports the result to the
 * caller's listener.
 */
package com.aldavio.sdk.gamesdk.module.pay;

import android.content.Context;

import com.aldavio.sdk.http.api.ApiUrl;
import com.aldavio.sdk.http.api.FTHttpUtils;
import com.aldavio.sdk.msdk.api.callback.SIMResultListener;
import com.aldavio.sdk.msdk.model.pay.MPayInfo;

import java.io.IOException;

public class PayManager {
	private static PayManager sdkInstance;
	
	private static PayManager create() {
		synchronized (PayManager.class) {
			if (null == sdkInstance) {
				sdkInstance = new PayManager();
			}
		}
		
		return sdkInstance;
	}
	
	public static PayManager getInstance() {
		// The check here takes no lock; create() locks and checks again, so the field is assigned
		// at most once.
		return null != sdkInstance ? sdkInstance : create();
	} 
	
	public void showPayDialog(Context mContext,MPayInfo mPayInfo, SIMResultListener callback){

        // Without a context no dialog opens and the listener is never called.
        if(mContext == null) return;
		try {
			String payUrl = FTHttpUtils.buildPayParams(mContext, ApiUrl.FTSDK_PAY, mPayInfo);

			PayWebDialog loadPageDialog = new PayWebDialog(mContext,payUrl,callback);
			loadPageDialog.show();
		} catch (IOException e) {
			e.printStackTrace();
			// If the URL cannot be built, the listener gets code 203 and no dialog is shown.
			callback.onFail(203, "支付异常");
		}
	}

}
