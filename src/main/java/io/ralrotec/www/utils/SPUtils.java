package io.ralrotec.www.utils;

import android.content.Context;

import cn.synoza.videoplayer.util.SharePreferencesUtils;

/**
 * The app's settings, in one private SharedPreferences file, stored and read by value type.
 */
public class SPUtils {
    public static final String FILE_NAME = "share_data";

    private static SharePreferencesUtils prefs(Context context) {
        return new SharePreferencesUtils(context.getApplicationContext(), FILE_NAME);
    }

    /**
     * Stores a String, Boolean, Integer or Long; any other value is stored as its text, and null
     * removes the key.
     */
    public static void put(Context context, String key, Object value) {
        SharePreferencesUtils sp = prefs(context);
        if (value == null) {
            remove(context, key);
        } else if (value instanceof Boolean) {
            sp.setBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            sp.setIntValue(key, (Integer) value);
        } else if (value instanceof Long) {
            sp.setLongValue(key, (Long) value);
        } else {
            sp.setStringValue(key, value.toString());
        }
    }

    /**
     * Reads the key as the type of defaultValue (String, Boolean, Integer or Long) and returns
     * defaultValue when the key is missing. A null default reads a String.
     */
    public static Object get(Context context, String key, Object defaultValue) {
        SharePreferencesUtils sp = prefs(context);
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getIntValue(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLongValue(key, (Long) defaultValue);
        }
        return sp.getStringValue(key, defaultValue == null ? null : defaultValue.toString());
    }

    public static void remove(Context context, String key) {
        context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
                .edit().remove(key).apply();
    }

    public static boolean contains(Context context, String key) {
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
                .contains(key);
    }
}
