// Stand-in for the OkGo HTTP library's response wrapper (stubs/): only the members FTHttpClient calls.
package com.ft.sdk.http.okgo.model;

/**
 * A converted body on success, or the exception on failure.
 */
public class Response<T> {
    private final T body;
    private final Throwable exception;

    public Response(T body, Throwable exception) {
        this.body = body;
        this.exception = exception;
    }

    public T body() {
        return body;
    }

    public Throwable getException() {
        return exception;
    }
}
