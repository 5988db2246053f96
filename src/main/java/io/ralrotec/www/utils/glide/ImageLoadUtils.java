/*
 * Static helpers that load a url into an ImageView through Glide, differing only in the request
 * options each applies. Every method returns without loading when the url is null or empty. Most
 * prepend BaseConfig.IMG_SERVICE to a url lacking "http", treating it as a server-relative path;
 * loadImageUri, loadVideoImage and loadCircleImage use the url as given. The placeholder shows
 * while loading and the error drawable shows on failure.
 */
package io.ralrotec.www.utils.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import io.ralrotec.www.R;
import io.ralrotec.www.config.BaseConfig;

public class ImageLoadUtils {


    public static void loadImage(Context context, String url, ImageView imageView) {
        // Testing "" first is null-safe, since "".equals(null) is false; on return the view keeps
        // whatever it already shows.
        if ("".equals(url) || null == url) {
            return;
        }
        // The match can be anywhere in the string, so "img/a.jpg" becomes IMG_SERVICE +
        // "img/a.jpg", while any url containing "http" is kept as is.
        if (!url.contains("http")) {
            url = BaseConfig.IMG_SERVICE + url;
        }
        RequestOptions options = new RequestOptions().centerCrop().error(R.mipmap.ic_zw).placeholder(R.mipmap.ic_zw);
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    /**
     * Same as loadImage but without the prefix step and with the crossfade animation disabled.
     */
    public static void loadImageUri(Context context, String url, ImageView imageView) {
        if ("".equals(url) || null == url) {
            return;
        }
        RequestOptions options = new RequestOptions().centerCrop().error(R.mipmap.ic_zw)
                .dontAnimate().placeholder(R.mipmap.ic_zw);
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    /**
     * Uses zw_kong_heng as both placeholder and error drawable instead of ic_zw.
     */
    public static void loadImageHeng(Context context, String url, ImageView imageView) {
        if ("".equals(url) || null == url) {
            return;
        }
        if (!url.contains("http")) {
            url = BaseConfig.IMG_SERVICE + url;
        }
        RequestOptions options = new RequestOptions().centerCrop().error(R.mipmap.zw_kong_heng)
                .dontAnimate().placeholder(R.mipmap.zw_kong_heng);
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    public static void loadVideoImage(Context context, String url, ImageView imageView) {
        if ("".equals(url) || null == url) {
            return;
        }
        // frame takes microseconds, so 1000000 picks the video frame at one second as the
        // thumbnail.
        RequestOptions options = new RequestOptions().centerCrop().frame(1000000).error(R.mipmap.ic_zw)
                .dontAnimate().placeholder(R.mipmap.ic_zw);
        Glide.with(context).load(url).apply(options).into(imageView);
    }


    /**
     * With no crop option set, Glide picks its default transformation from the ImageView's scale
     * type.
     */
    public static void loadImageNormal(Context context, String url, ImageView imageView) {
        if ("".equals(url) || null == url) {
            return;
        }
        if (!url.contains("http")) {
            url = BaseConfig.IMG_SERVICE + url;
        }
        RequestOptions options = new RequestOptions().error(R.mipmap.ic_zw).dontAnimate().placeholder(R.mipmap.ic_zw);
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    /**
     * The caller supplies both drawables; here the order is err, then def.
     */
    public static void loadUserImage(Context context, String url, int err, int def, ImageView imageView) {
        if ("".equals(url) || null == url) {
            return;
        }
        if (!url.contains("http")) {
            url = BaseConfig.IMG_SERVICE + url;
        }
        RequestOptions options = new RequestOptions().error(err).dontAnimate().placeholder(def);
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    /**
     * Parameter order is def, then err, the reverse of loadUserImage; DiskCacheStrategy.ALL caches
     * both the source data and the decoded result on disk.
     */
    public static void loadCircleImage(Context context, String url, int def, int err, ImageView imageView) {
        if ("".equals(url) || null == url) {
            return;
        }
        RequestOptions options = new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate().error(err).placeholder(def);
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    public static void loadCircleImageSimple(Context context, String url, ImageView imageView) {
        if ("".equals(url) || null == url) {
            return;
        }
        if (!url.contains("http")) {
            url = BaseConfig.IMG_SERVICE + url;
        }
        RequestOptions options = new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy
                .ALL).dontAnimate().error(R.mipmap.ic_zw_user).placeholder(R.mipmap.ic_zw_user);
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    /**
     * Runs the result through GlideCircleTransform; the drawables come in err, def order.
     */
    public static void loadGlideCircularImage(Context context, String url, int err, int def, ImageView imageView) {
        if ("".equals(url) || null == url) {
            return;
        }
        if (!url.contains("http")) {
            url = BaseConfig.IMG_SERVICE + url;
        }
        RequestOptions options = new RequestOptions().error(err).dontAnimate().centerCrop()
                .transform(new GlideCircleTransform(context)).placeholder(def);
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    /**
     * Only an error drawable is set, with no placeholder; GlideBlurTransformation performs the
     * crop and the blur.
     */
    public static void loadGlideBlurImage(Context context, String url, ImageView imageView) {
        if ("".equals(url) || null == url) {
            return;
        }
        if (!url.contains("http")) {
            url = BaseConfig.IMG_SERVICE + url;
        }
        RequestOptions options = new RequestOptions().error(R.mipmap.ic_zw).dontAnimate().centerCrop()
                .transform(new GlideBlurTransformation(context));
        Glide.with(context).load(url).apply(options).into(imageView);
    }

}
