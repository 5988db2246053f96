package io.ralrotec.www.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtils {

    /**
     * The versionName from the manifest, or "" when it cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The versionName with its dots removed, as a number ("2.1.0" gives 210); 0 when it has no digits.
     * The server's version string is compared in the same form.
     */
    public static int getVersionNameInt(Context context) {
        String digits = getVersionName(context).replace(".", "");
        try {
            return Integer.parseInt(digits);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
