package io.ralrotec.www.listener;

import android.view.View;

import io.ralrotec.www.utils.ButtonUtils;

/**
 * Forwards a click unless it comes too soon after the last one let through (ButtonUtils' debounce).
 */
public class CheckDoubleClickListener implements View.OnClickListener {
    private final OnCheckDoubleClick mCheckDoubleClick;

    public CheckDoubleClickListener(OnCheckDoubleClick checkDoubleClick) {
        mCheckDoubleClick = checkDoubleClick;
    }

    @Override
    public void onClick(View v) {
        if (ButtonUtils.isFastDoubleClick() && mCheckDoubleClick != null) {
            mCheckDoubleClick.onCheckDoubleClick(v);
        }
    }

    public interface OnCheckDoubleClick {
        void onCheckDoubleClick(View view);
    }
}
