// Stand-in for OkGo 3.x (com.lzy.okgo): small own replacement over okhttp3 with only the members this app calls.
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;

/**
 * One request: url, tag, string params and the cache mode taken from OkGo when it was created.
 * execute() runs it asynchronously; 404 and codes from 500 up are errors, other codes go to the
 * callback's converter.
 */
@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {
    protected String url;
    protected Object tag;
    protected CacheMode cacheMode;
    protected final List<String[]> params = new ArrayList<>();

    public Request(String url) {
        this.url = url;
        this.cacheMode = OkGo.getInstance().getCacheMode();
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R params(String key, String value) {
        params.add(new String[]{key, value});
        return (R) this;
    }

    public String getUrl() {
        return url;
    }

    public Object getTag() {
        return tag;
    }

    /** The okhttp request for this method, without the tag. */
    protected abstract okhttp3.Request.Builder generateRequest();

    /** Cache key: url plus the params and body text. */
    protected String cacheKey() {
        StringBuilder sb = new StringBuilder(url);
        for (String[] p : params) {
            sb.append('&').append(p[0]).append('=').append(p[1]);
        }
        return sb.toString();
    }

    public void execute(final AbsCallback<T> callback) {
        final OkGo go = OkGo.getInstance();
        final String key = cacheKey();
        final Call call;
        try {
            call = go.getOkHttpClient().newCall(generateRequest().tag(tag).build());
        } catch (final RuntimeException e) {
            go.runOnMain(null, new Runnable() {
                @Override
                public void run() {
                    callback.onStart(Request.this);
                    callback.onError(Response.<T>error(-1, e));
                    callback.onFinish();
                }
            });
            return;
        }
        go.addCall(call);
        go.runOnMain(call, new Runnable() {
            @Override
            public void run() {
                callback.onStart(Request.this);
                if (cacheMode == CacheMode.FIRST_CACHE_THEN_REQUEST) {
                    Object cached = go.getCache(key);
                    if (cached != null) {
                        callback.onCacheSuccess(Response.success(true, (T) cached, 200));
                    }
                }
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call c, IOException e) {
                        // The failure is reported at once; OkGo itself retries a call that timed
                        // out, three times by default, before calling onError.
                        deliver(call, callback, Response.<T>error(-1, e));
                    }

                    @Override
                    public void onResponse(Call c, okhttp3.Response response) {
                        int code = response.code();
                        Response<T> result;
                        try {
                            if (code == 404 || code >= 500) {
                                result = Response.error(code, new IOException("HTTP " + code + " " + response.message()));
                            } else {
                                T body = callback.convertResponse(response);
                                if (cacheMode == CacheMode.FIRST_CACHE_THEN_REQUEST && body != null && !(body instanceof File)) {
                                    // The cache is kept only in memory, so it is gone when the
                                    // process ends; OkGo itself stores this cache in its database.
                                    go.putCache(key, body);
                                }
                                result = Response.success(false, body, code);
                            }
                        } catch (Throwable t) {
                            result = Response.error(code, t);
                        } finally {
                            response.close();
                        }
                        deliver(call, callback, result);
                    }
                });
            }
        });
    }

    private void deliver(final Call call, final AbsCallback<T> callback, final Response<T> result) {
        OkGo.getInstance().runOnMain(call, new Runnable() {
            @Override
            public void run() {
                OkGo.getInstance().removeCall(call);
                if (result.getException() == null) {
                    callback.onSuccess(result);
                } else {
                    callback.onError(result);
                }
                callback.onFinish();
            }
        });
    }
}
