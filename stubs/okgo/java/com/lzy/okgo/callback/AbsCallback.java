// Stand-in for OkGo 3.x (com.lzy.okgo): small own replacement over okhttp3 with only the members this app calls.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * Request callback. convertResponse runs on the network thread; every other method runs on the
 * main thread in the order onStart, (onCacheSuccess), onSuccess or onError, onFinish.
 */
public abstract class AbsCallback<T> {

    public void onStart(Request<T, ? extends Request> request) {
    }

    public abstract void onSuccess(Response<T> response);

    public void onCacheSuccess(Response<T> response) {
    }

    public void onError(Response<T> response) {
        if (response.getException() != null) {
            response.getException().printStackTrace();
        }
    }

    public void onFinish() {
    }

    public void downloadProgress(Progress progress) {
    }

    /** Turns the okhttp response into T; a thrown exception is reported through onError. */
    public abstract T convertResponse(okhttp3.Response response) throws Throwable;
}
