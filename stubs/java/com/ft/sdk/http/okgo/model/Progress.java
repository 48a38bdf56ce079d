// Stand-in for the OkGo HTTP library's download progress (stubs/): the fields FTDownloadUtil reads, set by DownloadTask.
package com.ft.sdk.http.okgo.model;

/**
 * State of one download. totalSize is -1 while the length is unknown.
 */
public class Progress {
    public static final int NONE = 0;
    public static final int LOADING = 1;
    public static final int PAUSE = 2;
    public static final int ERROR = 3;
    public static final int FINISH = 4;

    public String tag;
    public long totalSize = -1;
    public long currentSize;
    public float fraction;
    public int status = NONE;
}
