/*
 * Ad overlay controller that inflates the ad layout and shows a countdown on the ad_time view.
 * Clicks on the whole view or the detail text go to AdControllerListener.onAdClick, and clicks on
 * the countdown go to onAdSkipClick. The other buttons drive mMediaPlayer: pause and resume, mute,
 * full screen, back and retry. setPlayState and setPlayerState switch view visibility for each
 * numeric state code. setProgress rewrites the countdown from the player's position and duration.
 * The thumbnail is loaded only in setMediaPlayer, so a thumb URL set after that call is not shown
 * by this class.
 */
package cn.synoza.videoplayer.widget.controller;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.synoza.videoplayer.R;
import cn.synoza.videoplayer.controller.BaseMediaPlayerControlInterface;
import cn.synoza.videoplayer.controller.BaseVideoController;
import cn.synoza.videoplayer.interf.AdControllerListener;
import cn.synoza.videoplayer.util.PlayerUtils;

import com.bumptech.glide.Glide;

/**
 * 广告播放控制器
 */
public class AdController extends BaseVideoController implements View.OnClickListener {
    /**
     * May stay null; every call on it is guarded, so ad clicks then do nothing.
     */
    protected AdControllerListener listener;
    protected LinearLayout mBottomContainer;
    protected RelativeLayout mTopContainer;
    protected ImageView mStartPlayButton;
    private LinearLayout mCompleteContainer;
    private ProgressBar mLoadingProgress;
    private ImageView mThumb;
    protected TextView adTime;
    protected TextView adDetail;
    protected ImageView back;
    protected ImageView volume;
    protected ImageView fullScreen;

    public AdController(@NonNull Context context) {
        super(context);
    }

