/*
 * Lists viewing history using the purchase-record row layout, showing each film's thumbnail, name
 * and viewing time, with the director and actor lines hidden. Tapping a row opens the film detail
 * screen with the film's id and its recorded viewing time. setData and addData do not refresh the
 * view, so callers must notify the adapter afterwards.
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
import io.ralrotec.www.bean.ViewHistoryListBean;
import io.ralrotec.www.config.BaseConfig;
import io.ralrotec.www.utils.glide.ImageLoadUtils;

import java.util.List;

public class ViewHistoryListAdapter extends RecyclerView.Adapter<ViewHistoryListAdapter.MyViewHolder> {

    /**
     * Starts null, so setData must supply a non-null, growable list before addData appends to it.
     */
    private List<ViewHistoryListBean.DataBean>  beanList;
    private Context                             context;

    public ViewHistoryListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<ViewHistoryListBean.DataBean> beanList) {
        this.beanList = beanList;
    }

    public void addData(List<ViewHistoryListBean.DataBean> list) {
        beanList.addAll(list);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_buying_record_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final ViewHistoryListBean.DataBean listBean = beanList.get(position);
        // The thumbnail value is appended to BaseConfig.IMG_SERVICE to form the address passed to
        // the loader.
        ImageLoadUtils.loadImage(context, BaseConfig.IMG_SERVICE + listBean.getThumbnailUrl(), holder.iv_big_img);
        holder.tv_name.setText(listBean.getMovieName());

        // The shared layout has director and actor lines that history entries do not fill, so they
        // are hidden on each bind.
        holder.tv_director.setVisibility(View.GONE);
        holder.tv_actor.setVisibility(View.GONE);
        holder.tv_start_time.setText("已观看: " + listBean.getViewTime());
        // The listener captures this bean, so each rebind of a recycled row points it at the bean
        // it now shows.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //详情
                new FilmDetailActivity().startActivity(context, listBean.getMovieId(),listBean.getViewTime());
            }
        });
    }

    @Override
    public int getItemCount() {
        return beanList == null ? 0 : beanList.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_big_img;
        TextView  tv_name;
        TextView  tv_start_time;
        TextView  tv_director;
        TextView  tv_actor;
        View      view;

        MyViewHolder(View view) {
            super(view);
            this.view = view;
            iv_big_img = view.findViewById(R.id.iv_big_img);
            tv_name = view.findViewById(R.id.tv_name);
            tv_start_time = view.findViewById(R.id.tv_start_time);
            tv_director = view.findViewById(R.id.tv_director);
            tv_actor = view.findViewById(R.id.tv_actor);
        }
    }

}
