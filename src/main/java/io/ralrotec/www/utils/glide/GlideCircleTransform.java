package io.ralrotec.www.utils.glide;

import android.content.Context;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

/**
 * Center-crops the image into a circle; Glide's CircleCrop does all the work, including the
 * cache key.
 */
public class GlideCircleTransform extends CircleCrop {

    public GlideCircleTransform(Context context) {
        super();
    }
}
