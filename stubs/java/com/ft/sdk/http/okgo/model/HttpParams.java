// Stand-in for the OkGo HTTP library's request parameters (stubs/): only the members FTHttpClient calls.
package com.ft.sdk.http.okgo.model;

import java.util.LinkedHashMap;

/**
 * Parameters kept in the order they were put; a repeated key keeps its first position.
 */
public class HttpParams {
    private final LinkedHashMap<String, String> urlParams = new LinkedHashMap<String, String>();

    public HttpParams() {
    }

    public void put(String key, String value) {
        urlParams.put(key, value);
    }

    public LinkedHashMap<String, String> getUrlParams() {
        return urlParams;
    }
}
