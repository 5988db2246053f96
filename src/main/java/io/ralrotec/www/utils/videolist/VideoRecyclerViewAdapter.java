/*
 * Binds a list of video items into RecyclerView rows, each with a video player, a title, the
 * uploader's name, the upload time and an avatar. The caller passes the list through setData and
 * may append more with addData. onCreateViewHolder inflates item_video, and the holder constructor
 * sets up the player once: its controller, danmaku model and player config. onBindViewHolder then
 * fills in each item's text, images and play URL every time a row is shown. The list is shared
 * with the caller by reference, and neither setter notifies the adapter of changes.
 */
package io.ralrotec.www.utils.videolist;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.synoza.videoplayer.bean.DanmakuDetail;
import cn.synoza.videoplayer.bean.DanmakuModel;
import cn.synoza.videoplayer.bean.FloatingComment;
import cn.synoza.videoplayer.controller.StandardVideoControllerHavePlayBtn;
import cn.synoza.videoplayer.player.PlayerConfig;
import cn.synoza.videoplayer.widget.VideoView;

import io.ralrotec.www.R;
import io.ralrotec.www.bean.MyVideoBean;
import io.ralrotec.www.utils.LogUtils;
import io.ralrotec.www.utils.glide.ImageLoadUtils;
import io.ralrotec.www.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class VideoRecyclerViewAdapter extends RecyclerView.Adapter<VideoRecyclerViewAdapter.VideoHolder> {

    private Context context;

    public VideoRecyclerViewAdapter(Context context) {
        this.context = context;
    }

    /**
     * Held by reference, so later changes the caller makes to this same list appear on the next
     * bind. It stays null until setData runs.
     */
    private List<MyVideoBean.DataBean> videos;

    public void setData(List<MyVideoBean.DataBean> videos) {
        this.videos = videos;
    }

    /**
     * Appends to the list given to setData, so setData must have run first with a list that
     * supports addAll. New items go at the end, and the caller must notify the adapter before they
     * show.
     */
    public void addData(List<MyVideoBean.DataBean> videos) {
        this.videos.addAll(videos);
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, parent, false);
        return new VideoHolder(v);
    }

    @Override
    public void onBindViewHolder(VideoHolder holder, final int position) {
        final MyVideoBean.DataBean bean = videos.get(position);
        // The thumbnail is the controller's own ImageView, so the cover image appears inside the
        // player rather than in a separate view of the row.
        ImageView thumb = holder.controller.getThumb();
        holder.title.setText(bean.getMediaTitle());
        holder.controller.hiddenDLNAButton();
        holder.tv_uesrname.setText(bean.getMediaUploadedMemberName());
        holder.tv_upload_time.setText(bean.getMediaUploadedTime());

        // Reattaching on every bind keeps this holder's controller paired with its own player
        // after the row is recycled.
        holder.ijkVideoView.setVideoController(holder.controller);
        ImageLoadUtils.loadImageHeng(thumb.getContext(), bean.getCoverUrl(), thumb);
        ImageLoadUtils.loadCircleImageSimple(thumb.getContext(), bean.getMemberHeadImg(), holder.civ_user);

        // An empty mediaInfo list clears the URL and logs the position. A null mediaInfo also
        // clears the URL, so a recycled holder does not keep the URL from its previous bind.
        if (bean.getMediaInfo() != null) {
            if (bean.getMediaInfo().size() > 0) {
                holder.ijkVideoView.setUrl(bean.getMediaInfo().get(0).getVisitUrl());
            } else {
                holder.ijkVideoView.setUrl("");
                LogUtils.e("没有播放url  position==" + position);
            }
        } else {
            holder.ijkVideoView.setUrl("");
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 before setData, so an adapter attached early shows an empty list instead of
        // reading a null list.
        return videos == null ? 0 : videos.size();
    }

    public class VideoHolder extends RecyclerView.ViewHolder {
        private VideoView ijkVideoView;
        private StandardVideoControllerHavePlayBtn controller;
        private TextView title;
        private TextView tv_uesrname;
        private TextView tv_upload_time;
        private CircleImageView civ_user;

        VideoHolder(View itemView) {
            super(itemView);
            ijkVideoView = itemView.findViewById(R.id.video_player);
            tv_uesrname = itemView.findViewById(R.id.tv_uesrname);
            tv_upload_time = itemView.findViewById(R.id.tv_upload_time);
            civ_user = itemView.findViewById(R.id.civ_user);

            // One controller is created per holder and reused for every item later bound to that
            // holder.
            controller = new StandardVideoControllerHavePlayBtn(itemView.getContext());
            title = itemView.findViewById(R.id.tv_title);


            List<FloatingComment> comments = new ArrayList<>();
            FloatingComment comment = new FloatingComment();
            comment.setText("啊啊啊啊啊啊啊啊啊啊啊啊");
            comments.add(comment);

            comment = new FloatingComment();
            comment.setText("dsadasdsadadssd");
            comments.add(comment);

            // Runs once per holder: a fixed model of three entries with relative times 3, 6 and
            // 3.5 and a scroll speed of 1.2. Every video shown through this holder therefore gets
            // the same entries.
            DanmakuModel danmakuModel = new DanmakuModel();
            List<DanmakuDetail> danmakuDetails = new ArrayList<>();
            danmakuModel.setDanmakuDetails(danmakuDetails);

            danmakuModel.setScrollSpeed(1.2f);
            DanmakuDetail detail = new DanmakuDetail();
            detail.setType(1);
            detail.setRelativeTime(3);
            detail.setText("啊啊啊啊啊啊啊啊啊啊啊啊");
            detail.setColor(0xffffff);
            danmakuDetails.add(detail);

            detail = new DanmakuDetail();
            detail.setType(5);
            detail.setRelativeTime(6);
            detail.setText("dsadasdsadadssd");
            detail.setColor(0xffff00);
            danmakuDetails.add(detail);

            detail = new DanmakuDetail();
            detail.setType(4);
            detail.setRelativeTime(3.5f);
            detail.setText("弹幕来啦~~~~");
            detail.setColor(0xff0000);
            danmakuDetails.add(detail);

            ijkVideoView.enableDanmaku(danmakuModel);
            // Built once per holder with addToPlayerManager set, then applied to this holder's
            // player.
            PlayerConfig config = new PlayerConfig.Builder()
                    .addToPlayerManager()
                    .build();
            ijkVideoView.setPlayerConfig(config);
        }

    }
}
