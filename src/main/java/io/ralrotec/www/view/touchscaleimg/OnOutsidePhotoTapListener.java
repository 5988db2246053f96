package io.ralrotec.www.view.touchscaleimg;

import android.widget.ImageView;

/**
 * <p/>
 * A callback to be invoked when the user taps outside the photo.
 * <p/>
 */
public interface OnOutsidePhotoTapListener {

    /**
     * A callback to receive a tap outside the photo.
     *
     * @param view
     *            ImageView the user tapped.
     */
    void onOutsidePhotoTap(ImageView view);
}
