/*
 * Extends LoadingDialogUtils with the Activity and the version name read at construction. setJx
 * hands its arguments on to onOrderConfirmReceipt.
 */
package io.ralrotec.www.utils;

import android.app.Activity;
import android.content.Context;

public class UpDateUtils extends LoadingDialogUtils {

    private final Activity activity;
    private String currentVersion;//当前版本号
    /**
     * Static, so every instance shares one flag.
     */
    public static boolean isLoaded;//判断是否加载

    public UpDateUtils(Activity activity,final Context context) {
        super(context);
        this.activity = activity;
        currentVersion = AppUtils.getVersionName(context);
    }
    public void setJx(String str,String isJx,String localhost) {

        // The arguments are reordered here: localhost goes second and isJx third.
        onOrderConfirmReceipt(str, localhost, isJx);
    }

    //请求签收
    private void onOrderConfirmReceipt(String waybillId, String localhost, String isJx) {

    }

}
