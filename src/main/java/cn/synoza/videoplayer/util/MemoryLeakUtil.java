/*
 * Breaks references that the system InputMethodManager keeps to views in private fields, reached
 * by reflection, so views of a destroyed context can be garbage collected.
 * fixInputMethodMemoryLeak clears the root, served and next-served view fields only while each one
 * belongs to the given context. fixLeak always nulls one other field and keeps its reflected Field
 * in static state shared across calls.
 */
package cn.synoza.videoplayer.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

public class MemoryLeakUtil {
    /**
     * Static state shared by every fixLeak call: field keeps the reflected Field after the first
     * lookup so later calls skip getDeclaredField, and hasField, once false, makes fixLeak return
     * at once.
     */
    private static boolean hasField = true;
    private static Field field = null;

    /**
     * 修复InputMethodManager内存泄漏
     */
    public static void fixInputMethodMemoryLeak(Context destContext) {
        if (destContext == null) {
            return;
        }

        InputMethodManager inputMethodManager = (InputMethodManager) destContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null) {
            return;
        }

        // The names are checked in this order; a field holding a View of some other context stops
        // the loop, so later fields stay untouched even if they reference destContext.
        String[] arr = new String[]{"mCurRootView", "mServedView", "mNextServedView"};
        Field filed;
        Object objGet;
        for (String param : arr) {
            try {
                filed = inputMethodManager.getClass().getDeclaredField(param);
                if (!filed.isAccessible()) {
                    filed.setAccessible(true);
                }
                objGet = filed.get(inputMethodManager);
                if (objGet != null && objGet instanceof View) {
                    View view = (View) objGet;
                    if (view.getContext() == destContext) { // 被InputMethodManager持有引用的context是想要目标销毁的
                        filed.set(inputMethodManager, null); // 置空，破坏掉path to gc节点
                    } else {
                        // 不是想要目标销毁的，不要处理，也就不用继续for循环了
                        break;
                    }
                }
            } catch (Exception t) {
                // A missing or inaccessible field is only logged, and the loop goes on with the
                // next name.
                t.printStackTrace();
            }
        }
    }

    /**
     * 清除输入法持有的mLastSrvView引用
     */
    public static void fixLeak(Context context) {
        if (!hasField) {
            return;
        }

        final String[] leakingViewNames = {"mLastSrvView"};
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService("input_method");
        if (inputMethodManager == null) {
            return;
        }

        for (String leakingViewName : leakingViewNames) {
            try {
                if (field == null) {
                    field = inputMethodManager.getClass().getDeclaredField(leakingViewName);
                }
                if (field == null) {
                    hasField = false;
                }
                if (field != null) {
                    field.setAccessible(true);
                    field.set(inputMethodManager, null);//mLastSrvView
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }
}
