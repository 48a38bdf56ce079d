/*
 * WebView that places a thin horizontal ProgressBar over its top edge as a child view and updates
 * it from its own WebChromeClient. JavaScript is enabled at construction.
 */
package com.aldavio.sdk.msdk.module.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

/**
 * 顶部带加载进度条的网页
 */
public class ProgressWebView extends WebView {
    private ProgressBar progressbar;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // 3dp converted to pixels: density 2.0 gives 6 px, and density 1.5 gives 4.5, truncated to
        // 4 by the int cast.
        int height = (int) (3 * context.getResources().getDisplayMetrics().density);
        // WebView lays out children as an AbsoluteLayout, so these params apply; x and y of 0 pin
        // the bar to the top-left.
        progressbar.setLayoutParams(new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, 0, 0));
        addView(progressbar);
        getSettings().setJavaScriptEnabled(true);
        // Calling setWebChromeClient again later replaces this client, and the bar then stops
        // updating.
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden; any lower value shows it again, so the next page load
                // brings it back.
                if (newProgress == 100) {
                    progressbar.setVisibility(View.GONE);
                } else {
                    progressbar.setVisibility(View.VISIBLE);
                    progressbar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }
}
