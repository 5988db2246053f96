/*
 * Shows the rows of one video upload. Each row is a map that holds an S3 TransferUtility
 * transfer's key, state, progress and percentage text, plus a checked flag. The title, duration
 * and preview address are shared by every row: the title and duration are written once when a
 * holder is built, and the preview from mUrl on each bind. Each bind maps the TransferState to
 * status text, sets the progress bar, and posts event code 10021 with the map the first time a
 * given key is seen as COMPLETED. Neither setData nor setIsShowChecked refreshes the list, so
 * callers must notify afterwards.
 */
package io.ralrotec.www.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;

import io.ralrotec.www.R;
import io.ralrotec.www.utils.DateUtil;
import io.ralrotec.www.utils.EventBusUtils;
import io.ralrotec.www.utils.LogUtils;
import io.ralrotec.www.utils.MessageEvent;
import io.ralrotec.www.utils.TimeUtils;
import io.ralrotec.www.utils.glide.ImageLoadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class UploadListAdapter extends RecyclerView.Adapter<UploadListAdapter.MyViewHolder> {

    private ArrayList<HashMap<String, Object>> beanList;
    private String videoTitle;
    private String mThumbPath;
    private boolean isshowChecked;
    private int duration;
    private String mUrl;
    private Context context;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Remembers the keys already reported as completed, so repeated binds of a finished row from
     * scrolling or refreshes post the completion event only once. The set is never cleared, so
     * this adapter never reports a key a second time.
     */
    private HashSet<Object> postedCompletedKeys = new HashSet<>();

    public void setIsShowChecked(boolean b) {
        this.isshowChecked = b;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public UploadListAdapter(Context context, String videoTitle, String mThumbPath, int duration) {
        this.context = context;
        this.videoTitle = videoTitle;
        this.mThumbPath = mThumbPath;
        this.duration = duration;
    }

    public void setData(ArrayList<HashMap<String, Object>> beanList, String mUrl) {
        this.beanList = beanList;
        this.mUrl = mUrl;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.upload_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        // Each map must hold state as a TransferState and progress as an Integer; a missing value
        // throws when switched on or unboxed.
        HashMap<String, Object> map = beanList.get(position);

        // checked is read only while icons are shown, so maps may omit it outside selection mode,
        // but it must be a Boolean when they are shown.
        if (isshowChecked) {
            holder.iv_check_state.setVisibility(View.VISIBLE);
            if ((Boolean) map.get("checked")) {
                holder.iv_check_state.setImageResource(R.mipmap.ic_checked_red);
            } else {
                holder.iv_check_state.setImageResource(R.mipmap.ic_uncheck_gray);
            }

        } else {
            holder.iv_check_state.setVisibility(View.GONE);
        }

        LogUtils.i("key==" + (String) map.get("key"));
        ImageLoadUtils.loadVideoImage(context, mUrl, holder.iv_big_img);

        String percentage = (String) map.get("percentage");
        TransferState transferState = (TransferState) map.get("state");
        // Every case sets tv_upload_state visibility, because holders are recycled and a row that
        // failed earlier may now be in progress.
        switch (transferState) {
            case FAILED:
                holder.textPercentage.setText("上传失败");
                holder.tv_upload_state.setVisibility(View.VISIBLE);
                holder.tv_upload_state.setText("上传失败");
                break;
            case IN_PROGRESS:
                holder.textPercentage.setText("上传中" + percentage);
                holder.tv_upload_state.setVisibility(View.GONE);
                break;
            case COMPLETED:
                holder.textPercentage.setText("上传完成");
                holder.tv_upload_state.setVisibility(View.GONE);
                //上传完毕
                if (postedCompletedKeys.add(map.get("key"))) {
                    EventBusUtils.post(new MessageEvent<>(10021, map));
                }
                break;
            // Other states such as WAITING or PAUSED clear textPercentage.
            default:
                holder.textPercentage.setText("");
                holder.tv_upload_state.setVisibility(View.GONE);
                break;
        }
        int progress = (int) map.get("progress");
        holder.progressBar1.setProgress(progress);
        // The upload time text is rewritten from DateUtil.getThisTime() on every bind rather than
        // stored per row.
        holder.tv_upload_time.setText("上传时间: " + DateUtil.getThisTime());

        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position this row had when it was last bound; with no listener set,
                // taps are ignored.
                if (mOnItemClickListener != null)
                    mOnItemClickListener.onClick(view, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return beanList == null ? 0 : beanList.size();
    }

    /**
     * Not static, so setData can read the adapter's videoTitle and duration, which the constructor
     * sets before any holder exists.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_check_state;
        ImageView iv_big_img;
        TextView textPercentage;
        ProgressBar progressBar1;
        RelativeLayout rl_big_img;
        TextView tv_upload_state;
        TextView textFileName;
        TextView tv_upload_time;
        TextView tv_fime_time;
        View view;

        MyViewHolder(View view) {
            super(view);
            this.view = view;
            iv_check_state = view.findViewById(R.id.iv_check_state);
            iv_big_img = view.findViewById(R.id.iv_big_img);
            textPercentage = view.findViewById(R.id.textPercentage);
            tv_fime_time = view.findViewById(R.id.tv_fime_time);
            progressBar1 = view.findViewById(R.id.progressBar1);
            rl_big_img = view.findViewById(R.id.rl_big_img);
            tv_upload_state = view.findViewById(R.id.tv_upload_state);
            textFileName = view.findViewById(R.id.textFileName);
            tv_upload_time = view.findViewById(R.id.tv_upload_time);
            setData();
        }

        /**
         * Runs once per holder and writes the shared title, the formatted duration and an initial
         * upload time that onBindViewHolder later overwrites.
         */
        private void setData() {
            textFileName.setText(videoTitle);

            String playTime = TimeUtils.getPlayTime(duration);
            tv_fime_time.setText(playTime);

            tv_upload_time.setText("上传时间: " + DateUtil.getThisTime());
        }
    }

    public interface OnItemClickListener {
        void onClick(View view, int position);
    }

}
