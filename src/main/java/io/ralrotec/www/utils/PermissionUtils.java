package io.ralrotec.www.utils;

import android.Manifest;
import android.os.Build;

/**
 * Permission groups requested through EasyPermissions. Storage means the external-storage pair
 * before API 33 and the media (images, video) pair from API 33, where the old pair is no longer
 * granted.
 */
public class PermissionUtils {
    public static final String[] STORAGE = Build.VERSION.SDK_INT >= 33
            ? new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO}
            : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] STORAGE_CAMERA = with(STORAGE, Manifest.permission.CAMERA);
    public static final String[] STORAGE_CAMERA_MICROPHONE = with(STORAGE_CAMERA, Manifest.permission.RECORD_AUDIO);
    public static final String[] LOCATION = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    private static String[] with(String[] base, String extra) {
        String[] all = new String[base.length + 1];
        System.arraycopy(base, 0, all, 0, base.length);
        all[base.length] = extra;
        return all;
    }
}
