package io.ralrotec.www.utils;

/**
 * One debounce shared by every caller (also by listener.CheckDoubleClickListener).
 */
public class ButtonUtils {
    /**
     * Clicks closer together than this are dropped.
     */
    public static final long MIN_CLICK_DELAY_TIME = 1000;
    private static long lastClickTime;

    /**
     * True means the click is allowed: no allowed click happened in the last MIN_CLICK_DELAY_TIME ms.
     * A dropped click does not restart the interval.
     */
    public static synchronized boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            return true;
        }
        return false;
    }
}
