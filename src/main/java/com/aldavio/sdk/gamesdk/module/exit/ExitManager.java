/*
 * Lazily holds a single ExitManager and shows the exit dialog on the UI thread of the given
 * Activity, publishing the image path and link in the static exitBean for ExitDialog to read.
 */
package com.aldavio.sdk.gamesdk.module.exit;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.aldavio.sdk.gamesdk.model.FTGameSDKConstant;
import com.aldavio.sdk.gamesdk.model.exit.ExitBean;
import com.aldavio.sdk.msdk.api.callback.SIMResultListener;
import com.aldavio.sdk.msdk.utils.LogUtil;

public class ExitManager{
	private static ExitManager sdkInstance;
	public static ExitBean exitBean;
	private static ExitManager create(){
		synchronized (ExitManager.class) {
			if (sdkInstance == null) {
				sdkInstance = new ExitManager();
			}
		}
		return sdkInstance;
	}
	public static ExitManager getInstance(){
		if(sdkInstance!=null){
			return sdkInstance;
		}else{
			return ExitManager.create();
		}
	}
	/**
	 * context must be an Activity because of the cast; a null context returns without calling the
	 * listener, and confirming exit reports onSuccess with an empty Bundle.
	 */
	public void showExitDialog(final Context context,final SIMResultListener exitListener){
		if(context == null){ return; }
		LogUtil.w("S层开始退出游戏");
		((Activity) context).runOnUiThread( new Runnable()  {
			@Override
			public void run() {
				// exitBean is filled before the dialog is built, since ExitDialog.onCreate reads
				// it.
				exitBean = new ExitBean();
				exitBean.setImgPath(FTGameSDKConstant.exitImgUrl);
				exitBean.setImgUrl(FTGameSDKConstant.exitToUrl);
				ExitDialog eDialog = new ExitDialog(context, new ExitDialog.ExitCallBack() {
					@Override
					public void exit() {
						exitListener.onSuccess(new Bundle());
						LogUtil.w("S层退出游戏成功");
					}
				});
				eDialog.setCanceledOnTouchOutside(true);
				eDialog.setCancelable(true);
				eDialog.show();
			}
		});
	}
}
