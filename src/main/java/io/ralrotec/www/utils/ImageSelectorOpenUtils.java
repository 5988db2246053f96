package io.ralrotec.www.utils;

import android.app.Activity;

import imageselector.ImageSelectorActivity;

/**
 * Opens the image picker; the picked path comes back to onActivityResult(requestCode) in the
 * extra "select_result" (ArrayList<String>).
 */
public class ImageSelectorOpenUtils {

    /** One image, cropped to a square. */
    public static void openSingleClip(Activity activity, int requestCode) {
        ImageSelectorActivity.start(activity, true, requestCode);
    }
}
