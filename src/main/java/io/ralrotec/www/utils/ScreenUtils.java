/*
 * Gives screen size, status bar height and dp, sp and px conversions from one static application
 * Context. init must run before any other method, because each one reads the context field and
 * would throw NullPointerException while it is null.
 */
package io.ralrotec.www.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.WindowManager;

import java.util.Objects;

public class ScreenUtils {
    /**
     * Holds the application Context rather than the one passed in, so this static field does not
     * keep an Activity alive.
     */
    private static Context context;

    /**
     * 初始化Context
     *
     * @param context 全局单例context
     */
    public static void init(Context context) {
        ScreenUtils.context = context.getApplicationContext();
    }

    /**
     * 获取屏幕宽度
     */
    @SuppressLint("NewApi")
    public static int getScreenWidth() {
        // requireNonNull throws if no window service is returned; the width is in pixels from the
        // default display.
        return Objects.requireNonNull((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
    }

    /**
     * 获取屏幕高度
     */
    @SuppressLint("NewApi")
    public static int getScreenHeight() {
        return Objects.requireNonNull((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
    }

    /**
     * 获取状态栏高度
     */
    public static int getSystemBarHeight() {
        //获得状态栏高度
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Looks up the framework status_bar_height dimension by name; an id of 0 means it was not
        // found, so 0 is returned.
        return resourceId > 0 ? context.getResources().
                getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * dp转像素,int四舍五入
     */
    public static int dp2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest for positive values, e.g. 10dp at
        // density 2.75 gives 27.5 + 0.5, which is cut to 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 像素转dp,int四舍五入
     */
    public static int px2dp(float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * sp转像素,int四舍五入
     */
    public static int sp2px(float spValue) {
        // scaledDensity includes the user's font size setting, so the result can differ from dp2px
        // for the same value.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }
}
