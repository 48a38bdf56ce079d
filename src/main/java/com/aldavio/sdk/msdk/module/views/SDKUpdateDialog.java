/*
 * Offers an app update: pressing the update button downloads the APK through FTDownloadUtil into a
 * file named by ApkDownloadManager from the URL, shows progress, and hands the finished file to
 * ApkDownloadManager.installApk. Each download callback posts its view changes to a main-looper
 * handler. In forced mode the dialog cannot be cancelled and the cancel button is hidden, so
 * updating is the only way forward. The view fields are assigned in onCreate, so startDownload
 * only works once the dialog has been shown.
 */
package com.aldavio.sdk.msdk.module.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aldavio.sdk.http.api.client.FTDownloadUtil;
import com.aldavio.sdk.http.api.listener.OnDownloadListener;
import com.aldavio.sdk.msdk.model.download.ApkDownloadManager;
import com.aldavio.sdk.msdk.utils.LayoutUtil;

import java.io.File;
import java.util.Locale;

/**
 * 版本更新弹窗：下载新版本APK并安装。force 为 true 时不能关闭。
 */
public class SDKUpdateDialog extends Dialog {
    private Context mContext;
    private boolean force;
    private String title;
    private String content;
    private String url;

    private TextView updateSize;
    private ProgressBar progressBar;
    private Button updateBtn;
    /**
     * All view updates from the download listener go through this handler, because they must run
     * on the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public SDKUpdateDialog(Context context, Boolean force, String title, String content, String url) {
        super(context, LayoutUtil.getIdByName("sim_Mdialog", "style", context));
        mContext = context;
        // Takes a boxed Boolean and treats null as "not forced", so a missing flag does not throw
        // on unboxing.
        this.force = force != null && force;
        this.title = title;
        this.content = content;
        this.url = url;
        if (this.force) {
            setCancelable(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutUtil.getIdByName("sim_update_layout", "layout", mContext));
        TextView titleView = findViewById(LayoutUtil.getIdByName("layout_title", "id", mContext));
        TextView notice = findViewById(LayoutUtil.getIdByName("update_notice", "id", mContext));
        updateSize = findViewById(LayoutUtil.getIdByName("update_size", "id", mContext));
        progressBar = findViewById(LayoutUtil.getIdByName("progressbar", "id", mContext));
        updateBtn = findViewById(LayoutUtil.getIdByName("sim_update_btn", "id", mContext));
        Button cancelBtn = findViewById(LayoutUtil.getIdByName("sim_update_cancel", "id", mContext));

        titleView.setText(title);
        notice.setText(content);
        // The bar works in percent, matching the fraction passed to onLoading.
        progressBar.setMax(100);
        progressBar.setProgress(0);

        updateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDownload();
            }
        });
        // In forced mode the button is hidden and never gets a listener; otherwise it simply
        // closes the dialog.
        if (force) {
            cancelBtn.setVisibility(View.GONE);
        } else {
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    private void startDownload() {
        // Disabling the button blocks a second download from starting while one is running.
        // Success and failure both enable it again.
        updateBtn.setEnabled(false);
        updateSize.setText("正在下载...");
        FTDownloadUtil downloadUtil = new FTDownloadUtil();
        // The listener is handed to download() first, and onStart() is called only afterwards.
        downloadUtil.download(mContext, url, ApkDownloadManager.getApkNameFormUrl(url), new OnDownloadListener() {
            @Override
            public void onSuccess(final File response) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The bar is set straight to full here, whatever the last onLoading value
                        // was.
                        progressBar.setProgress(100);
                        updateSize.setText("下载完成，正在安装");
                        updateBtn.setEnabled(true);
                        // An install error is caught and shown in the size label, and the button
                        // is already enabled again, so the user can try again.
                        try {
                            ApkDownloadManager.installApk(mContext, response);
                        } catch (Exception e) {
                            updateSize.setText("安装失败：" + e.getMessage());
                        }
                    }
                });
            }

            @Override
            public void onFailure(final int errorNo, String strMsg) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateSize.setText("下载失败(" + errorNo + ")，请重试");
                        // Pressing the relabelled button runs startDownload again from the
                        // beginning.
                        updateBtn.setText("重新下载");
                        updateBtn.setEnabled(true);
                    }
                });
            }

            @Override
            public void onLoading(final long current, final long total, final int fraction) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setProgress(fraction);
                        // 1048576 is the number of bytes in a MiB, and %% prints a literal percent
                        // sign. Example: current 5242880, total 20971520 and fraction 25 show
                        // "5.00M/20.00M  25%". The default locale sets the decimal separator.
                        updateSize.setText(String.format(Locale.getDefault(), "%.2fM/%.2fM  %d%%",
                                current / 1048576f, total / 1048576f, fraction));
                    }
                });
            }
        });
        downloadUtil.onStart();
    }
}
