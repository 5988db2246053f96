/*
 * Forwards the ticks and the finish of a platform CountDownTimer to a listener that can be set or
 * swapped at any time; events that come while no listener is set are dropped and not replayed.
 */
package io.ralrotec.www.utils;

import android.os.CountDownTimer;

/**
 * A CountDownTimer that reports to a listener set after construction.
 */
public class MyCountDownTimer extends CountDownTimer {
    private OnCountDownListener mListener;

    public MyCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public void setOnCountDownListener(OnCountDownListener listener) {
        mListener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (mListener != null) {
            mListener.onTick(millisUntilFinished);
        }
    }

    @Override
    public void onFinish() {
        if (mListener != null) {
            mListener.onFinish();
        }
    }

    /**
     * onTick gets the remaining milliseconds at each interval, and onFinish is called once at the
     * end; counting begins with the inherited start().
     */
    public interface OnCountDownListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }
}
