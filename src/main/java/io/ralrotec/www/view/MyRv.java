/*
 * RecyclerView that, on every touch event while interceptTouch is set, finds its nearest ViewPager
 * ancestor and asks it not to intercept, so the gesture stays with this list instead of turning
 * the pager.
 */
package io.ralrotec.www.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import io.ralrotec.www.utils.LogUtils;

public class MyRv extends RecyclerView {
    public MyRv(Context context) {
        // Constructors chain down: null attributes first, then default style 0.
        this(context, null);
    }

    public MyRv(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }
    private boolean interceptTouch = true;

    public MyRv(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (interceptTouch) {
            ViewParent parent = this;
            // Climbs the parent chain until it reaches the root (null) or a ViewPager, logging
            // once for each other ancestor passed.
            while (true) {
                parent = parent.getParent();
                if (parent == null) {
                    break;
                }
                if (parent instanceof ViewPager) {
                    break;
                }
                LogUtils.i("进来");
            }
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

}
