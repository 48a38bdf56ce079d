package com.aldavio.sdk.http.api.client;

import android.app.Activity;
import android.content.Context;

import com.ft.sdk.http.okgo.OkGo;
import com.ft.sdk.http.okgo.callback.StringCallback;
import com.ft.sdk.http.okgo.model.HttpParams;
import com.ft.sdk.http.okgo.model.Response;
import okhttp3.OkHttpClient;
import com.aldavio.sdk.http.api.FTHttpUtils;
import com.aldavio.sdk.http.api.ResponseData;
import com.aldavio.sdk.msdk.utils.LogUtil;
import com.aldavio.sdk.msdk.utils.ProgressDialog;
import com.aldavio.sdk.msdk.utils.SDKUtils;
import com.aldavio.sdk.msdk.utils.ToastUtils;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Singleton HTTP client built on OkGo
 */
public class FTHttpClient{
	private ProgressDialog dialog;
	private static FTHttpClient mHttpClient;
	private Context mContext;
	
	/**
	 * The lock makes concurrent first calls build one instance. The first caller's context is kept
	 * until that Activity finishes or is destroyed.
	 */
	private static FTHttpClient init(Context context){
		synchronized (FTHttpClient.class) {
			if(mHttpClient==null){
				mHttpClient = new FTHttpClient(context);
			}
		}
		return mHttpClient;
	}
	
	/**
	 * Once the instance exists, the context passed here replaces the held one only when that
	 * Activity has finished or been destroyed; get() then builds the progress dialog on it.
	 */
	public static FTHttpClient getInstance(Context context) {
		if(mHttpClient==null){
			init(context);
		}else if(context instanceof Activity && (((Activity) mHttpClient.mContext).isFinishing() || ((Activity) mHttpClient.mContext).isDestroyed())){
			mHttpClient.mContext = context;
			mHttpClient.dialog = null;
		}
		return mHttpClient;
	}
	
	/**
	 * Every request shares 10 second read, write and connect timeouts. The context must be an
	 * Activity because its Application initialises OkGo.
	 */
	private FTHttpClient(Context context) {
		OkHttpClient.Builder builder = new OkHttpClient.Builder();
		//设置网络异常丢失和掉线的容错范围
		//设置全局的读取超时, 连接超时，写入超时时间
		builder.readTimeout(10000L, TimeUnit.MILLISECONDS);
		builder.writeTimeout(10000L, TimeUnit.MILLISECONDS);
		builder.connectTimeout(10000L, TimeUnit.MILLISECONDS);
		OkGo.getInstance().init(((Activity) context).getApplication()).setOkHttpClient(builder.build());
		this.mContext = context;
		dialog = new ProgressDialog(context);
	}

	/**
	 * post (sent as a GET request)
	 * @param url
	 * @param params
	 * @param callback
	 */
	public void post(final String url, Map<String, String> params, final OpenCallBack callback){
		printLog("调用post方法");
		HttpParams httpparams = new HttpParams();
		if (params != null && !params.isEmpty()) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				httpparams.put(entry.getKey(), entry.getValue());
			}
		}

		// Requests whose URL contains "runlog" are never logged, in either direction.
		if(!url.contains("runlog")){
			LogUtil.http("request: > "+url+"\n"+ FTHttpUtils.getRequestParamsToString(params));
		}
		OkGo.<String>get(url).tag(this).params(httpparams).execute(new StringCallback() {
			@Override
			public void onSuccess(Response<String> response){
				if(!url.contains("runlog")){
					LogUtil.w("response: > "+url+"\n   "+ SDKUtils.encodingtoStr(response.body()));
				}
				callback.onSuccess(FTHttpUtils.responseData(response.body()));
			}

			@Override
			public void onError(Response<String> response) {
				// Every failure reaches the caller as code 203 with a fixed message. The exception
				// goes only to the log.
				super.onError(response);
				LogUtil.w("response: > "+response.getException().toString());
				callback.onFail(203, "服务器请求失败");
				// Only post shows a toast on failure.
				ToastUtils.showToast(mContext, "服务器请求失败");
			}
		});
	}
	
	/**
	 * get
	 * @param url
	 * @param params
	 * @param callback
	 * @param isShowLoading whether to show the progress dialog
	 */
	public void get(final String url, Map<String, String> params, final OpenCallBack callback, boolean isShowLoading){
		printLog("调用get方法");
		// The dialog is shown only when isShowLoading is true and a context is held.
		if (dialog==null) {
			dialog = new ProgressDialog(mContext);
		}
		if(isShowLoading && dialog != null && mContext != null){
			dialog.show();
		}

		HttpParams httpparams = new HttpParams();
		if (params != null && !params.isEmpty()) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				httpparams.put(entry.getKey(), entry.getValue());
			}
		}
		
		LogUtil.w("request: > "+url+"?\n    "+ FTHttpUtils.getRequestParamsToString(params));
		OkGo.<String>get(url).tag(this).params(httpparams).execute(new StringCallback() {
			@Override
			public void onSuccess(Response<String> response){
				LogUtil.w("response: > "+url+"\n   "+ SDKUtils.encodingtoStr(response.body()));
				callback.onSuccess(FTHttpUtils.responseData(response.body()));
				// The dialog is shared, so any finishing get call closes it, including one made
				// with isShowLoading false. This runs after the callback returns.
				if(null != dialog && dialog.isShowing()){
					dialog.dismiss();
				}
			}

			@Override
			public void onError(Response<String> response) {
				super.onError(response);
				LogUtil.w("response: > "+response.getException().toString());
				callback.onFail(203, "服务器请求失败");
				if(null != dialog && dialog.isShowing()){
					dialog.dismiss();
				}
			}

		});
	}

	public void printLog(String str){
		System.out.println("DHttp--->"+str);
	}
	
	/**
	 * Receives the parsed body on success, or a code and message on failure.
	 */
	public interface OpenCallBack {
		public void onSuccess(ResponseData responseData);
		public void onFail(int code, String msg);
	}
}