    public AdController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_ad_controller;
    }

    @Override
    protected void initView() {
        super.initView();
        mBottomContainer = mControllerView.findViewById(R.id.bottom_container);
        mTopContainer = mControllerView.findViewById(R.id.top_container);
        mStartPlayButton = mControllerView.findViewById(R.id.start_play);
        mLoadingProgress = mControllerView.findViewById(R.id.loading);
        mCompleteContainer = mControllerView.findViewById(R.id.complete_container);
        // The replay button is wired here but not kept as a field.
        ImageView mRestartPlayButton = mControllerView.findViewById(R.id.iv_replay);
        mRestartPlayButton.setOnClickListener(this);
        mThumb = mControllerView.findViewById(R.id.thumb);
        mStartPlayButton.setOnClickListener(this);
        adTime = (TextView) mControllerView.findViewById(R.id.ad_time);
        adDetail = (TextView) mControllerView.findViewById(R.id.ad_detail);
        adDetail.setText("了解详情>");
        back = (ImageView) mControllerView.findViewById(R.id.back);
        volume = (ImageView) mControllerView.findViewById(R.id.iv_volume);
        fullScreen = (ImageView) mControllerView.findViewById(R.id.fullscreen);
        // The countdown text doubles as the skip button, reporting onAdSkipClick rather than
        // acting on the player.
        adTime.setOnClickListener(this);
        adDetail.setOnClickListener(this);
        back.setOnClickListener(this);
        volume.setOnClickListener(this);
        fullScreen.setOnClickListener(this);
        // A tap on the controller that no clickable child consumes counts as an ad click, the same
        // as tapping the detail text.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onAdClick();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.fullscreen) {
            doStartStopFullScreen();
        } else if (i == R.id.back) {
            // Back is routed to the attached activity's own back handling.
            mAttachActivity.onBackPressed();
        } else if (i == R.id.iv_volume) {
            doMute();
        } else if (i == R.id.ad_detail) {
            if (listener != null)
                listener.onAdClick();
        } else if (i == R.id.ad_time) {
            if (listener != null)
                listener.onAdSkipClick();
        } else if (i == R.id.start_play) {
            doPauseResume();
        } else if (i == R.id.iv_replay) {
            // When the player is this package's VideoView, retry resets to the first list item and
            // replays the whole list.
            mMediaPlayer.retry();
        }
    }

    private void doMute() {
        // The icon is chosen from isMute() read after the toggle, so it matches the state the
        // player reports.
        mMediaPlayer.setMute(!mMediaPlayer.isMute());
        volume.setImageResource(mMediaPlayer.isMute() ? R.drawable.ic_action_volume_off : R.drawable.ic_action_volume_up);
    }

    @Override
    public void setPlayState(int playState) {
        // The base class handles the state first. Each case below only changes visibility, and
        // views a case does not mention keep their previous visibility.
        super.setPlayState(playState);
        switch (playState) {
            case -1:
                mStartPlayButton.setVisibility(GONE);
                mLoadingProgress.setVisibility(GONE);
                mThumb.setVisibility(GONE);
                mTopContainer.setVisibility(View.GONE);
                mBottomContainer.setVisibility(View.GONE);
                break;
            case 0:
                // State 0 hides the controller and clears both the local and the player's lock. It
                // then shows the start button, thumbnail, bottom bar and complete container.
                hide();
                mIsLocked = false;
                mMediaPlayer.setLock(false);
                mLoadingProgress.setVisibility(GONE);
                mStartPlayButton.setVisibility(VISIBLE);
                mThumb.setVisibility(VISIBLE);
                mTopContainer.setVisibility(View.GONE);
                mBottomContainer.setVisibility(View.VISIBLE);
                mCompleteContainer.setVisibility(VISIBLE);
                break;
            case 1:
                mStartPlayButton.setVisibility(GONE);
                mLoadingProgress.setVisibility(VISIBLE);
                mCompleteContainer.setVisibility(GONE);
                break;
            case 2:
                mStartPlayButton.setVisibility(GONE);
                mTopContainer.setVisibility(View.VISIBLE);
                mBottomContainer.setVisibility(View.VISIBLE);
                break;
            case 3:
                // State 3 is the only case that posts the base class's mShowProgress runnable. It
                // also clears the thumbnail, loading and complete views.
                post(mShowProgress);
                mThumb.setVisibility(View.GONE);
                mLoadingProgress.setVisibility(GONE);
                mStartPlayButton.setVisibility(GONE);
                mTopContainer.setVisibility(View.VISIBLE);
                mBottomContainer.setVisibility(View.VISIBLE);
                mCompleteContainer.setVisibility(GONE);
                break;
            case 4:
                mStartPlayButton.setVisibility(GONE);
                mTopContainer.setVisibility(View.VISIBLE);
                mBottomContainer.setVisibility(View.VISIBLE);
                break;
            case 5:
                mStartPlayButton.setVisibility(GONE);
                mThumb.setVisibility(VISIBLE);
                // Like state 0, state 5 clears the lock on both sides, but it hides both bars
                // while showing the thumbnail and complete container.
                mIsLocked = false;
                mMediaPlayer.setLock(false);
                mTopContainer.setVisibility(View.GONE);
                mBottomContainer.setVisibility(View.GONE);
                mCompleteContainer.setVisibility(VISIBLE);

                break;
            case 6:
                mStartPlayButton.setVisibility(GONE);
                mLoadingProgress.setVisibility(VISIBLE);
                mThumb.setVisibility(GONE);
                mTopContainer.setVisibility(View.VISIBLE);
                mBottomContainer.setVisibility(View.VISIBLE);
                break;
            case 7:
                mLoadingProgress.setVisibility(GONE);
                mStartPlayButton.setVisibility(GONE);
                mThumb.setVisibility(GONE);
                mTopContainer.setVisibility(View.VISIBLE);
                mBottomContainer.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * 设置播放器状态
     *
     * @param playerState 播放器状态
     */
    @Override
    public void setPlayerState(int playerState) {
        super.setPlayerState(playerState);
        // Code 10 shows the full-screen button and code 11 hides it; any other code leaves it
        // unchanged.
        switch (playerState) {
            case 10:
                fullScreen.setVisibility(VISIBLE);
                break;
            case 11:
                fullScreen.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    protected int setProgress() {
        if (mMediaPlayer == null)
            return 0;
        int position = (int) mMediaPlayer.getCurrentPosition();
        int duration = (int) mMediaPlayer.getDuration();
        if (adTime != null) {
            // The remaining time is divided by 1000 with integer division. For example, duration
            // 15000 and position 3200 give 11, shown before the close-ad text.
            adTime.setText(String.format("%s | 关闭广告", (duration - position) / 1000));
        }
        // Returns the raw position, not the countdown value.
        return position;
    }

    @Override
    public boolean onBackPressed() {
        if (mMediaPlayer.isFullScreen()) {
            // From full screen, back forces portrait, leaves full screen, re-shows the full-screen
            // button via code 10 and consumes the event.
            PlayerUtils.scanForActivity(getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mMediaPlayer.stopFullScreen();
            setPlayerState(10);
            return true;
        } else {
            // Otherwise the countdown text is blanked before the base back handling runs.
            clearStatus();
            return super.onBackPressed();
        }
    }

    private void clearStatus() {
        if (adTime != null) {
            adTime.setText("");
        }
    }

    public void setControllerListener(AdControllerListener listener) {
        this.listener = listener;
    }

    @Override
    public void setMediaPlayer(BaseMediaPlayerControlInterface player) {
        super.setMediaPlayer(player);
        // A null player skips the load, as does a thumb URL that was never set.
        if (player != null && !TextUtils.isEmpty(mThumbUrl)) {
            Glide.with(mAttachActivity).load(mThumbUrl).into(mThumb);
        }
    }

    public void setFirstPlay(boolean isFirstPlay) {
        // Only a first play shows the start button; later list items start with it hidden.
        if (isFirstPlay)
            mStartPlayButton.setVisibility(VISIBLE);
        else
            mStartPlayButton.setVisibility(GONE);
    }
}
