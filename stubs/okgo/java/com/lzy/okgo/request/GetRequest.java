// Stand-in for OkGo 3.x (com.lzy.okgo): small own replacement over okhttp3 with only the members this app calls.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/** GET: params are URL-encoded and appended to the url as it stands. */
public class GetRequest<T> extends Request<T, GetRequest<T>> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request.Builder generateRequest() {
        StringBuilder sb = new StringBuilder(url);
        for (String[] p : params) {
            sb.append(sb.indexOf("?") >= 0 ? '&' : '?').append(p[0]).append('=');
            try {
                sb.append(URLEncoder.encode(p[1], "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return new okhttp3.Request.Builder().url(sb.toString()).get();
    }
}
