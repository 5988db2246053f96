/*
 * Fills one group's nested grid with film cards, showing a poster, name and title for each entry.
 * A tap is routed either to a web page or to the film detail screen, depending on the entry's
 * source type. The list is passed in at construction and read directly, and a null list shows no
 * cards.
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
import io.ralrotec.www.bean.VipFilmListBean;
import io.ralrotec.www.config.BaseConfig;
import io.ralrotec.www.utils.glide.ImageLoadUtils;

import java.util.List;

/**
 * vip影片列表（内部）适配器
 */
class VipFilmListInnerAdapter extends RecyclerView.Adapter<VipFilmListInnerAdapter.MyViewHolder> {
    private Context context;
    private List<VipFilmListBean.DataBean.ListBean> dataBeanList;
    private int groupPosition;

    public VipFilmListInnerAdapter(Context context, int groupPosition, List<VipFilmListBean.DataBean.ListBean> dataBeanList) {
        this.context = context;
        this.groupPosition = groupPosition;
        this.dataBeanList = dataBeanList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_home_hot, parent, false));
    }


    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        final VipFilmListBean.DataBean.ListBean listBean = dataBeanList.get(position);
        holder.tv_info.setText(listBean.getMovieTitle());
        // The poster address is the configured image server prefix joined directly with the
        // entry's poster path.
        ImageLoadUtils.loadImage(context, BaseConfig.IMG_SERVICE + listBean.getPosterUrl(), holder.iv_big_img);
        holder.tv_title.setText(listBean.getMovieName());
        // The listener captures this bind's entry, so a recycled card always jumps for the film it
        // currently shows.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jump(listBean.getSourceType(), listBean.getMovieId(), listBean.getThirdUrl());
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataBeanList == null ? 0 : dataBeanList.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_big_img;
        TextView tv_title;
        TextView tv_info;
        View view;

        MyViewHolder(View view) {
            super(view);
            this.view = view;
            iv_big_img = view.findViewById(R.id.iv_big_img);
            tv_title = view.findViewById(R.id.tv_title);
            tv_info = view.findViewById(R.id.tv_info);

        }
    }

    /**
     * Source type "2" opens the entry's third-party URL in the web view with an empty second
     * argument. Any other value, null included, opens the detail screen by movie id. Writing the
     * comparison as "2".equals keeps a null source type from throwing.
     */
    private void jump(String sourceType, String movieId, String thirdUrl) {
        if ("2".equals(sourceType)) {
            new WebViewActivity2().openActivity(
                    context,
                    thirdUrl
                    , ""
            );
        } else {
            new FilmDetailActivity().startActivity(context, movieId, "");
        }
    }
}
