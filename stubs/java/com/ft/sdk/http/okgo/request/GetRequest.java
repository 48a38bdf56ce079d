// Stand-in for the OkGo HTTP library's GET request (stubs/): only the members FTHttpClient and FTDownloadUtil call, on okhttp3.
package com.ft.sdk.http.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.ft.sdk.http.okgo.OkGo;
import com.ft.sdk.http.okgo.callback.Callback;
import com.ft.sdk.http.okgo.model.HttpParams;
import com.ft.sdk.http.okgo.model.Response;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * A GET whose params are sent as query parameters. execute runs it asynchronously and calls the
 * callback on the main thread.
 */
public class GetRequest<T> {
    private final String url;
    private Object tag;
    private HttpParams params = new HttpParams();

    public GetRequest(String url) {
        this.url = url;
    }

    public GetRequest<T> tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public GetRequest<T> params(HttpParams params) {
        this.params = params;
        return this;
    }

    /**
     * The okhttp request: url plus the params in the order they were put. Throws
     * IllegalArgumentException for a url okhttp cannot parse.
     */
    public Request buildRequest() {
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> entry : params.getUrlParams().entrySet()) {
            urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        return new Request.Builder().url(urlBuilder.build()).tag(tag).get().build();
    }

    /**
     * A 2xx answer goes to onSuccess with the converted body; a failed call, a non-2xx code or a
     * failed conversion goes to onError with the exception.
     */
    public void execute(final Callback<T> callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        Request request;
        try {
            request = buildRequest();
        } catch (IllegalArgumentException e) {
            postError(handler, callback, e);
            return;
        }
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postError(handler, callback, e);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response rawResponse) {
                try {
                    if (!rawResponse.isSuccessful()) {
                        throw new IOException("HTTP " + rawResponse.code() + " " + rawResponse.message() + " for " + url);
                    }
                    final T body = callback.convertResponse(rawResponse);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(new Response<T>(body, null));
                        }
                    });
                } catch (Throwable e) {
                    postError(handler, callback, e);
                } finally {
                    rawResponse.close();
                }
            }
        });
    }

    private void postError(Handler handler, final Callback<T> callback, final Throwable e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(new Response<T>(null, e));
            }
        });
    }
}
