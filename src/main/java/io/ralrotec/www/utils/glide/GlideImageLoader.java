/*
 * Lets the banner library load each item through ImageLoadUtils.loadImage, turning any path object
 * into a string first.
 */
package io.ralrotec.www.utils.glide;

import android.content.Context;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        ImageLoadUtils.loadImage(context, "" + path, imageView);
    }
}
