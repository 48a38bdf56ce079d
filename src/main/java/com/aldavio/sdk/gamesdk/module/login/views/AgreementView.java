/*
 * Shows the user agreement page in a web view hosted by a dialog that the caller passes in.
 * initView inflates the layout, loads the agreement URL and registers a JavaScript bridge.
 * setOnClick wires the close image. The close image and the page's closeView call both dismiss
 * that same dialog. initView must run before setOnClick, because the click wiring reads the close
 * field that initView assigns.
 */
package com.aldavio.sdk.gamesdk.module.login.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;

import com.aldavio.sdk.gamesdk.module.common.view.base.BaseView;
import com.aldavio.sdk.gamesdk.module.common.web.SdkWebJsInterface;
import com.aldavio.sdk.http.api.ApiUrl;
import com.aldavio.sdk.msdk.module.views.ProgressWebView;
import com.aldavio.sdk.msdk.utils.LayoutUtil;

public class AgreementView extends BaseView {
    private View view;
    private Dialog commonDialog;
    private ImageView close;
    private ProgressWebView webview;

    public AgreementView(Context context, Dialog dialog) {
        super(context);
        this.commonDialog = dialog;
    }

    @Override
    public View initView() {
        view = LayoutUtil.inflate(mContext, "sim_login_agreement");
        close = view.findViewById(LayoutUtil.getIdByName("sim_login_close", "id", mContext));
        webview = view.findViewById(LayoutUtil.getIdByName("sim_webview_notice", "id", mContext.getPackageName(), mContext));
        webview.loadUrl(ApiUrl.FTSDK_USER_AGREEMENT);
        // Page scripts reach the bridge under the name androidUtils. The JsObj constructor casts
        // the context to Activity, so this view must be built with an Activity context.
        webview.addJavascriptInterface(new JsObj(mContext),"androidUtils");
        String useAgeng = webview.getSettings().getUserAgentString();
        // Every "Android" token in the user agent becomes "androidWebView", so a part like "Linux;
        // Android 13" reaches the served page as "Linux; androidWebView 13".
        webview.getSettings().setUserAgentString(useAgeng.replace("Android", "androidWebView"));
        return view;
    }

    @Override
    public void setOnClick() {
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view == close)
                    commonDialog.dismiss();
            }
        };
        close.setOnClickListener(click);
    }

    /**
     * The bridge is an inner class, so it can reach the enclosing webview and dialog. It hands
     * webview to its superclass, so it is built only after initView assigns that field.
     */
    public class JsObj extends SdkWebJsInterface {

        public JsObj(Context mContext) {
            super((Activity) mContext,webview);
        }

        /**
         * Page JavaScript calls this as androidUtils.closeView(). Android invokes such methods on
         * a WebView background thread, not on the UI thread.
         */
        @JavascriptInterface
        public void closeView() {
            commonDialog.dismiss();
        }
    }
}
