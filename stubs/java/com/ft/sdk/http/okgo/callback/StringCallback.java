// Stand-in for the OkGo HTTP library's string callback (stubs/): only the members FTHttpClient calls, on okhttp3.
package com.ft.sdk.http.okgo.callback;

import com.ft.sdk.http.okgo.model.Response;

/**
 * Delivers the response body as a String.
 */
public abstract class StringCallback implements Callback<String> {
    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        return response.body().string();
    }

    @Override
    public void onError(Response<String> response) {
        // Nothing by default; subclasses handle the failure.
    }
}
