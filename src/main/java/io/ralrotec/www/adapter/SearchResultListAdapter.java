/*
 * Shows search results as rows with a poster, name, duration, release date, language and director,
 * and opens the film detail screen on tap. queryData starts as an empty ArrayList, so addData
 * works before any setData. setData then swaps in the caller's list, and later addData calls
 * append to that list. Binding has two steps: onBindViewHolder casts the holder and picks the
 * item, then fillData writes the views and sets the click listener. The adapter never notifies the
 * RecyclerView itself, so the caller refreshes after changing data.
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
import io.ralrotec.www.bean.SearchListBean;
import io.ralrotec.www.utils.glide.ImageLoadUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchResultListAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Starts empty rather than null, so getItemCount is 0 and addData can append straight away.
     */
    private List<SearchListBean.DataBean> queryData = new ArrayList<>();

    public SearchResultListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<SearchListBean.DataBean> queryData) {
        // Replaces the list with the caller's own reference. A null here gives zero rows, and a
        // later addData then throws.
        this.queryData = queryData;
    }

    public void addData(List<SearchListBean.DataBean> queryData) {
        // Appends to whichever list is current; after setData that is the caller's list, so it
        // must accept addAll.
        this.queryData.addAll(queryData);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_search_list, viewGroup, false);
        return new MyViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        MyViewHolder myViewHolder = (MyViewHolder) viewHolder;
        final SearchListBean.DataBean listBean = queryData.get(i);

        fillData(myViewHolder, listBean);
    }


    //填充条目数据
    private void fillData(MyViewHolder holder, final SearchListBean.DataBean listBean) {
        holder.tv_name.setText(listBean.getMovieName());


        // Each label is put in front of the raw bean value, with no unit or formatting added.
        holder.tv_time_long.setText("片长: " + listBean.getMovieDuration());
        holder.tv_begin_time.setText("大陆上映: " + listBean.getReleaseTime());
        holder.tv_language.setText("语言: " + listBean.getLanguage());
        holder.tv_daoyan.setText("导演: " + listBean.getDirector());

        // Unlike the personal lists, the poster URL is used as given, without
        // BaseConfig.IMG_SERVICE.
        ImageLoadUtils.loadImage(context, listBean.getPosterUrl(), holder.iv_big_img);

        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FilmDetailActivity activity = new FilmDetailActivity();
                // An activity object is built only to call startActivity with the movie id and an
                // empty third argument.
                activity.startActivity(context, listBean.getMovieId(), "");
            }
        });
    }

    @Override
    public int getItemCount() {
        return queryData == null ? 0 : queryData.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        View view;
        ImageView iv_big_img;

        TextView tv_name;
        TextView tv_daoyan;
        TextView tv_language;
        TextView tv_begin_time;
        TextView tv_time_long;
        TextView tv_info;
        TextView tv_click_view;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            this.view = itemView;

            iv_big_img = (ImageView) view.findViewById(R.id.iv_big_img);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_daoyan = (TextView) view.findViewById(R.id.tv_daoyan);
            tv_language = (TextView) view.findViewById(R.id.tv_language);
            tv_begin_time = (TextView) view.findViewById(R.id.tv_begin_time);
            tv_time_long = (TextView) view.findViewById(R.id.tv_time_long);
            tv_info = (TextView) view.findViewById(R.id.tv_info);
            tv_click_view = (TextView) view.findViewById(R.id.tv_click_view);
        }
    }
}
