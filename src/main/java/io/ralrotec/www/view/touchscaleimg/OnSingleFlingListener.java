package io.ralrotec.www.view.touchscaleimg;

import android.view.MotionEvent;

/**
 * A callback to be invoked when a fling is detected.
 */
public interface OnSingleFlingListener {

    /**
     * Parameters follow GestureDetector's onFling: the down event, the current move event, then
     * velocities.
     */
    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
}
