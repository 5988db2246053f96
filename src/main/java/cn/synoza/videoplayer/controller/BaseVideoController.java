package cn.synoza.videoplayer.controller;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import cn.synoza.videoplayer.util.PlayerUtils;

/**
 * Base of the controllers laid over the player: inflates getLayoutId() into mControllerView,
 * receives the player's play and player states, refreshes the progress through setProgress()
 * while playing and hides itself a few seconds after show().
 */
public abstract class BaseVideoController extends FrameLayout {

    protected static final int DEFAULT_TIMEOUT = 4000;

    protected View mControllerView;
    protected BaseMediaPlayerControlInterface mMediaPlayer;
    protected Activity mAttachActivity;
    protected boolean mIsLocked;
    protected boolean mShowing;
    protected String mThumbUrl;
    protected int mCurrentPlayState;
    protected int mCurrentPlayerState = 10;

    /**
     * Calls setProgress() once a second, on the second, while the player plays.
     */
    protected Runnable mShowProgress = new Runnable() {
        @Override
        public void run() {
            int position = setProgress();
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                postDelayed(this, 1000 - position % 1000);
            }
        }
    };

    protected final Runnable mFadeOut = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public BaseVideoController(@NonNull Context context) {
        this(context, null);
    }

    public BaseVideoController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    protected abstract int getLayoutId();

    protected void initView() {
        mControllerView = LayoutInflater.from(getContext()).inflate(getLayoutId(), this, false);
        addView(mControllerView);
    }

    public void setMediaPlayer(BaseMediaPlayerControlInterface mediaPlayer) {
        mMediaPlayer = mediaPlayer;
        mAttachActivity = PlayerUtils.scanForActivity(getContext());
    }

    public void setThumbUrl(String thumbUrl) {
        mThumbUrl = thumbUrl;
    }

    /**
     * @param playState -1 error, 0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused, 5
     *                  completed, 6 buffering, 7 buffered, 8 cast to a DLNA device
     */
    public void setPlayState(int playState) {
        mCurrentPlayState = playState;
        if (playState != 3 && playState != 6 && playState != 7) {
            removeCallbacks(mShowProgress);
        }
    }

    /**
     * @param playerState 10 normal, 11 full screen
     */
    public void setPlayerState(int playerState) {
        mCurrentPlayerState = playerState;
    }

    /**
     * Shows the position; returns it in ms.
     */
    protected int setProgress() {
        return 0;
    }

    public void show() {
        mShowing = true;
        removeCallbacks(mFadeOut);
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            postDelayed(mFadeOut, DEFAULT_TIMEOUT);
        }
    }

    public void hide() {
        mShowing = false;
        removeCallbacks(mFadeOut);
    }

    protected void doPauseResume() {
        if (mMediaPlayer == null) {
            return;
        }
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        } else {
            mMediaPlayer.start();
        }
    }

    protected void doStartStopFullScreen() {
        if (mMediaPlayer != null) {
            mMediaPlayer.doStartStopFullScreen();
        }
    }

    /**
     * Back leaves full screen (and is used up); while locked it is used up as well.
     */
    public boolean onBackPressed() {
        if (mMediaPlayer == null || !mMediaPlayer.isFullScreen()) {
            return false;
        }
        if (mIsLocked) {
            show();
            return true;
        }
        mMediaPlayer.stopFullScreen();
        return true;
    }
}
