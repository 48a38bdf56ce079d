// Stand-in for the OkServer download manager (stubs/): only the members FTDownloadUtil calls, on okhttp3.
package com.ft.sdk.http.okserver;

import com.ft.sdk.http.okgo.request.GetRequest;
import com.ft.sdk.http.okserver.download.DownloadTask;

/**
 * Holds the folder that new download tasks save into.
 */
public class OkDownload {
    private static OkDownload instance;
    private String folder;

    private OkDownload() {
    }

    public static OkDownload getInstance() {
        if (instance == null) {
            instance = new OkDownload();
        }
        return instance;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public String getFolder() {
        return folder;
    }

    /**
     * A new task for the request, saving into the current folder.
     */
    public static DownloadTask request(String tag, GetRequest<?> request) {
        return new DownloadTask(tag, request, getInstance().getFolder());
    }
}
