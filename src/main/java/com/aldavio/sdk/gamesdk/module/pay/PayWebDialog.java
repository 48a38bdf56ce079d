/*
 * Shows a payment page in a full-screen WebView dialog and turns the page's outcome into one
 * listener call. The page reports its outcome through the JavaScript object registered as
 * payUtils, and the back-key confirmation can report a close the same way. Both paths go through
 * payWebDismiss, which posts a code to payResultHandler; the handler stops loading, closes the
 * dialog, shows the floating view again and calls the listener. Page-load events drive a progress
 * dialog, and a load error closes everything directly with code 203. The floating view is hidden
 * in onCreate and shown again on each of these close paths.
 */
package com.aldavio.sdk.gamesdk.module.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;

import com.aldavio.sdk.gamesdk.module.common.web.SdkWebCallback;
import com.aldavio.sdk.gamesdk.module.common.web.SdkWebChromeClient;
import com.aldavio.sdk.gamesdk.module.common.web.SdkWebJsInterface;
import com.aldavio.sdk.gamesdk.module.common.web.SdkWebveiwClient;
import com.aldavio.sdk.gamesdk.module.common.web.WebViewBase;
import com.aldavio.sdk.gamesdk.module.floatView.FloatViewManager;
import com.aldavio.sdk.msdk.api.callback.SIMResultListener;
import com.aldavio.sdk.msdk.utils.LayoutUtil;
import com.aldavio.sdk.msdk.utils.LogUtil;
import com.aldavio.sdk.msdk.utils.ProgressDialog;
import com.aldavio.sdk.msdk.utils.ToastUtils;

import java.util.List;

public class PayWebDialog extends Dialog {
	// 支付结果消息类型
	private static final int RESULT_FAIL = 0;
	/**
	 * Message codes posted to payResultHandler. RESULT_URL only logs and never closes the dialog.
	 */
	private static final int RESULT_SUCCESS = 1;
	private static final int RESULT_CLOSE = 2;
	private static final int RESULT_URL = 3;

	private WebViewBase mWebView;
	private SdkWebChromeClient mWebChromeClient = null;
	private SdkWebveiwClient mWebClient = null;
	private ProgressDialog mProgressDialog;
	private Context mContext;

	private SIMResultListener payCallback;
	private String currentUrl;

	public PayWebDialog(Context context , String url, SIMResultListener callback) {
		super(context);
		mContext = context;
		currentUrl = url;
		payCallback = callback;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is looked up by resource name at runtime, so a style named sim_Mdialog must
		// exist in the host package.
		getContext().setTheme(LayoutUtil.getIdByName("sim_Mdialog", "style", mContext));
		// Hidden while the dialog is open; the handler and loadError show it again when they close
		// the dialog.
		FloatViewManager.getInstance().dmiss();
		
		LinearLayout bglayout = new LinearLayout(mContext);
		LinearLayout.LayoutParams bgParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		bglayout.setLayoutParams(bgParams);
		bglayout.setBackgroundDrawable(null);

		mWebView = new WebViewBase(mContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		mWebView.setLayoutParams(params);
		
		bglayout.addView(mWebView);

		this.setContentView(bglayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// Both clients report progress to loadCallback, which drives the progress dialog.
		mWebChromeClient = new SdkWebChromeClient(mContext,loadCallback);
		mWebClient = new SdkWebveiwClient(mContext,loadCallback);
		mWebView.setWebChromeClient(mWebChromeClient);
		mWebView.setWebViewClient(mWebClient);
		// The page's JavaScript calls the JsObj methods through the global name payUtils.
		mWebView.addJavascriptInterface(new JsObj(mContext), "payUtils");
		mWebView.getSettings().setDomStorageEnabled(true);
		mProgressDialog = new ProgressDialog(mContext);
		mProgressDialog.setCancelable(true);
		mProgressDialog.setCanceledOnTouchOutside(false);
		// Loading starts only after the clients are attached, so the first loadStart reaches
		// loadCallback.
		mWebView.loadUrl(currentUrl);
		mWebView.setBackgroundColor(Color.TRANSPARENT);
	}

	public class JsObj extends SdkWebJsInterface {

		public JsObj(Context context) {
			// The dialog must be built with an Activity context; any other Context makes this cast
			// throw ClassCastException.
			super((Activity)context,mWebView);
		}
		@JavascriptInterface
		public void payClose(){
			// Each bridge method runs the base behaviour first and then posts its result code.
			super.payClose();
            payWebDismiss(PayWebDialog.RESULT_CLOSE);
		}
		@JavascriptInterface
		public void paySuccess(){
			super.paySuccess();
            payWebDismiss(PayWebDialog.RESULT_SUCCESS);
		}
		@JavascriptInterface
		public void payFail(){
			super.payFail();
            payWebDismiss(PayWebDialog.RESULT_FAIL);
		}

		@Override
		public void payDismiss(int type) {
			super.payDismiss(type);
			payWebDismiss(type);
		}
	}

    /**
     * Bridge methods may run off the UI thread, so dismissing and calling back are left to the
     * Handler.
     */
    public void payWebDismiss(int type){
	    payResultHandler.sendEmptyMessage(type);
    }

	/**
	 * A Handler built with no Looper argument binds to the Looper of the thread that constructs
	 * the dialog, so that thread must have one.
	 */
	private Handler payResultHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

			try {
				if(mWebView!=null){
					mWebView.stopLoading();
				}
			}catch (Exception e){
				e.printStackTrace();
			}
			// The isShowing check stops a second dismiss and a second float-view restore, but the
			// switch below still runs for every message.
			if(isShowing()) {
				dismiss();
				FloatViewManager.getInstance().show(mContext);
			}

			// Success calls onSuccess with an empty Bundle, fail uses code 203 and close uses 205.
			switch (msg.what){
                case RESULT_SUCCESS:
                    callbackSuccess();
                    break;
				case RESULT_FAIL:
					callbackFail("支付失败");
					break;
                case RESULT_CLOSE:
					callbackCancel("支付取消");
                    break;
                case RESULT_URL:
					LogUtil.w("支付跳转");
                    break;
            }
        }
    };

