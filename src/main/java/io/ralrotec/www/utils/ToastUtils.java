package io.ralrotec.www.utils;

import android.content.Context;
import android.widget.Toast;

import io.ralrotec.www.view.CustomToast;

/**
 * Shows text through the app's one shared CustomToast.
 */
public class ToastUtils {

    public static void showShort(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showLong(Context context, String text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    private static void show(Context context, String text, int duration) {
        // No-op when MyApp has already created the shared toast.
        CustomToast.getNewInstance(context.getApplicationContext());
        CustomToast.show(text, duration);
    }
}
