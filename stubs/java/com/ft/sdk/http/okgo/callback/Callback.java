// Stand-in for the OkGo HTTP library's request callback type (stubs/): what GetRequest.execute needs, on okhttp3.
package com.ft.sdk.http.okgo.callback;

import com.ft.sdk.http.okgo.model.Response;

/**
 * convertResponse runs on the network thread; onSuccess and onError run on the main thread.
 */
public interface Callback<T> {
    T convertResponse(okhttp3.Response response) throws Throwable;

    void onSuccess(Response<T> response);

    void onError(Response<T> response);
}