	private SdkWebCallback loadCallback = new SdkWebCallback(){

		@Override
		public void loadStart(String url) {
			showLoading();
		}

		@Override
		public void loading(int progress) {
			// For example, progress 45 becomes the message " 45 %".
			setLoadingMsg(" "+progress +" %");
		}

		@Override
		public void loadFinish() {
            try {
				closeLoading();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

		@Override
		public void loadError(String errorMsg) {
			// The listener gets 203 with the page's error text, and the finally block shows that
			// text as a toast even if closing throws.
			if(payCallback!=null){
				payCallback.onFail(203,errorMsg);
			}
			try {
				dismiss();
				FloatViewManager.getInstance().show(mContext);
			} catch (Exception e) {
                e.printStackTrace();
			}finally {
				ToastUtils.showToast(mContext,errorMsg);
			}
		}
	};

	/**
	 * Without a listener, the outcome is only shown as a toast.
	 */
	private void callbackFail(String msg) {
		if(payCallback!=null){
			payCallback.onFail(203,msg);
		}else{
			ToastUtils.showToast(mContext,msg);
		}
	}

	private void callbackSuccess(){
		if(payCallback!=null){
			payCallback.onSuccess(new Bundle());
		}else{
			ToastUtils.showToast(mContext,"支付成功");
		}
	}

	private void callbackCancel(String msg) {
		if(payCallback!=null){
			payCallback.onFail(205,msg);
		}else{
			ToastUtils.showToast(mContext,msg);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event, with repeat count 0, opens the confirmation. Confirming posts
		// RESULT_CLOSE, so the listener gets 205. Returning true keeps the default back handling
		// from cancelling the dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK&& event.getRepeatCount() == 0) {
			new AlertDialog.Builder(mContext)
					.setMessage("您确定要退出支付吗？")
					.setCancelable(false)
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int id) {
									payWebDismiss(RESULT_CLOSE);
								}
							}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					}).show();
				return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private void showLoading() {
		// The progress dialog is made again if it was never built, for example if a load event
		// comes before onCreate.
		if(mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(mContext);
		}
		mProgressDialog.show();
	}

	private void closeLoading() {
		try {
			if(mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setLoadingMsg(String msg) {
		// Messages are dropped while the progress dialog is hidden.
		if(mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.setMessage(msg);
		}
	}
	
	

    /**
     * 检查是否有能处理该intent的应用
     *
     * @param context 上下文
     * @param intent  intent
     */
    public static boolean checkApkExist(Context context, Intent intent) {
        // Flag 0 applies no extra filter; one matching activity is enough to return true.
        List<ResolveInfo> infos = context.getPackageManager()
                .queryIntentActivities(intent, 0);
        if (infos.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

}
