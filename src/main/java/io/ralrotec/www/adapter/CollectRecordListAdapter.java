/*
 * Shows a user's saved films as rows that reuse the purchase-record row layout, each with a
 * poster, several text fields and a tap that opens the film's detail page. The owner builds the
 * adapter with a Context, hands it a list through setData and then refreshes the RecyclerView
 * itself. The adapter keeps no state beyond that list. onBindViewHolder reads the item at the
 * bound position and fills the holder's cached views.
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
import io.ralrotec.www.bean.MyCollectBean;
import io.ralrotec.www.config.BaseConfig;
import io.ralrotec.www.utils.glide.ImageLoadUtils;

import java.util.List;

public class CollectRecordListAdapter extends RecyclerView.Adapter<CollectRecordListAdapter.MyViewHolder> {

    private Context context;
    private List<MyCollectBean.DataBean.ListBean> beanList;

    public CollectRecordListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the backing list without notifying the RecyclerView, so the caller must trigger a
     * refresh afterwards; a null list is accepted and shows zero rows.
     */
    public void setData(List<MyCollectBean.DataBean.ListBean> beanList) {
        this.beanList = beanList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View mHeadView = LayoutInflater.from(context).inflate(R.layout.item_buying_record_list, viewGroup, false);
        return new MyViewHolder(mHeadView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i) {
        MyCollectBean.DataBean.ListBean listBean = beanList.get(i);
        // The bean holds only a path, so BaseConfig.IMG_SERVICE is prefixed to form the image
        // address.
        ImageLoadUtils.loadImage(context, BaseConfig.IMG_SERVICE + listBean.getThumbnailUrl(), myViewHolder.iv_big_img);
        myViewHolder.tv_name.setText(listBean.getMovieName());
        // The layout's view names do not match what is shown: tv_start_time holds the movie title
        // and tv_director holds the language.
        myViewHolder.tv_start_time.setText(listBean.getMovieTitle());
        myViewHolder.tv_director.setText(listBean.getLanguage());
        // tv_actor is used for the save date, shown after a fixed label.
        myViewHolder.tv_actor.setText("收藏日期: " + listBean.getCreateTime());

        myViewHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the film detail for this row's movie id, passing an empty string as the
                // third argument.
                new FilmDetailActivity().startActivity(context, listBean.getMovieId(), "");
            }
        });

    }

    @Override
    public int getItemCount() {
        // A list that has not been set counts as empty, so the RecyclerView draws nothing instead
        // of failing.
        return beanList == null ? 0 : beanList.size();
    }

    /**
     * Looks up each child view once when the holder is created, so binding only sets values.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_big_img;
        TextView tv_name;
        TextView tv_start_time;
        TextView tv_director;
        TextView tv_actor;

        View view;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            this.view = itemView;
            iv_big_img = itemView.findViewById(R.id.iv_big_img);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_start_time = itemView.findViewById(R.id.tv_start_time);
            tv_director = itemView.findViewById(R.id.tv_director);
            tv_actor = itemView.findViewById(R.id.tv_actor);
        }
    }
}
