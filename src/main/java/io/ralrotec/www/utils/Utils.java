package io.ralrotec.www.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Utils {

    /**
     * Masks the middle four digits of an 11-digit phone number ("13812345678" gives
     * "138****5678"); anything else is returned as it is, null as "".
     */
    public static String dealNumbers(String phone) {
        if (phone == null) {
            return "";
        }
        if (phone.length() != 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /**
     * The whole text of an asset file, read as UTF-8; null when it cannot be read.
     */
    public static String readAssert(Context context, String assetName) {
        try (InputStream in = context.getAssets().open(assetName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            LogUtils.e("readAssert " + assetName + " failed: " + e);
            return null;
        }
    }
}
