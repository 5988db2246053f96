/*
 * Produces a blurred, center-cropped bitmap for Glide: the parent CenterCrop first fits the source
 * to the target size, then BlurBitmapUtil blurs a half-size copy of that result.
 */
package io.ralrotec.www.utils.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.security.MessageDigest;

public class GlideBlurTransformation extends CenterCrop {
    private static final String ID = GlideBlurTransformation.class.getName();
    private static final byte[] ID_BYTES = ID.getBytes(CHARSET);

    private Context context;

    public GlideBlurTransformation(Context context) {
        this.context = context;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap inBitmap, int outWidth, int outHeight) {
        // Cropping first means the blur works only on the pixels that will actually be shown.
        inBitmap = super.transform(pool, inBitmap, outWidth, outHeight);

        BlurBitmapUtil blurBitmapUtil = BlurBitmapUtil.getInstance();

        // Uses radius 25 at half the target size: a 400x300 target gives a 200x150 blurred bitmap.
        return blurBitmapUtil.blurBitmap(context, inBitmap, 25, (int) (outWidth * 0.5), (int) (outHeight * 0.5));
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }

    /**
     * Every instance is equal and shares one hash and disk cache key, so the stored context never
     * changes caching.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof GlideBlurTransformation;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }
}
