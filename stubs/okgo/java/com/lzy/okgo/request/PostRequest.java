// Stand-in for OkGo 3.x (com.lzy.okgo): small own replacement over okhttp3 with only the members this app calls.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * POST: a JSON body when upJson was given; else multipart when a file param exists (string parts
 * sent as given); else a form body whose values are sent as already encoded (FormBody.addEncoded).
 */
public class PostRequest<T> extends Request<T, PostRequest<T>> {
    private final List<Object[]> fileParams = new ArrayList<>();
    private String json;

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest<T> params(String key, File file) {
        fileParams.add(new Object[]{key, file});
        return this;
    }

    public PostRequest<T> upJson(String json) {
        this.json = json;
        return this;
    }

    @Override
    protected String cacheKey() {
        return json == null ? super.cacheKey() : super.cacheKey() + "&" + json;
    }

    @Override
    protected okhttp3.Request.Builder generateRequest() {
        RequestBody body;
        if (json != null) {
            body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json);
        } else if (!fileParams.isEmpty()) {
            MultipartBody.Builder mb = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (String[] p : params) {
                mb.addFormDataPart(p[0], p[1]);
            }
            for (Object[] f : fileParams) {
                File file = (File) f[1];
                String type = URLConnection.getFileNameMap().getContentTypeFor(file.getName());
                mb.addFormDataPart((String) f[0], file.getName(),
                        RequestBody.create(MediaType.parse(type == null ? "application/octet-stream" : type), file));
            }
            body = mb.build();
        } else {
            FormBody.Builder fb = new FormBody.Builder();
            for (String[] p : params) {
                fb.addEncoded(p[0], p[1]);
            }
            body = fb.build();
        }
        return new okhttp3.Request.Builder().url(url).post(body);
    }
}
