/*
 * Binds the home banner items, showing each movie's name, title and poster. Navigation is not done
 * here: taps go to a listener set by the owner, along with the tapped position. With no listener
 * set, taps are ignored.
 */
package io.ralrotec.www.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import io.ralrotec.www.R;
import io.ralrotec.www.activity.FilmDetailActivity;
import io.ralrotec.www.activity.WebViewActivity2;
import io.ralrotec.www.bean.HomeFragmentBean;
import io.ralrotec.www.utils.glide.ImageLoadUtils;

import java.util.List;

public class MyBannerAdapter extends RecyclerView.Adapter<MyBannerAdapter.ViewHolder> {

    private Context context;
    private List<HomeFragmentBean.DataBean.ListBean> listBeans;
    /**
     * An optional callback that receives the clicked view and its adapter position.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public MyBannerAdapter(Context context, List<HomeFragmentBean.DataBean.ListBean> stringList) {
        this.context = context;
        listBeans = stringList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_home_3d_banner, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Positions map one-to-one onto listBeans, with no paging or header offset.
        final HomeFragmentBean.DataBean.ListBean bean = listBeans.get(position);
        holder.tv_title.setText(bean.getMovieName());
        holder.tv_info.setText(bean.getMovieTitle());
        // Unlike HomeVPRVAdapter, the poster URL is used as given, without the
        // BaseConfig.IMG_SERVICE prefix.
        ImageLoadUtils.loadImage(context, bean.getPosterUrl(), holder.iv_big_img);
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The null check lets the adapter work before a listener has been set.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClick(view, position);
                }
            }
        });
    }

    /**
     * 详情
     */
    private void jump(String sourceType, String movieId, String url) {
        if (!"2".equals(sourceType)) {
            new FilmDetailActivity().startActivity(context, movieId, "");
        } else {
            new WebViewActivity2().openActivity(context, url, "");
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero banners.
        return listBeans == null ? 0 : listBeans.size();
    }

    /**
     * Implemented by the owner so it can decide what a banner tap opens.
     */
    public interface OnItemClickListener {
        void onClick(View view, int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        View view;
        ImageView iv_big_img;
        TextView tv_title;
        TextView tv_info;

        ViewHolder(View view) {
            super(view);
            this.view = view;
            iv_big_img = (ImageView) view.findViewById(R.id.iv_big_img);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_info = (TextView) view.findViewById(R.id.tv_info);
        }
    }
}
