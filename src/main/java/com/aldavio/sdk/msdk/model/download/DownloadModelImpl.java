/*
 * Wraps ApkDownloadManager behind an ICallBack, turning its completion into onSuccess and each
 * failure into onFailure with one composed message. init must run before download, and download
 * fails with a NullPointerException after onDestroy clears the manager. The callback is read when
 * each event fires, so it can be set before or after init.
 */
package com.aldavio.sdk.msdk.model.download;

import android.content.Context;

import com.aldavio.sdk.msdk.utils.LogUtil;

public class DownloadModelImpl {
    private String Tag = getClass().getSimpleName();
    private ApkDownloadManager apkDownloadManager;
    /**
     * Set through the raw-typed setCallback, so the DownloadFileBean type is not enforced.
     */
    private ICallBack<DownloadFileBean> mCallBack;

    public void init(Context context) {
        apkDownloadManager = new ApkDownloadManager(context.getApplicationContext());
        apkDownloadManager.setDownloadListener(new ApkDownloadManager.ApkDownloadListener() {
            @Override
            public void onDownloadComplete(DownloadFileBean file) {
                LogUtil.w("download is completed, " + file.toString());
                if (mCallBack != null) {
                    mCallBack.onSuccess(file);
                } else {
                    LogUtil.w("callBack is null!");
                }
            }

            @Override
            public void onDownloadFailure(int errorCode, final String fileName, String msg) {
                LogUtil.w("download is failure! fileName: " + fileName + " msg: " + msg);
                if (mCallBack != null) {
                    // The message is the file name (or full path for an existing file), a fixed
                    // error phrase, and the manager's message.
                    mCallBack.onFailure(fileName + "下载出错！" + msg);
                } else {
                    LogUtil.w("callBack is null!");
                }
            }
        });
    }

    public void download(String url) {
        apkDownloadManager.download(url);
    }

    public void setCallback(ICallBack callBack) {
        mCallBack = callBack;
    }

    public void onDestroy() {
        apkDownloadManager.unregisterDownloadReceiver();
        apkDownloadManager = null;
    }
}
