package io.ralrotec.www.listener;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Reports the soft keyboard opening and closing: on each layout of the decor view, the part of
 * the screen hidden below the visible window frame is taken as the keyboard once it is more than
 * a quarter of the screen.
 */
public class KeyboardChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final View mDecorView;
    private KeyBoardListener mKeyBoardListener;
    private boolean mShowing;

    public KeyboardChangeListener(Activity activity) {
        mDecorView = activity.getWindow().getDecorView();
        mDecorView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setKeyBoardListener(KeyBoardListener keyBoardListener) {
        mKeyBoardListener = keyBoardListener;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        mDecorView.getWindowVisibleDisplayFrame(visible);
        int screenHeight = mDecorView.getRootView().getHeight();
        int keyboardHeight = screenHeight - visible.bottom;
        boolean showing = screenHeight > 0 && keyboardHeight > screenHeight / 4;
        if (showing == mShowing) {
            return;
        }
        mShowing = showing;
        if (mKeyBoardListener != null) {
            mKeyBoardListener.onKeyboardChange(showing, showing ? keyboardHeight : 0);
        }
    }

    public interface KeyBoardListener {
        void onKeyboardChange(boolean isShow, int keyboardHeight);
    }
}
