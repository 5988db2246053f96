// Stand-in for OkGo 3.x (com.lzy.okgo): small own replacement over okhttp3 with only the members this app calls.
package com.lzy.okgo.model;

/** Result handed to the callbacks: the converted body, or the failure. */
public final class Response<T> {
    private T body;
    private Throwable exception;
    private boolean fromCache;
    private int code;

    public static <T> Response<T> success(boolean fromCache, T body, int code) {
        Response<T> r = new Response<>();
        r.fromCache = fromCache;
        r.body = body;
        r.code = code;
        return r;
    }

    public static <T> Response<T> error(int code, Throwable exception) {
        Response<T> r = new Response<>();
        r.code = code;
        r.exception = exception;
        return r;
    }

    public T body() {
        return body;
    }

    public Throwable getException() {
        return exception;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public int code() {
        return code;
    }

    @Override
    public String toString() {
        return "Response{code=" + code + ", fromCache=" + fromCache + ", body=" + body + ", exception=" + exception + "}";
    }
}
