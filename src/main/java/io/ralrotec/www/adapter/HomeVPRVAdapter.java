/*
 * Shows one page of at most six entries from a shared movie list, with the page chosen by
 * curIndex. Each cell loads a poster, sets the name and title, and on tap calls jump. jump opens
 * either the film detail screen or a web view, depending on the entry's source type. The row count
 * and the list offset both come from the same page arithmetic on curIndex and pageSize.
 */
package io.ralrotec.www.adapter;

import android.annotation.SuppressLint;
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
import io.ralrotec.www.activity.WebViewActivity;
import io.ralrotec.www.bean.HomeFragmentBean;
import io.ralrotec.www.config.BaseConfig;
import io.ralrotec.www.utils.LogUtils;
import io.ralrotec.www.utils.glide.ImageLoadUtils;

import java.util.List;

public class HomeVPRVAdapter extends RecyclerView.Adapter<HomeVPRVAdapter.MyViewHolder> {

    private Context context;
    /**
     * The full list for every page. This adapter only reads the window belonging to its own page.
     */
    private List<HomeFragmentBean.DataBean.ListBean> sixList;
    /**
     * Zero-based page number, used to offset every position into sixList.
     */
    private int curIndex = 0;
    /**
     * Items per page. Both getItemCount and onBindViewHolder multiply curIndex by this value.
     */
    private int pageSize = 6;

    HomeVPRVAdapter(Context context, List<HomeFragmentBean.DataBean.ListBean> sixList, int curIndex) {
        this.context = context;
        this.sixList = sixList;
        this.curIndex = curIndex;
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_hot, parent, false);
        LogUtils.i("onCreateViewHolder");
        return new MyViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        // Maps a row on this page to an index in the whole list. For example, curIndex 2 and
        // position 1 give 1 + 2 * 6 = 13.
        final int p = position + curIndex * pageSize;
        final HomeFragmentBean.DataBean.ListBean listBean = sixList.get(p);

        // Poster paths are relative, so the BaseConfig.IMG_SERVICE prefix is added before loading.
        ImageLoadUtils.loadImage(context, BaseConfig.IMG_SERVICE + listBean.getPosterUrl(), holder.iv_big_img);
        holder.tv_title.setText(listBean.getMovieName());
        holder.tv_info.setText(listBean.getMovieTitle());
        // The listener is set again on every bind, so a recycled holder always opens the entry it
        // is showing now.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jump(listBean.getSourceType(), listBean.getMovieId(), listBean.getThirdUrl(), holder.iv_big_img);

            }
        });
        LogUtils.i("onBindViewHolder");

    }

    @Override
    public int getItemCount() {
        // A full page has 6 rows, and the last page has the remainder. With 15 items, page 2
        // checks 15 > 18, which is false, so it returns 15 - 12 = 3.
        return sixList.size() > (curIndex + 1) * pageSize ? pageSize : sixList.size() - curIndex * pageSize;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private View view;
        private ImageView iv_big_img;
        private TextView tv_title;
        private TextView tv_info;

        MyViewHolder(View view) {
            super(view);
            this.view = view;
            iv_big_img = (ImageView) view.findViewById(R.id.iv_big_img);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_info = (TextView) view.findViewById(R.id.tv_info);
        }
    }

    /**
     * 详情
     */
    private void jump(String sourceType, String movieId, String url, View view) {
        // Only a source type equal to "2" opens the web view with the third-party URL. Any other
        // value, null included, opens the film detail by movie id.
        if (!"2".equals(sourceType)) {
            new FilmDetailActivity().startActivity(context, movieId, "");
        } else {
            new WebViewActivity().openActivity(context, url, "");
        }
    }
}
