package io.ralrotec.www.view;

import android.view.View;
import android.widget.PopupWindow;

/**
 * The film score popup window: a plain PopupWindow.
 */
public class MyPop extends PopupWindow {

    public MyPop(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }
}
