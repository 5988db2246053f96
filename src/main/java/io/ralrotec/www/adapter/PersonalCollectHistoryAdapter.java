/*
 * Lists the user's collected movies with a poster and title, and opens the film detail screen for
 * the tapped movie. It reuses the view-history row layout but hides that layout's history line.
 * Data arrives through setData and is null until then, which gives an empty list. The adapter uses
 * the raw ViewHolder type, so onBindViewHolder casts each holder back to MyViewHolder. That cast
 * holds only because onCreateViewHolder returns that type for every row.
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

public class PersonalCollectHistoryAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<MyCollectBean.DataBean.ListBean> listBeans;

    public void setData(List<MyCollectBean.DataBean.ListBean> listBeans) {
        this.listBeans = listBeans;
    }

    public PersonalCollectHistoryAdapter(Context context) {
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
        final MyCollectBean.DataBean.ListBean listBean = listBeans.get(i);

        myViewHolder.tv_title.setText(listBean.getMovieName());
        // Hidden on every bind, so recycled rows never show the history line either.
        myViewHolder.tv_view_history.setVisibility(View.GONE);
        // The poster path is appended to BaseConfig.IMG_SERVICE to form the image URL.
        ImageLoadUtils.loadImage(context, BaseConfig.IMG_SERVICE + listBean.getPosterUrl(), myViewHolder.iv_big_img);

        myViewHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FilmDetailActivity activity = new FilmDetailActivity();
                // Passes an empty string where the view-history adapter passes the record's
                // watched time.
                activity.startActivity(context, listBean.getMovieId(), "");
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
