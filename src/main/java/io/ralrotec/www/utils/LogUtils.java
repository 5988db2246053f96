/*
 * Gates three Logcat levels on one static flag that starts false, so i, d and e print nothing
 * until setShowLog(true) is called.
 */
package io.ralrotec.www.utils;

import android.util.Log;

/**
 * Logcat output under one tag, switched on and off with setShowLog.
 */
public class LogUtils {
    private static final String TAG = "LogUtils";
    private static boolean showLog = false;

    public static void setShowLog(boolean show) {
        showLog = show;
    }

    public static void i(String msg) {
        if (showLog) {
            // String.valueOf turns a null message into the text "null", so Log never receives
            // null.
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void d(String msg) {
        if (showLog) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        if (showLog) {
            Log.e(TAG, String.valueOf(msg));
        }
    }
}
