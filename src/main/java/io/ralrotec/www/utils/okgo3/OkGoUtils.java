/*
 * Sends the app's HTTP requests through OkGo and passes the results to one listener that is set
 * with callback. Most request methods encrypt the suffix with AES under BaseConfig.AES_KEY, send
 * it as the data value, decrypt the reply, and check its code and data fields before calling
 * onSuccess or onError. The pay and login variants pass raw bodies through without any check. For
 * every request the listener hears onBefore first and onAfter last. Each getInstance call yields a
 * fresh object, so a listener must be attached with callback on that same object before a request
 * method is called.
 */
package io.ralrotec.www.utils.okgo3;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import io.ralrotec.www.config.BaseConfig;
import io.ralrotec.www.utils.AESEncryptorUtils;
import io.ralrotec.www.utils.okgo3.callback.JsonCallback;
import io.ralrotec.www.view.CustomToast;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>描述：OkgoUtils请求</p>
 */

public class OkGoUtils {

    /**
     * Base address for every method except the two pay methods. It is joined to the url argument
     * by plain concatenation, with no separator added.
     */
    private String URL = BaseConfig.NEW_URLS;
    /**
     * Base address used only by postRequestPay and getRequestHttpsPay.
     */
    private String PAY_URL = BaseConfig.PAY_URLS;

    /**
     * One key serves both encrypt and decrypt in every encrypting method, so a reply only parses
     * if the server used the same key.
     */
    private final String key = BaseConfig.AES_KEY;
    /**
     * Listener for all non-cache methods. It stays null until callback(JsonDemoCallback) is
     * called, and the anonymous callbacks dereference it with no null check, so it must be set
     * before any request that uses it starts.
     */
    private JsonDemoCallback jsonCallback;
    /**
     * Listener for postRequestCache and getRequestHttpsCache only. Those two never read
     * jsonCallback, and the other methods never read this field, so each group needs only its own
     * listener.
     */
    private JsonCacheCallback jsonCacheCallback;


    /**
     * Returns a new object on each call rather than a shared one, so each caller's listener fields
     * stay separate; chain it as getInstance().callback(listener).postRequest(...).
     */
    public static OkGoUtils getInstance() {
        return new OkGoUtils();
    }

