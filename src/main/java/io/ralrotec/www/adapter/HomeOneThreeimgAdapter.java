/*
 * Binds MultiItem rows for BaseQuickAdapter, setting title and info text and loading the poster
 * from BaseConfig.IMG_SERVICE plus the item's PosterUrl. The layout comes from the resource id
 * passed in, which must contain tv_title, tv_info and iv_big_img.
 */
package io.ralrotec.www.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.ralrotec.www.R;
import io.ralrotec.www.bean.MultiItem;
import io.ralrotec.www.config.BaseConfig;
import io.ralrotec.www.utils.glide.ImageLoadUtils;

import java.util.List;

public class HomeOneThreeimgAdapter extends BaseQuickAdapter<MultiItem, BaseViewHolder> {
    private Context mContext;

    public HomeOneThreeimgAdapter(Context mContext, int layoutResId, @Nullable List<MultiItem> data) {
        super(layoutResId, data);
        this.mContext = mContext;

    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItem item) {

        helper.setText(R.id.tv_title, item.MovieName)
                .setText(R.id.tv_info, item.MovieTitle);

        ImageLoadUtils.loadImage(mContext, BaseConfig.IMG_SERVICE+item.PosterUrl, (ImageView) helper.getView(R.id.iv_big_img));
        // Registers the poster as a child click target, so taps on it reach the adapter's
        // item-child click listener.
        helper.addOnClickListener(R.id.iv_big_img);

    }


}
