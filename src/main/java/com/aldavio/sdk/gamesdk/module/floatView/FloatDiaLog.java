/*
 * Shows a full-screen menu dialog with up to four tabs (account, gift, service, more) that all
 * share one WebView, loading a different user-info URL for each tab. onCreate finds views by
 * resource name, sizes the content panel from the screen width and orientation, and wires the
 * WebView's clients to loadCallback and its download listener to the download model. It also
 * exposes JsObj to pages as "androidUtils". Tab clicks reload the same WebView and put fatherView
 * back into fw_content; isShowLoad decides whether page-start events show the loading overlay.
 * Closing through the outer area or the back key shows the floating button again, and the
 * JavaScript account-switch path ends in the handler, which closes both dialogs and calls
 * backToGameLoginListener.
 */
package com.aldavio.sdk.gamesdk.module.floatView;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldavio.sdk.gamesdk.api.SIMGameManager;
import com.aldavio.sdk.gamesdk.model.FTGameSDKConstant;
import com.aldavio.sdk.gamesdk.module.common.web.SdkWebCallback;
import com.aldavio.sdk.gamesdk.module.common.web.SdkWebChromeClient;
import com.aldavio.sdk.gamesdk.module.common.web.SdkWebJsInterface;
import com.aldavio.sdk.gamesdk.module.common.web.SdkWebveiwClient;
import com.aldavio.sdk.gamesdk.module.common.web.WebViewBase;
import com.aldavio.sdk.http.api.ApiUrl;
import com.aldavio.sdk.http.api.FTHttpUtils;
import com.aldavio.sdk.http.api.HttpManager;
import com.aldavio.sdk.msdk.model.download.DownloadFileBean;
import com.aldavio.sdk.msdk.model.download.DownloadModelImpl;
import com.aldavio.sdk.msdk.model.download.ICallBack;
import com.aldavio.sdk.msdk.model.login.LoginDataConfig;
import com.aldavio.sdk.msdk.model.login.UserInfoBean;
import com.aldavio.sdk.msdk.module.views.SDKConfirmDialog;
import com.aldavio.sdk.msdk.utils.AccountTools;
import com.aldavio.sdk.msdk.utils.LayoutUtil;
import com.aldavio.sdk.msdk.utils.LogUtil;
import com.aldavio.sdk.msdk.utils.SDKUtils;
import com.aldavio.sdk.msdk.utils.ToastUtils;
import com.aldavio.sdk.msdk.utils.ZipString;

import java.io.IOException;

/**
 * @Description 弹出的网页平台
 */
public class FloatDiaLog extends Dialog {

    /**
     * Static and filled lazily by getWindowManager, so it is shared by every instance and comes
     * from whichever context asks first.
     */
    private static WindowManager wManager ;

    private Context mContext;
    /**
     * One WebView serves all four tabs; switching tabs changes only the URL it loads, not the
     * view.
     */
    private WebViewBase mWebView;
    private HttpManager httpManager;

    // 处理网页中的下载链接
    private DownloadModelImpl mDownloadModel;

    //webview添加
    private FrameLayout fw_content;

    // webview视图
    private LinearLayout fatherView;

    //webviewclient
    private SdkWebChromeClient mWebChromeClient = null;
    private SdkWebveiwClient mWebClient = null;

    //web加载时是否显示loading
    private boolean isShowLoad = false;

    /**
     * Loading overlay; showLoading and closeLoading change both its visibility and whether it is
     * clickable.
     */
    private LinearLayout loading;
    private RelativeLayout overLayout;

    private LinearLayout account;
    private LinearLayout gift;
    private LinearLayout service;
    private LinearLayout more;
    private ImageView account_img;
    private ImageView gift_img;
    private ImageView service_img;
    private ImageView more_img;
    private TextView account_txt;
    private TextView gift_txt;
    private TextView service_txt;
    private TextView more_txt;

    /**
     * Side panel whose width onCreate sets from the screen width: 70% in portrait, 42% in
     * landscape.
     */
    private RelativeLayout content;//内容

    /**
     * Held as a field so the handler can dismiss it after the delayed confirm message arrives.
     */
    private SDKConfirmDialog confirmDialog;

