// Stand-in for the OkGo HTTP library's entry point (stubs/): only the members FTHttpClient and FTDownloadUtil call, on okhttp3.
package com.ft.sdk.http.okgo;

import android.app.Application;

import com.ft.sdk.http.okgo.request.GetRequest;

import okhttp3.OkHttpClient;

/**
 * Holds the OkHttpClient that every request and download uses.
 */
public class OkGo {
    private static OkGo instance;
    private OkHttpClient okHttpClient;

    private OkGo() {
    }

    public static OkGo getInstance() {
        if (instance == null) {
            instance = new OkGo();
        }
        return instance;
    }

    /**
     * Nothing to set up for the app: requests need only the client.
     */
    public OkGo init(Application app) {
        return this;
    }

    public OkGo setOkHttpClient(OkHttpClient client) {
        okHttpClient = client;
        return this;
    }

    /**
     * The client given to setOkHttpClient, or a default one if none was given.
     */
    public synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient();
        }
        return okHttpClient;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<T>(url);
    }
}
