package io.ralrotec.www.utils;

import android.content.Context;

public class DensityUtils {

    /**
     * dp to px, rounded; see ScreenUtils.dp2px.
     */
    public static int dip2px(Context context, int dp) {
        ScreenUtils.init(context);
        return ScreenUtils.dp2px(dp);
    }
}
