/*
 * Shows the device's local videos, as returned by SystemUtils.getLocalVideoList, in a four-column
 * grid and lets the user pick one to publish. Tapping a cell stores that video's path, duration
 * and thumbnail path in fields. It also turns the button red, sets canJump, hides the placeholder
 * layout and plays the video in a loop. The button then hands the stored values to
 * PublishVideoActivity, while the lifecycle callbacks pause, resume and stop the player.
 */
package io.ralrotec.www.activity;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.VideoView;

import io.ralrotec.www.R;
import io.ralrotec.www.adapter.VideoListAdapter;
import io.ralrotec.www.base.BaseActivity;
import io.ralrotec.www.utils.LogUtils;
import io.ralrotec.www.utils.MessageEvent;
import io.ralrotec.www.utils.SystemUtils;
import io.ralrotec.www.utils.statusbar.StatusBarUtil;
import io.ralrotec.www.utils.videofind.EntityVideo;
import io.ralrotec.www.view.CommonTitle;
import io.ralrotec.www.view.Divider;
import io.ralrotec.www.view.SimpleButton;

import java.util.List;

/**
 * 个人中心--- 列表--本地视频获取路径 RecycleView
 */

public class MyVideoLocalActivity extends BaseActivity implements View.OnClickListener, CommonTitle.TitleOnClickListener {
    private CommonTitle common_title;
    private LinearLayout ll_default;
    private VideoView videoView;
    private SimpleButton simpleBtn;
    private RecyclerView rv;
    private VideoListAdapter mVideoListAdapter;
    private List<EntityVideo> mVideoList;


    private String mVideoPath, mThumbPath;
    private int mDuration;
    /**
     * Stays false until a grid item is tapped, so the button does nothing before a video path,
     * duration and thumbnail path have been stored.
     */
    private boolean canJump = false;


    @Override
    public void onCreate() {
        setContentView(R.layout.activity_my_video);
        initView();
    }

    @Override
    public void onEventBusReceive(MessageEvent messageEvent) {
        super.onEventBusReceive(messageEvent);
        // Any event with code 10034 closes this screen; other codes only reach the base class.
        if (messageEvent.getCode() == 10034) {
            finish();
        }
    }

    private void initView() {
        common_title = (CommonTitle) findViewById(R.id.common_title);

        ll_default = findViewById(R.id.ll_default);
        // The placeholder is shown at start and hidden only once a video has been chosen and
        // starts playing.
        ll_default.setVisibility(View.VISIBLE);
        videoView = findViewById(R.id.videoView);
        simpleBtn = findViewById(R.id.simpleBtn);
        rv = findViewById(R.id.rv);

        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);

        StatusBarUtil.setStatusBarDarkTheme(this, false);

        StatusBarUtil.setStatusBarColor(this, Color.parseColor("#000000"));
        // initRV creates mVideoListAdapter here, so initEventListeners and initData, which both
        // use the adapter, must run after onCreate.
        initRV();
    }

    @Override
    public void initEventListeners() {
        common_title.setOnTitleClickListener(this);
        simpleBtn.setOnClickListener(this);
        mVideoListAdapter.setOnItemClickListener(new VideoListAdapter.OnItemClickListener() {
            @Override
            public void onClick(View v, int pos) {
                // A tap with no loaded videos is ignored. pos indexes mVideoList, the same list
                // handed to the adapter in initData, so the tapped cell and the stored entry
                // match.
                if (mVideoList == null || mVideoList.size() == 0) {
                    return;
                }
                EntityVideo entityVideo = mVideoList.get(pos);
                mVideoPath = entityVideo.getPath();
                mDuration = entityVideo.getDuration();
                mThumbPath = entityVideo.getThumbPath();
                LogUtils.i("videoPath==" + mVideoPath);
                simpleBtn.setBgColor(getNewColor(R.color.red_f10707));
                canJump = true;
                ll_default.setVisibility(View.GONE);
                // Each tap replaces the VideoView source, so picking a second video swaps playback
                // to the new one.
                initVideoView();
            }
        });
    }

    @Override
    public void initData() {
        mVideoList = SystemUtils.getLocalVideoList(this.getContext());
        mVideoListAdapter.setData(mVideoList);
        mVideoListAdapter.notifyDataSetChanged();
    }

    private void initVideoView() {
        Uri uri = Uri.parse(mVideoPath);

        //播放完成回调
        videoView.setOnCompletionListener(new MyPlayerOnCompletionListener());

        //设置视频路径
        videoView.setVideoURI(uri);
        videoView.start();
    }

    private void initRV() {
        // The grid has four columns, and a divider of width 2 and height 2 in black_333333
        // separates the cells.
        GridLayoutManager staggeredGridLayoutManager = new GridLayoutManager(getContext(), 4);
        Divider divider = Divider.builder()
                .color(getNewColor(R.color.black_333333))
                .width(2)
                .height(2)
                .build();
        rv.addItemDecoration(divider);
        rv.setLayoutManager(staggeredGridLayoutManager);
        mVideoListAdapter = new VideoListAdapter(getContext(), "");
        rv.setAdapter(mVideoListAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.simpleBtn:
                // Without a chosen video the press is silently ignored; once one is chosen, the
                // last tapped video's path, duration and thumbnail path go to
                // PublishVideoActivity.
                if (canJump) {
                    new PublishVideoActivity().openActivity(getContext(), mVideoPath, mDuration, mThumbPath);
                }
                break;
        }
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void onRightTvClick() {

    }


    /**
     * Restarting on completion makes the preview loop until the screen stops or is destroyed.
     */
    class MyPlayerOnCompletionListener implements MediaPlayer.OnCompletionListener {

        @Override
        public void onCompletion(MediaPlayer mp) {
            videoView.start();
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        if (videoView != null) {
            videoView.pause();
        }
    }

    /**
     * Restarts playback on return to the screen; onStop only pauses, so the same source carries
     * on.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (videoView != null) {
            videoView.resume();
            videoView.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }


}
