/*
 * Starts and controls one file download into the SD path, passing progress, failure and completion
 * to an OnDownloadListener. download() must run first: it sets up OkGo and OkDownload and builds
 * the task that onStart(), onPause(), onRemove() and onRestart() then drive.
 */
package com.aldavio.sdk.http.api.client;

import android.app.Activity;
import android.content.Context;

import com.ft.sdk.http.okgo.OkGo;
import com.ft.sdk.http.okgo.model.Progress;
import com.ft.sdk.http.okserver.OkDownload;
import com.ft.sdk.http.okserver.download.DownloadListener;
import com.ft.sdk.http.okserver.download.DownloadTask;
import com.aldavio.sdk.http.api.listener.OnDownloadListener;
import com.aldavio.sdk.msdk.utils.SDKUtils;

import java.io.File;

/**
 * Downloads a file into the SD path and reports progress to an {@link OnDownloadListener}.
 */
public class FTDownloadUtil {
    private OkDownload okDownload;
    private DownloadTask task;

    public void download(final Context context,String url,String fileName ,final OnDownloadListener downloadListener){
        // The context must be an Activity, since its Application is taken through a cast.
        OkGo.getInstance().init(((Activity)context).getApplication());
        okDownload = OkDownload.getInstance();
        okDownload.setFolder(SDKUtils.getSDPath(context));
        task = OkDownload.request(url, OkGo.get(url)).fileName(fileName).save().register(new DownloadListener(url) {
            @Override
            public void onStart(Progress progress) {

            }

            @Override
            public void onProgress(Progress progress) {
                // Bytes so far are estimated from the fraction: totalSize 2000 and fraction 0.25
                // give 500 bytes and 25 percent.
                downloadListener.onLoading((long) (progress.totalSize * progress.fraction),progress.totalSize, (int) (progress.fraction*100.0F));
                System.out.println("下载进度progress："+progress.fraction);
            }

            @Override
            public void onError(Progress progress) {
                // Passes the task status as the error number and the task tag, here the URL, as
                // the message.
                downloadListener.onFailure(progress.status,progress.tag);
            }

            @Override
            public void onFinish(File file, Progress progress) {
                downloadListener.onSuccess(file);
            }

            @Override
            public void onRemove(Progress progress) {

            }
        });
    }
    /**
     * Every control call needs download() first, because task is assigned only there.
     */
    public void onStart(){
        task.start();
    }
    public void onPause(){
        task.pause();
    }
    public void onRemove(){
        task.remove();
    }

    public void onRestart(){
        task.restart();
    }
}