    /**
     * The stored context is later cast to Activity by JsObj and changeAccountBtn, so a
     * non-Activity context would fail there with ClassCastException.
     */
    public FloatDiaLog(Context context) {
        super(context);
        mContext = context;
        httpManager = new HttpManager(context);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Themes, layouts and ids are all looked up by name through LayoutUtil instead of
        // generated R constants.
        getContext().setTheme(LayoutUtil.getIdByName("sim_Mdialog", "style", mContext));
        setContentView(LayoutUtil.getIdByName("sim_float_main_layout", "layout", mContext));

        content = findViewById(LayoutUtil.getIdByName("sim_fw_ml_content_rl", "id", mContext));
        account = findViewById(LayoutUtil.getIdByName("sim_float_account_bt", "id", mContext));
        gift = findViewById(LayoutUtil.getIdByName("sim_float_gift_bt", "id", mContext));
        service = findViewById(LayoutUtil.getIdByName("sim_float_service_bt", "id", mContext));
        more = findViewById(LayoutUtil.getIdByName("sim_float_more_bt", "id", mContext));
        account.setOnClickListener(onClickListener);
        gift.setOnClickListener(onClickListener);
        service.setOnClickListener(onClickListener);
        more.setOnClickListener(onClickListener);

        account_img = findViewById(LayoutUtil.getIdByName("sim_float_account_img", "id", mContext));
        gift_img = findViewById(LayoutUtil.getIdByName("sim_float_gift_img", "id", mContext));
        service_img = findViewById(LayoutUtil.getIdByName("sim_float_service_img", "id", mContext));
        more_img = findViewById(LayoutUtil.getIdByName("sim_float_more_img", "id", mContext));
        account_txt = findViewById(LayoutUtil.getIdByName("sim_float_account_txt", "id", mContext));
        gift_txt = findViewById(LayoutUtil.getIdByName("sim_float_gift_txt", "id", mContext));
        service_txt = findViewById(LayoutUtil.getIdByName("sim_float_service_txt", "id", mContext));
        more_txt = findViewById(LayoutUtil.getIdByName("sim_float_more_txt", "id", mContext));

        loading = findViewById(LayoutUtil.getIdByName("sim_float_main_progress", "id", mContext));

        // An alpha of 250 out of 255 leaves both backgrounds almost fully opaque.
        content.getBackground().setAlpha(250);

        loading.getBackground().setAlpha(250);

        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        getWindow().setWindowAnimations(LayoutUtil.getIdByName("sim_main_menu_animstyle", "style", mContext));
        setCanceledOnTouchOutside(true);

        // Example: a 1080-pixel-wide portrait screen gives (int)(1080 * 0.7) = 756 px; a
        // 2340-pixel-wide landscape screen gives (int)(2340 * 0.42) = 982 px.
        int screenWidth = getWindowManager(mContext).getDefaultDisplay().getWidth();
        if (SDKUtils.isScreenOriatationPortrait(mContext)) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) content.getLayoutParams();
            lp.width = (int) (screenWidth * 0.7);
        } else {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) content.getLayoutParams();
            lp.width = (int) (screenWidth * 0.42);
        }

        // Must run before the download listener below is registered, because onDownloadStart calls
        // mDownloadModel directly.
        initDownload();

        fw_content = findViewById(LayoutUtil.getIdByName("fw_content", "id", mContext));

        overLayout = findViewById(LayoutUtil.getIdByName("sim_fw_over_layout", "id", mContext));
        overLayout.setOnClickListener(onClickListener);

        // Wrapper around the WebView, so switchToTab can put the same container back after each
        // tab change.
        fatherView = new LinearLayout(mContext);
        fatherView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT)); // 注意是 -1


        mWebView = new WebViewBase(mContext);
        mWebView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)); // 注意是 -1

        // Both clients report to loadCallback, which shows or hides the overlay and turns load
        // errors into toasts.
        mWebChromeClient = new SdkWebChromeClient(mContext, loadCallback);
        mWebClient = new SdkWebveiwClient(mContext, loadCallback);

        mWebView.setWebChromeClient(mWebChromeClient);
        mWebView.setWebViewClient(mWebClient);

        // Pages call the JsObj methods through the global name androidUtils, for example
        // androidUtils.changePassword(value).
        mWebView.addJavascriptInterface(new JsObj(mContext), "androidUtils");


        // 替换UA
        String userAgent = mWebView.getSettings().getUserAgentString();

        // String.replace changes every occurrence, so "Linux; Android 13" in the default agent
        // becomes "Linux; androidWebView 13".
        userAgent = userAgent.replace("Android", "androidWebView");
        mWebView.getSettings().setUserAgentString(userAgent);

        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                LogUtil.w("捕抓到下载链接：" + url);

                // 下载链接
                mDownloadModel.download(url);
            }
        });

        try {
            // The account page loads first; if building the URL throws IOException, only the stack
            // trace is printed and no page is requested.
            mWebView.loadUrl(FTHttpUtils.buildUinfoUrl(mContext, ApiUrl.FTSDK_WINDOWS_USER));
        } catch (IOException e) {
            e.printStackTrace();
        }

        fatherView.addView(mWebView);// 注意是添加 webview


        // These two calls make the account tab the starting selection, matching the URL loaded
        // above.
        switchToTab(fatherView);
        setTabColor(true, false, false, false);

        // Each tab whose configured URL is an empty string is hidden, while the other tabs stay
        // visible.
        if (ApiUrl.FTSDK_WINDOWS_USER.equals("") || ApiUrl.FTSDK_WINDOWS_USER == ""){
            account.setVisibility(View.GONE);
        }
        if (ApiUrl.FTSDK_WINDOWS_GIFT.equals("") || ApiUrl.FTSDK_WINDOWS_GIFT == ""){
            gift.setVisibility(View.GONE);
        }
        if (ApiUrl.FTSDK_WINDOWS_GS.equals("") || ApiUrl.FTSDK_WINDOWS_GS == ""){
            service.setVisibility(View.GONE);
        }
        if (ApiUrl.FTSDK_WINDOWS_MORE.equals("") || ApiUrl.FTSDK_WINDOWS_MORE == ""){
            more.setVisibility(View.GONE);
        }
    }

    /**
     * Makes the overlay clickable only when isShowLoad is false; loadStart calls this only when
     * isShowLoad is true, so that branch is skipped on callback-driven loads.
     */
    public void showLoading() {
        loading.setVisibility(View.VISIBLE);
        if (!isShowLoad) {
            loading.setClickable(true);
        }
    }

    /**
     * Reverses showLoading completely, clearing visibility and clickability together.
     */
    public void closeLoading() {
        loading.setVisibility(View.GONE);
        loading.setClickable(false);
    }

    /**
     * A View can have only one parent, so fw_content is emptied first; adding fatherView again
     * while it is still attached would throw IllegalStateException.
     */
    public void switchToTab(View toShow) {

        //要有容器view，不能为空
        if (fw_content == null || mContext == null) {
            return;
        }
        fw_content.removeAllViews();
        fw_content.addView(toShow);
    }

    /**
     * Uses the application context so the cached manager keeps no reference to the Activity that
     * first asked for it.
     */
    protected static WindowManager getWindowManager(Context mContext) {
        if (wManager == null) {
            wManager = (WindowManager) mContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        }
        return wManager;
    }

    /**
     * Both callbacks are empty, so a finished or failed download gives no feedback inside this
     * dialog.
     */
    private void initDownload() {
        mDownloadModel = new DownloadModelImpl();
        mDownloadModel.init(mContext);
        // 设置下载状态的回调监听
        mDownloadModel.setCallback(new ICallBack<DownloadFileBean>() {
            @Override
            public void onSuccess(DownloadFileBean data) {
            }

            @Override
            public void onFailure(String error) { }
        });
    }

    /**
     * Views are matched by identity against the fields set in onCreate; any tab click sets
     * isShowLoad, so every later page start shows the overlay. Account and service call
     * closeLoading first, while gift and more do not.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The outer area closes the menu and brings the floating button back.
            if (v == overLayout) {
                //隐藏当前窗口
                FloatDiaLog.this.dismiss();
                //显示悬浮按钮
                FloatViewManager.getInstance().show(mContext);
            }

            // Each tab branch marks exactly one tab selected, loads that tab's URL into the shared
            // WebView and puts fatherView back into the content frame.
            if (v == account) {
                setTabColor(true, false, false, false);
                isShowLoad = true;
                closeLoading();
                try {
                    mWebView.loadUrl(FTHttpUtils.buildUinfoUrl(mContext, ApiUrl.FTSDK_WINDOWS_USER));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                switchToTab(fatherView);
            }
            if (v == gift) {
                setTabColor(false, true, false, false);
                isShowLoad = true;
                try {
                    mWebView.loadUrl(FTHttpUtils.buildUinfoUrl(mContext, ApiUrl.FTSDK_WINDOWS_GIFT));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                switchToTab(fatherView);
            }
            if (v == service) {
                setTabColor(false, false, true, false);
                isShowLoad = true;
                closeLoading();
                try {
                    mWebView.loadUrl(FTHttpUtils.buildUinfoUrl(mContext, ApiUrl.FTSDK_WINDOWS_GS));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                switchToTab(fatherView);
            }
            if (v == more) {
                setTabColor(false, false, false, true);
                isShowLoad = true;
                try {
                    mWebView.loadUrl(FTHttpUtils.buildUinfoUrl(mContext, ApiUrl.FTSDK_WINDOWS_MORE));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                switchToTab(fatherView);
            }
        }
    };


    /**
     * Shared by the chrome client and the view client built in onCreate.
     */
    private SdkWebCallback loadCallback = new SdkWebCallback() {
        @Override
        public void loadStart(String url) {
            // isShowLoad stays false until the first tab click, so the first account page loads
            // without the overlay.
            if (isShowLoad) {
                showLoading();
            }
        }

        @Override
        public void loadFinish() {
            // Any exception from closeLoading is printed and kept from reaching the WebView
            // client.
            try {
                closeLoading();
            } catch (Exception e) {
                e.printStackTrace();

            }
        }

        @Override
        public void loadError(String msg) {
            // The message text comes from the web clients and is shown unchanged.
            ToastUtils.showToast(mContext, msg);
        }

        @Override
        public void loading(int progress) {

        }

    };

    /**
     * The back key closes the dialog through super and then shows the floating button, just as
     * tapping the outer area does.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        FloatViewManager.getInstance().show(mContext);
    }

    /**
     * Sets the selected state on each tab's icon, label and container; every caller passes exactly
     * one true, so exactly one tab appears selected.
     */
    private void setTabColor(boolean user, boolean gift, boolean service, boolean more) {
        account_img.setSelected(user);
        account_txt.setSelected(user);
        account.setSelected(user);

        gift_img.setSelected(gift);
        gift_txt.setSelected(gift);
        this.gift.setSelected(gift);

        service_img.setSelected(service);
        service_txt.setSelected(service);
        this.service.setSelected(service);

        more_img.setSelected(more);
        more_txt.setSelected(more);
        this.more.setSelected(more);
    }

    /**
     * JS的调用类，在js中的名称是androidUtils，
     * 供h5页面调用的方法都定义在这里
     */
    public class JsObj extends SdkWebJsInterface {
        /**
         * Built in onCreate after mWebView has been assigned, so the superclass receives the live
         * WebView rather than null.
         */
        public JsObj(Context context) {
            super((Activity) context, mWebView);
        }


        /**
         * 改密码
         *
         * @param value 新密码
         */
        @JavascriptInterface
        public void changePassword(String value) {
            // The account display name and login name come from LoginDataConfig; the new password
            // is written there in ZipString form, and AccountTools records the whole entry.
            if (mContext == null) {
                return;
            }
            UserInfoBean userData = new UserInfoBean();

            userData.setVname(LoginDataConfig.getAccountUname(mContext));
            userData.setUname(LoginDataConfig.getLoginUname(mContext));

            userData.setPwd(value);
            LoginDataConfig.setAccountPwd(mContext, ZipString.json2ZipString(userData.getPwd()));

            //利用账号工具保存账号信息
            AccountTools accountTools = new AccountTools(mContext);
            accountTools.addAccountToFile(mContext, userData);

        }

        /***
         * 切换账号
         */

        @JavascriptInterface
        public void changeAccountBtn() {

            // With no listener set, the page gets only a toast and no confirm dialog, because the
            // account-switch path could not be finished.
            if (SIMGameManager.backToGameLoginListener == null) {
                ToastUtils.showToast(mContext, "请设置backToGameLoginListener监听");
                return;
            }
            if (mContext == null) {
                return;
            }

            // The bridge calls this off the main thread, so the dialog is built and shown there.
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Uses the overload that takes the package name to look up the dialog style.
                    int dialogStyleId = LayoutUtil.getIdByName("sim_Mdialog", "style", mContext.getPackageName(), mContext);

                    confirmDialog = new SDKConfirmDialog(mContext, dialogStyleId, "是否注销当前账号");

                    confirmDialog.setConfirmText("确定");
                    confirmDialog.setCancelText("取消");


                    confirmDialog.setConfirmListenr(new SDKConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {

                            // Confirm does not act at once; it posts message 0 after 10 ms to the
                            // handler, which was bound to the thread that constructed this dialog.
                            handler.sendEmptyMessageDelayed(0, 10);
                        }

                        @Override
                        public void onCancel() {
                            confirmDialog.dismiss();
                        }
                    });

                    confirmDialog.show();
                }
            });

        }

    }


    /**
     * Only message 0 is handled: it closes the confirm dialog, closes this menu if it is showing,
     * clears the login flag and then calls the game's listener with an empty Bundle.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:

                    confirmDialog.dismiss();

                    //点击切换账号后，关闭当前窗口
                    if (FloatDiaLog.this.isShowing()) {
                        FloatDiaLog.this.dismiss();
                    }

                    // Cleared before the listener runs, so the game's callback already sees the
                    // SDK as logged out.
                    FTGameSDKConstant.isLoginYQSDK = false;
                    SIMGameManager.backToGameLoginListener.onSuccess(new Bundle());
                    break;
            }
        }
    };
}
