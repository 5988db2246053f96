/*
 * Binds a list of video items into RecyclerView rows for search results, using the same item_video
 * layout as the main video list. Each row uses a plain StandardVideoController. The caller
 * supplies the list through setData and may append with addData. The holder constructor sets up
 * the player, danmaku model and config once, and onBindViewHolder fills in each item's text,
 * images and play URL. The list is shared by reference, and the adapter is not notified when
 * either setter runs.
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
import cn.synoza.videoplayer.controller.StandardVideoController;
import cn.synoza.videoplayer.player.PlayerConfig;
import cn.synoza.videoplayer.widget.VideoView;

import io.ralrotec.www.R;
import io.ralrotec.www.bean.MyVideoBean;
import io.ralrotec.www.utils.glide.ImageLoadUtils;
import io.ralrotec.www.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class VideoSearchRecyclerViewAdapter extends RecyclerView.Adapter<VideoSearchRecyclerViewAdapter.VideoHolder> {

    private Context context;

    public VideoSearchRecyclerViewAdapter(Context context) {
        this.context = context;
    }

    /**
     * Kept by reference and null until setData runs, so the caller's later edits to the same list
     * appear on the next bind.
     */
    private List<MyVideoBean.DataBean> videos;

    public void setData(List<MyVideoBean.DataBean> videos) {
        this.videos = videos;
    }

    /**
     * Appends to the list from setData, so setData must come first with a list that supports
     * addAll. The caller must notify the adapter afterwards.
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
        // The cover image goes into the controller's own thumbnail view, so it is drawn inside the
        // player area.
        ImageView thumb = holder.controller.getThumb();
        holder.title.setText(bean.getMediaTitle());
        holder.controller.hiddenDLNAButton();
        holder.tv_uesrname.setText(bean.getMediaUploadedMemberName());
        holder.tv_upload_time.setText(bean.getMediaUploadedTime());

        // Reattached on each bind, so a recycled holder's player keeps using that holder's own
        // controller.
        holder.ijkVideoView.setVideoController(holder.controller);
        ImageLoadUtils.loadImageHeng(thumb.getContext(), bean.getCoverUrl(), thumb);
        ImageLoadUtils.loadCircleImageSimple(thumb.getContext(), bean.getMemberHeadImg(), holder.civ_user);

        // A null or empty mediaInfo resets the URL to "", so the holder never keeps an earlier
        // item's URL.
        if (bean.getMediaInfo() != null && bean.getMediaInfo().size() > 0) {
            holder.ijkVideoView.setUrl(bean.getMediaInfo().get(0).getVisitUrl());
        } else {
            holder.ijkVideoView.setUrl("");
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 while no list has been set, so the RecyclerView can be drawn before data
        // arrives.
        return videos == null ? 0 : videos.size();
    }

    public class VideoHolder extends RecyclerView.ViewHolder {
        private VideoView ijkVideoView;
        private StandardVideoController controller;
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

            // One controller is made per holder and reused for each item bound to it.
            controller = new StandardVideoController(itemView.getContext());
            title = itemView.findViewById(R.id.tv_title);


            List<FloatingComment> comments = new ArrayList<>();
            FloatingComment comment = new FloatingComment();
            comment.setText("啊啊啊啊啊啊啊啊啊啊啊啊");
            comments.add(comment);

            comment = new FloatingComment();
            comment.setText("dsadasdsadadssd");
            comments.add(comment);

            // Set up once per holder with three fixed entries at relative times 3, 6 and 3.5 and a
            // scroll speed of 1.2. Every video played in this holder shows the same entries.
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
