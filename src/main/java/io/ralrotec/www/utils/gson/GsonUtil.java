package io.ralrotec.www.utils.gson;

import com.google.gson.JsonParseException;

import io.ralrotec.www.utils.LogUtils;
import io.ralrotec.www.utils.okgo3.Convert;

/**
 * JSON to bean and back, through the shared Gson in okgo3.Convert.
 */
public class GsonUtil {

    /**
     * The bean, or null when json is null, empty or not valid for the class.
     */
    public static <T> T parseJsonToBean(String json, Class<T> clazz) {
        try {
            return Convert.fromJson(json, clazz);
        } catch (JsonParseException | IllegalStateException | NumberFormatException e) {
            LogUtils.e("parseJsonToBean " + clazz.getSimpleName() + " failed: " + e);
            return null;
        }
    }

    public static String parseBeanToJson(Object bean) {
        return Convert.toJson(bean);
    }
}
