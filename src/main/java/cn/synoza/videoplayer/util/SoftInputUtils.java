/*
 * Static helpers that hide or show the soft keyboard through InputMethodManager, either from an
 * Activity's focused view, from a given view's window token, or by focusing a view before asking
 * for the keyboard.
 */
package cn.synoza.videoplayer.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 键盘相关工具
 */
public class SoftInputUtils {

    /**
     * Throws so the class cannot be instantiated, even through reflection.
     */
    private SoftInputUtils() {
        throw new AssertionError();
    }

    /**
     * 强制关闭输入法
     */
    public static void closeSoftInput(Context context) {
        // The context must be an Activity or the cast throws ClassCastException; nothing happens
        // when no view has focus. HIDE_NOT_ALWAYS leaves open a keyboard that was shown with
        // SHOW_FORCED.
        InputMethodManager inputMethodManager = (InputMethodManager)
                context.getSystemService(Context.INPUT_METHOD_SERVICE);

        if (inputMethodManager != null) {
            if (((Activity) context).getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(((Activity) context)
                                .getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 强制关闭输入法
     */
    public static void closeSoftInput(View view, Context context) {
        InputMethodManager inputMethodManager = (InputMethodManager)
                context.getSystemService(Context.INPUT_METHOD_SERVICE);

        if (inputMethodManager != null) {
            // A view not attached to a window has no token, so the call is skipped.
            if (view.getWindowToken() != null) {
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * EditText 获取焦点并显示软键盘
     */
    public static void setEditFocusable(Context context, View view) {
        // Focus is taken first because showSoftInput acts on the view that currently has input
        // focus.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager)
                context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(view, 0);

    }
}