    /**
     * Post请求带参数
     */
    public void postRequest(Object tag, final String url, String suffix) {
        // Plain concatenation: a URL ending in "/api/" with url "user/info" targets
        // ".../api/user/info".
        String allUrl = URL + url;
        // An empty suffix is sent as an empty data value with no encryption. Anything else is
        // encrypted, and each '+' becomes %2B so it is not read back as a space; cipher text
        // "ab+c" goes out as "ab%2Bc". A null suffix still reaches encrypt, since "".equals(null)
        // is false.
        suffix = "".equals(suffix) ? "" : AESEncryptorUtils.encrypt(suffix, key).replace("+", "%2B");
        // The tag lets cancleRequest stop this request later.
        OkGo.<String>post(allUrl)
                .tag(tag)
                .params("data", suffix)
                .execute(new JsonCallback<String>() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        // The whole body is decrypted before parsing, and this decrypted text, not
                        // the raw body, is what the listener receives.
                        String data = AESEncryptorUtils.decrypt(response.body(), key);
                        try {
                            JSONObject json = new JSONObject(data);
                            String info = json.optString("info");
                            // get throws JSONException when the key is absent, and the cast
                            // expects the value to be an integer.
                            int code = (int) json.get("code");
                            Object o = json.get("data");
                            // Any code other than 200 shows the server's info text as a toast and
                            // reports failure, whatever data holds.
                            if (200 != code) {
                                CustomToast.show(info, 0);
                                jsonCallback.onError();
                            } else {
                                // An explicit JSON null also counts as failure:
                                // {"code":200,"data":null} goes to onError, while
                                // {"code":200,"data":[]} goes to onSuccess.
                                if (o != null && o != JSONObject.NULL) {
                                    jsonCallback.onSuccess(data);
                                } else {
                                    jsonCallback.onError();
                                }
                            }
                        } catch (JSONException e) {
                            // Lands here when the body does not decrypt into JSON or lacks code or
                            // data. Only the stack trace is printed, so the listener gets neither
                            // onSuccess nor onError for this reply; onAfter still follows from
                            // onFinish.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // super runs first so JsonCallback's own error handling happens before the
                        // listener is told.
                        super.onError(response);
                        jsonCallback.onError();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // OkGo calls onFinish after success or error, so the listener's onAfter is
                        // the place to end loading state for both outcomes.
                        jsonCallback.onAfter();
                    }

                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        // onBefore fires as OkGo starts the request, before any result arrives.
                        jsonCallback.onBefore();
                    }
                });
    }

    /**
     * Same steps as postRequest: encrypt, post to URL + url, decrypt, check code and data, and
     * drive jsonCallback in the same order.
     */
    public void postRequestTest(Object tag, final String url, String suffix) {
        String allUrl = URL + url;
        suffix = "".equals(suffix) ? "" : AESEncryptorUtils.encrypt(suffix, key).replace("+", "%2B");
        OkGo.<String>post(allUrl)
                .tag(tag)
                .params("data", suffix)
                .execute(new JsonCallback<String>() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        String data = AESEncryptorUtils.decrypt(response.body(), key);
                        try {
                            JSONObject json = new JSONObject(data);
                            String info = json.optString("info");
                            // Same code and data rules as postRequest, including the toast on a
                            // non-200 code.
                            int code = (int) json.get("code");
                            Object o = json.get("data");
                            if (200 != code) {
                                CustomToast.show(info, 0);
                                jsonCallback.onError();
                            } else {
                                if (o != null && o != JSONObject.NULL) {
                                    jsonCallback.onSuccess(data);
                                } else {
                                    jsonCallback.onError();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        jsonCallback.onError();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        jsonCallback.onAfter();
                    }

                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        jsonCallback.onBefore();
                    }
                });
    }

    public void postRequestCache(Object tag, final String url, String suffix) {
        // Sets the default on the shared OkGo instance, not on this request alone, so the mode
        // also applies to requests built afterwards by other methods until it is changed. With
        // this mode OkGo first delivers any cached copy through onCacheSuccess, then runs the
        // network request.
        OkGo.getInstance().setCacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST);
        String allUrl = URL + url;
        // Same encryption rule as postRequest; the encrypted text is part of the request that the
        // cache is matched against.
        suffix = "".equals(suffix) ? "" : AESEncryptorUtils.encrypt(suffix, key).replace("+", "%2B");
        OkGo.<String>post(allUrl)
                .tag(tag)
                .params("data", suffix)
                .execute(new JsonCallback<String>() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        String data = AESEncryptorUtils.decrypt(response.body(), key);
                        try {
                            JSONObject json = new JSONObject(data);
                            String info = json.optString("info");
                            int code = (int) json.get("code");
                            Object o = json.get("data");
                            if (200 != code) {
                                CustomToast.show(info, 0);
                                // Failure of the network reply; the listener may already have
                                // received a cached copy through onCacheSuccess.
                                jsonCacheCallback.onError();
                            } else {
                                if (o != null && o != JSONObject.NULL) {
                                    jsonCacheCallback.onSuccess(data);
                                } else {
                                    jsonCacheCallback.onError();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Applies the same checks as onSuccess to the cached body but reports through
                    // onCacheSuccess. A cache hit followed by a good network reply gives the
                    // listener both calls, cache first.
                    @Override
                    public void onCacheSuccess(Response<String> response) {
                        super.onCacheSuccess(response);
                        // Decryption happens only inside these callbacks, so the cached body is
                        // decrypted here just like a live reply.
                        String data = AESEncryptorUtils.decrypt(response.body(), key);
                        try {
                            JSONObject json = new JSONObject(data);
                            String info = json.optString("info");
                            int code = (int) json.get("code");
                            Object o = json.get("data");
                            if (200 != code) {
                                CustomToast.show(info, 0);
                                // A cached reply with a non-200 code also toasts and calls
                                // onError, so one request can report onError twice: once for the
                                // cache and once for the network.
                                jsonCacheCallback.onError();
                            } else {
                                if (o != null && o != JSONObject.NULL) {
                                    jsonCacheCallback.onCacheSuccess(data);
                                } else {
                                    jsonCacheCallback.onError();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        jsonCacheCallback.onError();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        jsonCacheCallback.onAfter();
                    }

                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        jsonCacheCallback.onBefore();
                    }
                });
    }

    /**
     * Uploads a file along with the encrypted data field. The file itself is sent unencrypted.
     */
    public void postRequestFile(Object tag, final String url, File file, String suffix) {
        String allUrl = URL + url;
        suffix = "".equals(suffix) ? "" : AESEncryptorUtils.encrypt(suffix, key).replace("+", "%2B");

        OkGo.<String>post(allUrl)
                .tag(tag)
                .params("data", suffix)
                .params("file", file)
                .execute(new JsonCallback<String>() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        String data = AESEncryptorUtils.decrypt(response.body(), key);
                        try {
                            JSONObject json = new JSONObject(data);
                            String info = json.optString("info");
                            int code = (int) json.get("code");
                            Object o = json.get("data");
                            if (200 != code) {
                                CustomToast.show(info, 0);
                                // Same result handling as postRequest, going to jsonCallback.
                                jsonCallback.onError();
                            } else {
                                if (o != null && o != JSONObject.NULL) {
                                    jsonCallback.onSuccess(data);
                                } else {
                                    jsonCallback.onError();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        jsonCallback.onError();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        jsonCallback.onAfter();
                    }

                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        jsonCallback.onBefore();
                    }
                });
    }

    /**
     * 支付请求
     */
    public void postRequestPay(Object tag, final String url, String suffix) {
        // Posts to PAY_URL, and upJson sends suffix unencrypted as the JSON request body, so the
        // caller must pass a JSON string.
        OkGo.<String>post(PAY_URL + url)
                .tag(tag)
                .upJson(suffix)
                .execute(new JsonCallback<String>() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        // The raw body is passed on without decryption or a code check, so any
                        // HTTP success reaches onSuccess, even when the payload reports an error.
                        String data = response.body();
                        jsonCallback.onSuccess(data);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        jsonCallback.onError();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        jsonCallback.onAfter();
                    }

                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        jsonCallback.onBefore();
                    }
                });
    }

    /**
     * Get取数据
     */
    public void getRequestHttps(Object tag, String url, String suffix) {
        // The encrypted value is appended right after url with no separator, so url must already
        // end in "?" or "&". For example, url "list?" and suffix s give URL + "list?data=" +
        // encrypt(s), with '+' as %2B. An empty suffix sends URL + url only.
        url = "".equals(suffix) ? URL + url : URL + url + "data=" + AESEncryptorUtils.encrypt(suffix, key).replace("+", "%2B");
        OkGo.<String>get(url)
                .tag(tag)
                .execute(new JsonCallback<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String data = AESEncryptorUtils.decrypt(response.body(), key);
                        try {
                            JSONObject json = new JSONObject(data);
                            String info = json.optString("info");
                            // Same code and data rules as postRequest: a non-200 code toasts the
                            // info text, and a JSON null data counts as an error.
                            int resultCode = (int) json.get("code");
                            Object o = json.get("data");
                            if (200 != resultCode) {
                                CustomToast.show(info, 0);
                                jsonCallback.onError();
                            } else {
                                if (o != null && o != JSONObject.NULL) {
                                    jsonCallback.onSuccess(data);
                                } else {
                                    jsonCallback.onError();
                                }
                            }
                        } catch (JSONException e) {
                            // As in postRequest, a parse failure only prints the stack trace;
                            // onAfter is still delivered.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        jsonCallback.onError();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        jsonCallback.onAfter();
                    }

                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        jsonCallback.onBefore();
                    }
                });
    }

    /**
     * Get取数据-测试接口
     */
    public void getRequestHttpsTest(Object tag, String url, String suffix) {
        // Same URL building, checks and listener calls as getRequestHttps.
        url = "".equals(suffix) ? URL + url : URL + url + "data=" + AESEncryptorUtils.encrypt(suffix, key).replace("+", "%2B");
        OkGo.<String>get(url)
                .tag(tag)
                .execute(new JsonCallback<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String data = AESEncryptorUtils.decrypt(response.body(), key);
                        try {
                            JSONObject json = new JSONObject(data);
                            String info = json.optString("info");
                            int resultCode = (int) json.get("code");
                            Object o = json.get("data");
                            if (200 != resultCode) {
                                CustomToast.show(info, 0);
                                jsonCallback.onError();
                            } else {
                                if (o != null && o != JSONObject.NULL) {
                                    jsonCallback.onSuccess(data);
                                } else {
                                    jsonCallback.onError();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        jsonCallback.onError();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        jsonCallback.onAfter();
                    }

                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        jsonCallback.onBefore();
                    }
                });
    }

    /**
     * 取消网络请求
     *
     * @param tag
     */
    public void cancleRequest(Object tag) {
        // cancelTag acts on the shared OkGo client, so it stops every request with this tag,
        // including those started from other OkGoUtils objects.
        OkGo.getInstance().cancelTag(tag);
    }


    public void getRequestHttpsCache(Object tag, String url, String suffix) {
        // Same global cache-mode change as postRequestCache, made before the URL is built so this
        // request picks it up.
        OkGo.getInstance().setCacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST);
        url = "".equals(suffix) ? URL + url : URL + url + "data=" + AESEncryptorUtils.encrypt(suffix, key).replace("+", "%2B");
        OkGo.<String>get(url)
                .tag(tag)
                .execute(new JsonCallback<String>() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        String data = AESEncryptorUtils.decrypt(response.body(), key);
                        try {
                            JSONObject json = new JSONObject(data);
                            String info = json.optString("info");
                            // The cache variant checks the same fields but reports to
                            // jsonCacheCallback instead of jsonCallback.
                            int resultCode = (int) json.get("code");
                            Object o = json.get("data");
                            if (200 != resultCode) {
                                CustomToast.show(info, 0);
                                jsonCacheCallback.onError();
                            } else {
                                if (o != null && o != JSONObject.NULL) {
                                    jsonCacheCallback.onSuccess(data);
                                } else {
                                    jsonCacheCallback.onError();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Runs when a cached copy exists and precedes the network result; the same
                    // decrypt-and-check steps decide between onCacheSuccess and onError.
                    @Override
                    public void onCacheSuccess(Response<String> response) {
                        super.onCacheSuccess(response);
                        String data = AESEncryptorUtils.decrypt(response.body(), key);
                        try {
                            JSONObject json = new JSONObject(data);
                            String info = json.optString("info");
                            int resultCode = (int) json.get("code");
                            Object o = json.get("data");
                            if (200 != resultCode) {
                                CustomToast.show(info, 0);
                                jsonCacheCallback.onError();
                            } else {
                                if (o != null && o != JSONObject.NULL) {
                                    jsonCacheCallback.onCacheSuccess(data);
                                } else {
                                    jsonCacheCallback.onError();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        jsonCacheCallback.onError();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        jsonCacheCallback.onAfter();
                    }

                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        jsonCacheCallback.onBefore();
                    }
                });
    }

    /**
     * Get取数据 不显示后台返回提示
     */
    public void getRequestHttpsNoToast(Object tag, String url, String suffix) {
        // Same URL building and encryption as getRequestHttps.
        url = "".equals(suffix) ? URL + url : URL + url + "data=" + AESEncryptorUtils.encrypt(suffix, key).replace("+", "%2B");
        OkGo.<String>get(url)
                .tag(tag)
                .execute(new JsonCallback<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String data = AESEncryptorUtils.decrypt(response.body(), key);
                        try {
                            JSONObject json = new JSONObject(data);
                            // info is never read here, so a non-200 code reaches onError with no
                            // toast, and the caller must show any message itself.
                            int resultCode = (int) json.get("code");
                            Object o = json.get("data");
                            if (200 != resultCode) {
                                jsonCallback.onError();
                            } else {
                                if (o != null && o != JSONObject.NULL) {
                                    jsonCallback.onSuccess(data);
                                } else {
                                    jsonCallback.onError();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        jsonCallback.onError();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        jsonCallback.onAfter();
                    }

                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        jsonCallback.onBefore();
                    }
                });
    }

    /**
     * Get取数据 支付
     */
    public void getRequestHttpsPay(Object tag, final String url, String suffix) {
        // suffix is appended raw after "userId=", neither encrypted nor escaped, so url must end
        // in "?" or "&"; url "order?" with suffix "42" gives PAY_URL + "order?userId=42".
        OkGo.<String>get("".equals(suffix) ? PAY_URL + url : PAY_URL + url + "userId=" + suffix)
                .tag(tag)
                .execute(new JsonCallback<String>() {

            @Override
            public void onSuccess(Response<String> response) {
                // The body is passed through as received, with no decryption or code check.
                String data = response.body();
                jsonCallback.onSuccess(data);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                jsonCallback.onError();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                jsonCallback.onAfter();
            }

            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                jsonCallback.onBefore();
            }
        });
    }

    /**
     * Get取数据
     */
    public void getRequestHttpslogin(Object tag, final String url, String suffix) {
        // suffix is appended verbatim, without a "data=" name, encryption or escaping, so the
        // caller builds the whole query string. An empty suffix sends URL + url.
        OkGo.<String>get("".equals(suffix) ? URL + url : URL + url + suffix)
                .tag(tag)
                .execute(new JsonCallback<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                // The raw body goes to the listener unchecked, as in the pay methods.
                String data = response.body();
                jsonCallback.onSuccess(data);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);

                jsonCallback.onError();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                jsonCallback.onAfter();
            }

            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                jsonCallback.onBefore();
            }
        });
    }

    /**
     * 获取JSON数据的回调
     */
    public OkGoUtils callback(JsonDemoCallback callback) {
        // Replaces any earlier listener and returns this for chaining. The anonymous callbacks
        // read the field only when they fire, so a listener set before an earlier request finishes
        // also receives that request's results.
        this.jsonCallback = callback;
        return this;
    }

    /**
     * 获取JSON数据的回调
     */
    public OkGoUtils callback(JsonCacheCallback callback) {
        // Same rule for the cache listener: the latest one set receives the results of every
        // pending cache request on this object.
        this.jsonCacheCallback = callback;
        return this;
    }


    /**
     * onSuccess gets the whole decrypted JSON text, including code and info, not just the data
     * field; for the pay and login methods it gets the raw body instead.
     */
    public interface JsonDemoCallback {
        void onSuccess(String json);

        /**
         * No detail is passed: an HTTP failure, a non-200 code and a JSON null data all look the
         * same here.
         */
        void onError();

        void onBefore();

        //请求完成
        void onAfter();
    }

    /**
     * For the two cache methods, one request may call onCacheSuccess and then onSuccess. Each call
     * carries a full decrypted JSON text whose code was 200 and whose data was not null.
     */
    public interface JsonCacheCallback {

        void onSuccess(String json);

        void onCacheSuccess(String json);

        void onError();

        void onBefore();

        //请求完成
        void onAfter();
    }

}
