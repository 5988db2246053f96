/*
 * Shows a film catalogue as poster-and-title tiles. Each tap is routed either to the in-app film
 * detail screen or to a web page, depending on the film's source type. Data arrives through
 * setData, and further pages are added with addData. The caller has to notify the RecyclerView
 * after either call. Binding goes through fillData, which loads the image, sets the title and
 * attaches the click routing.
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
import io.ralrotec.www.bean.FilmListBean;
import io.ralrotec.www.config.BaseConfig;
import io.ralrotec.www.utils.glide.ImageLoadUtils;

import java.util.List;

public class FilmAllListAdapter extends RecyclerView.Adapter<FilmAllListAdapter.MyViewHolder> {

    private Context context;

    private List<FilmListBean.DataBean> dataBeanList;

    public FilmAllListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<FilmListBean.DataBean> dataBeanList) {
        this.dataBeanList = dataBeanList;
    }

    /**
     * Appends to the current list, so setData must first have supplied a non-null list that can
     * grow.
     */
    public void addData(List<FilmListBean.DataBean> dataBeanList) {
        this.dataBeanList.addAll(dataBeanList);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View mHeadView = LayoutInflater.from(context).inflate(R.layout.item_all_film_lsit, viewGroup, false);
        return new MyViewHolder(mHeadView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i) {
        FilmListBean.DataBean bean = dataBeanList.get(i);
        // Binding is split into fillData so the bean can be captured as final for the click
        // listener.
        fillData(myViewHolder, bean);
    }

    private void fillData(@NonNull MyViewHolder myViewHolder, final FilmListBean.DataBean dataBean) {
        // The poster path is made absolute by prefixing BaseConfig.IMG_SERVICE.
        ImageLoadUtils.loadImage(context, BaseConfig.IMG_SERVICE + dataBean.getPosterUrl(), myViewHolder.iv_big_img);
        myViewHolder.tv_title.setText(dataBean.getMovieName());

        myViewHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only source type "2" goes to WebViewActivity2 with the film's third-party URL.
                // Any other value, null included, opens FilmDetailActivity with the movie id,
                // because the constant string is the receiver of equals.
                if (!"2".equals(dataBean.getSourceType())) {
                    new FilmDetailActivity().startActivity(context, dataBean.getMovieId(), "");
                } else {
                    new WebViewActivity2().openActivity(context, dataBean.getThirdUrl(), "");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 while no list is set.
        return dataBeanList == null ? 0 : dataBeanList.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_big_img;
        TextView tv_title;
        View view;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            this.view = itemView;
            iv_big_img = itemView.findViewById(R.id.iv_big_img);
            tv_title = itemView.findViewById(R.id.tv_title);
        }
    }
}
