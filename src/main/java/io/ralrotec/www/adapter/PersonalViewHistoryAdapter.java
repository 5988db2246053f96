/*
 * Lists viewing-history records with a thumbnail, movie name and watched label. Tapping a row
 * opens film detail for that movie and passes the record's view time along. setData supplies the
 * list, and a null list gives zero rows. Like the collect adapter, it uses the raw ViewHolder type
 * and casts to its own MyViewHolder in onBindViewHolder.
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

public class PersonalViewHistoryAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<ViewHistoryListBean.DataBean> listBeans;

    public void setData(List<ViewHistoryListBean.DataBean> listBeans) {
        this.listBeans = listBeans;
    }

    public PersonalViewHistoryAdapter(Context context) {
        this.context = context;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        //绑定Layout文件
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_personal_view_history, viewGroup, false);
        return new MyViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        MyViewHolder myViewHolder = (MyViewHolder) viewHolder;
        // i indexes listBeans directly, so setData must have supplied a list at least as long as
        // the reported count.
        final ViewHistoryListBean.DataBean listBean = listBeans.get(i);

        myViewHolder.tv_title.setText(listBean.getMovieName());
        // The view time follows the label exactly as getViewTime returns it, with no formatting.
        myViewHolder.tv_view_history.setText("已看" + listBean.getViewTime());
        // The thumbnail path is appended to BaseConfig.IMG_SERVICE to build the image URL.
        ImageLoadUtils.loadImage(context, BaseConfig.IMG_SERVICE + listBean.getThumbnailUrl(), myViewHolder.iv_big_img);

        myViewHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FilmDetailActivity activity = new FilmDetailActivity();
                // Unlike the collect and purchase lists, the record's view time goes to the detail
                // screen as the third argument.
                activity.startActivity(context, listBean.getMovieId(), listBean.getViewTime());
            }
        });
    }

    @Override
    public int getItemCount() {
        return listBeans == null ? 0 : listBeans.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        View view;
        ImageView iv_big_img;
        TextView tv_view_history;
        TextView tv_title;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            this.view = itemView;

            iv_big_img = (ImageView) view.findViewById(R.id.iv_big_img);
            tv_view_history = (TextView) view.findViewById(R.id.tv_view_history);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
        }
    }
}
