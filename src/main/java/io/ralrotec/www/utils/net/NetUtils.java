/*
 * Delegates to NetWatchdogUtils so both report the same connected state.
 */
package io.ralrotec.www.utils.net;

import android.content.Context;

public class NetUtils {

    /**
     * Same check as NetWatchdogUtils.hasNet.
     */
    public static boolean isConnected(Context context) {
        return NetWatchdogUtils.hasNet(context);
    }
}
