/*
 * Configures a third-party Banner with Glide image loading, a stack page transition, autoplay and
 * a delay, then starts it. Clicks go through a field read at click time, so the click listener may
 * be set before or after setBanner.
 */
package io.ralrotec.www.view.banner;

import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import io.ralrotec.www.utils.glide.GlideImageLoader;

import java.util.List;

public class BannerHelper {

    private OnBannerClickListener mOnBannerListener;

    /**
     * Returns a new helper on each call, not a shared one, so keep chaining on the returned value.
     */
    public static BannerHelper getInstance(){
        return new BannerHelper();
    }

    public BannerHelper setBanner(Banner banner, List<String> imurls, boolean isAuoplay,int time){
        banner.setBannerStyle(1);
        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(imurls);
        banner.setBannerAnimation(Transformer.Stack);
        banner.isAutoPlay(isAuoplay);
        banner.setDelayTime(time);
        banner.setIndicatorGravity(7);
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                if(mOnBannerListener != null){
                    mOnBannerListener.onBannerClick(position);
                }
            }
        });
        // start() runs last so the banner is built with the images, loader and options set above.
        banner.start();
        return this;
    }

    public BannerHelper setOnBannerClickListener(OnBannerClickListener listener){
        this.mOnBannerListener = listener;
        return this;
    }

    public interface OnBannerClickListener{
        void onBannerClick(int position);
    }
}
