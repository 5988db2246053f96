/*
 * Shows a film's stills as a row of images and opens a zoomable viewer when one is tapped. setData
 * stores the stills and builds a parallel list of full image URLs by prefixing
 * BaseConfig.IMG_SERVICE to each photo path. Binding loads each image from the same prefixed URL.
 * A tap passes the whole URL list and the tapped index to TouchScaleImgActivity.
 */
package io.ralrotec.www.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import io.ralrotec.www.R;
import io.ralrotec.www.bean.FlimDetailBean;
import io.ralrotec.www.config.BaseConfig;
import io.ralrotec.www.utils.glide.ImageLoadUtils;
import io.ralrotec.www.view.touchscaleimg.TouchScaleImgActivity;

import java.util.ArrayList;
import java.util.List;

public class FilmDetailPhotosAdapter extends RecyclerView.Adapter<FilmDetailPhotosAdapter.MyViewHolder> {
    private Context context;
    private List<FlimDetailBean.DataBean.StillsBean> stillsBeanList;
    /**
     * Index i holds the full URL of stillsBeanList[i]. The list is cleared and rebuilt on every
     * setData, so it never holds stale entries.
     */
    private ArrayList<String> mStringArrayList = new ArrayList<>();

    public FilmDetailPhotosAdapter(Context context) {
        this.context = context;
    }

    /**
     * beanList must not be null because its size is read. For example, two stills with paths a.jpg
     * and b.jpg give IMG_SERVICE + "a.jpg" and IMG_SERVICE + "b.jpg".
     */
    public void setData(List<FlimDetailBean.DataBean.StillsBean> beanList) {
        this.stillsBeanList = beanList;
        mStringArrayList.clear();
        for (int i = 0; i < beanList.size(); i++) {
            mStringArrayList.add(BaseConfig.IMG_SERVICE + beanList.get(i).getPhotoUrl());
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_film_detail_photos, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        ImageLoadUtils.loadImageHeng(context, BaseConfig.IMG_SERVICE + stillsBeanList.get(position).getPhotoUrl(), holder.iv_photo);

        holder.iv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The final position captured at bind time indexes mStringArrayList, so the viewer
                // opens on the tapped still with its neighbours available.
                new TouchScaleImgActivity().startActivity(context, mStringArrayList, position);

            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows until setData has been called.
        return stillsBeanList == null ? 0 : stillsBeanList.size() ;
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        View view;

        ImageView iv_photo;


        MyViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            iv_photo = view.findViewById(R.id.iv_photo);

        }

    }
}
