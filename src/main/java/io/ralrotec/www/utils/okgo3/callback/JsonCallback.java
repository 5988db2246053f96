package io.ralrotec.www.utils.okgo3.callback;

import com.google.gson.stream.JsonReader;
import com.lzy.okgo.callback.AbsCallback;

import io.ralrotec.www.utils.okgo3.Convert;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

/**
 * OkGo callback whose body type is the type argument of the (anonymous) subclass: String yields
 * the body text as received, any other type is parsed from JSON with Convert.
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {

    @Override
    @SuppressWarnings("unchecked")
    public T convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        if (body == null) {
            return null;
        }
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        if (type == String.class) {
            return (T) body.string();
        }
        JsonReader reader = new JsonReader(body.charStream());
        try {
            return Convert.fromJson(reader, type);
        } finally {
            reader.close();
        }
    }
}
