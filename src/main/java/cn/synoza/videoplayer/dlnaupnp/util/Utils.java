/*
 * A single static check that is true exactly when the argument is null.
 */
package cn.synoza.videoplayer.dlnaupnp.util;

public class Utils {

    public static boolean isNull(Object obj) {
        return obj == null;
    }
}
