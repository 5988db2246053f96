/*
 * Lists local videos as thumbnails with their durations and keeps a single selected row. Tapping a
 * row tells the listener, moves the selection to that position, and redraws everything so the old
 * row loses its red frame and the new one gains it. Thumbnails load from each video's file path
 * turned into a file URI. setData does not refresh the list, and the selection is kept by index,
 * so it stays on the same position after new data.
 */
package io.ralrotec.www.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.ralrotec.www.R;
import io.ralrotec.www.utils.TimeUtils;
import io.ralrotec.www.utils.glide.ImageLoadUtils;
import io.ralrotec.www.utils.videofind.EntityVideo;

import java.io.File;
import java.util.List;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.MyViewHolder> {

    private List<EntityVideo> dataBeanList;
    private String typeId;
    private Context context;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Starts at 100000 so no row is selected until one is tapped, as long as the list holds fewer
     * items than that.
     */
    private int checkedPosition = 100000;

    public VideoListAdapter(Context context, String typeId) {
        this.context = context;
        this.typeId = typeId;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void setData(List<EntityVideo> beanList) {
        this.dataBeanList = beanList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_video_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        fillData(holder, position, dataBeanList.get(position));
    }

    @Override
    public int getItemCount() {
        return dataBeanList == null ? 0 : dataBeanList.size();
    }

    private void fillData(@NonNull final MyViewHolder holder, final int position, EntityVideo entityVideo) {
        // Icon and background are set in both branches, because a recycled holder may still show
        // the previous selection.
        if (checkedPosition == position) {
            holder.iv_checked.setImageResource(R.mipmap.ic_checked_red);
            holder.rl_bg.setBackgroundResource(R.drawable.shap_red_kuang_1dp_b60019);
        } else {
            holder.iv_checked.setImageResource(R.mipmap.ic_uncheck_gray);
            holder.rl_bg.setBackgroundResource(R.drawable.shap_null_round_conner_bg_5dp);
        }

        String path = entityVideo.getPath();
        Uri uri = Uri.fromFile(new File(path));
        ImageLoadUtils.loadImageUri(context, uri + "", holder.iv_big_img);
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null)
                    mOnItemClickListener.onClick(view, position);
                // The listener fires first, then a full refresh redraws every row, since the
                // previously selected row also has to lose its frame.
                checkedPosition = position;
                notifyDataSetChanged();
            }
        });

        // The duration comes from the EntityVideo and is formatted by TimeUtils.getPlayTime.
        String playTime = TimeUtils.getPlayTime(entityVideo.getDuration());
        holder.tv_time.setText(playTime);
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rl_bg;
        ImageView iv_big_img;
        ImageView iv_checked;
        TextView tv_time;
        View view;

        MyViewHolder(View view) {
            super(view);
            this.view = view;
            rl_bg = view.findViewById(R.id.rl_bg);
            iv_big_img = view.findViewById(R.id.iv_big_img);
            iv_checked = view.findViewById(R.id.iv_checked1);
            tv_time = view.findViewById(R.id.tv_time);
        }
    }

    public interface OnItemClickListener {
        void onClick(View view, int position);
    }

}
