/*
 * RecyclerView adapter for purchase records taken from BuyingRecordListBean. Each row loads a
 * thumbnail from the image server base plus the item's path and fills four text fields with
 * labelled values. Tapping a row opens FilmDetailActivity for that movie id. setData swaps in a
 * list for a refresh and addData appends a later page. Neither one notifies, so the caller must
 * call notifyDataSetChanged, as BuyingRecordListFragment does.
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
import io.ralrotec.www.activity.service.bean.BuyingRecordListBean;
import io.ralrotec.www.config.BaseConfig;
import io.ralrotec.www.utils.glide.ImageLoadUtils;

import java.util.List;

public
class BuyingRecordListAdapter extends RecyclerView.Adapter<BuyingRecordListAdapter.MyViewHolder> {

    /**
     * The same list object given to setData; addData grows it in place, so the caller's list
     * changes too.
     */
    private List<BuyingRecordListBean.DataBean.ListBean> beanList;
    private Context context;

    public BuyingRecordListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<BuyingRecordListBean.DataBean.ListBean> beanList) {
        this.beanList = beanList;
    }

    /**
     * When nothing is set yet, the passed list is adopted as is; otherwise its items are appended
     * in order, so 10 rows plus 10 added gives 20.
     */
    public void addData(List<BuyingRecordListBean.DataBean.ListBean> list) {
        if (beanList == null) {
            beanList = list;
        } else {
            beanList.addAll(list);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_buying_record_list, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i) {
        final BuyingRecordListBean.DataBean.ListBean listBean = beanList.get(i);

        // The image URL is BaseConfig.IMG_SERVICE followed directly by the thumbnail path, with no
        // separator added here.
        ImageLoadUtils.loadImage(context, BaseConfig.IMG_SERVICE + listBean.getThumbnailUrl(), myViewHolder.iv_big_img);
        myViewHolder.tv_name.setText(listBean.getMovieName());
        myViewHolder.tv_director.setText("订单号: " + listBean.getDirector());
        myViewHolder.tv_actor.setText("购买日期: " + listBean.getPerformer());
        myViewHolder.tv_start_time.setText("价格: " + listBean.getReleaseTime());


        myViewHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new FilmDetailActivity instance is created just to call its startActivity
                // helper with the context, the movie id and an empty second argument.
                new FilmDetailActivity().startActivity(context, listBean.getMovieId(), "");
            }
        });
    }

    @Override
    public int getItemCount() {
        // Zero rows until the first setData or addData.
        return beanList == null ? 0 : beanList.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_big_img;

        TextView tv_name;
        TextView tv_start_time;
        TextView tv_director;
        TextView tv_actor;

        View view;

        MyViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            iv_big_img = itemView.findViewById(R.id.iv_big_img);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_start_time = itemView.findViewById(R.id.tv_start_time);
            tv_director = itemView.findViewById(R.id.tv_director);
            tv_actor = itemView.findViewById(R.id.tv_actor);

        }
    }

}
