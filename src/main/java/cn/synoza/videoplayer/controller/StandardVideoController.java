/*
 * Lays the standard playback controls over a player and keeps them in step with it. The player
 * pushes its play state (-1 to 8) through setPlayState() and its screen state (10 or 11) through
 * setPlayerState(). Each of these picks which overlays are visible and may call show() or hide(),
 * which then decide the bars from the current lock, screen and play state. Touches go to a
 * GestureDetector whose drag handler stores a pending seek or volume in fields, and endDrag()
 * applies that value when the finger lifts. Clicks and the seek bar call the player directly,
 * while DLNA clicks go to the listener given to setControllerListener().
 */
package cn.synoza.videoplayer.controller;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.Locale;

import cn.synoza.videoplayer.R;
import cn.synoza.videoplayer.dlnaupnp.entity.ClingDevice;
import cn.synoza.videoplayer.interf.MediaPlayerControlInterface;
import cn.synoza.videoplayer.util.PlayerUtils;

/**
 * The standard controller: thumbnail and start button before playing, a bottom bar with
 * play/pause, times, seek bar, DLNA button and full screen, a top bar with back and title in full
 * screen, a lock in full screen, loading, replay and error views, and the casting panel.
 * Gestures: a tap shows or hides the bars, a double tap pauses or resumes, and in full screen a
 * horizontal drag seeks and a vertical drag on the right half sets the volume.
 */
public class StandardVideoController extends BaseVideoController implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Which drag the current gesture has settled into. onDown() resets it to none, and the first
     * move that qualifies picks the mode for the rest of that gesture.
     */
    private static final int SCROLL_NONE = 0;
    private static final int SCROLL_SEEK = 1;
    private static final int SCROLL_VOLUME = 2;
    /**
     * A drag across the whole width seeks this far.
     */
    private static final int SEEK_WIDTH_MS = 120000;

    protected ImageView mThumb;
    protected ImageView mStartPlayButton;
    protected ImageView mPlayButton;
    protected ImageView mFullScreenButton;
    protected View mTopContainer;
    protected View mBottomContainer;
    protected View mCompleteContainer;
    protected View mDLNAContainer;
    protected ProgressBar mLoadingProgress;
    protected SeekBar mSeekBar;
    protected TextView mCurrTime;
    protected TextView mTotalTime;
    protected TextView mTitle;
    protected TextView mDLNAButton;
    protected TextView mDLNADevice;
    protected TextView mLockButton;
    protected TextView mCenterText;
    protected TextView mErrorView;

    /**
     * Receives the DLNA button clicks; while it is null those clicks are ignored.
     */
    protected DLNAControllerInterface mDLNAListener;
    /**
     * Set by hiddenDLNAButton(); once it is true, showDLNAIcon() leaves the button hidden.
     */
    protected boolean mDLNAHidden;
    /**
     * Turns off the double-tap pause and both drags, but not the single tap that shows or hides
     * the bars.
     */
    protected boolean mGestureDisabled;
    /**
     * While true, a horizontal drag never becomes a seek.
     */
    protected boolean mIsLive;
    /**
     * True while the user holds the seek bar thumb, so setProgress() does not move the thumb under
     * the finger.
     */
    private boolean mDragging;
    private GestureDetector mGestureDetector;
    private int mScrollMode;
    /**
     * Position in ms that a seek drag has reached; endDrag() applies it.
     */
    private long mSeekTarget;
    /**
     * Volume from 0 to 1, changed only by drags. mVolumeStart holds its value when the drag began,
     * so each move is measured from the start of the gesture.
     */
    private float mVolume;
    private float mVolumeStart;

    public StandardVideoController(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.player_standard_controller;
    }

    @Override
    protected void initView() {
        super.initView();
        mThumb = mControllerView.findViewById(R.id.thumb);
        mStartPlayButton = mControllerView.findViewById(R.id.start_play);
        mPlayButton = mControllerView.findViewById(R.id.player_iv_play);
        mFullScreenButton = mControllerView.findViewById(R.id.fullscreen);
        mTopContainer = mControllerView.findViewById(R.id.top_container);
        mBottomContainer = mControllerView.findViewById(R.id.bottom_container);
        mCompleteContainer = mControllerView.findViewById(R.id.complete_container);
        mDLNAContainer = mControllerView.findViewById(R.id.player_dlna_container);
        mLoadingProgress = mControllerView.findViewById(R.id.loading);
        mSeekBar = mControllerView.findViewById(R.id.player_seek_bar);
        mCurrTime = mControllerView.findViewById(R.id.player_curr_time);
        mTotalTime = mControllerView.findViewById(R.id.player_total_time);
        mTitle = mControllerView.findViewById(R.id.player_title);
        mDLNAButton = mControllerView.findViewById(R.id.player_dlna);
        mDLNADevice = mControllerView.findViewById(R.id.player_dlna_device);
        mLockButton = mControllerView.findViewById(R.id.player_lock);
        mCenterText = mControllerView.findViewById(R.id.player_center_text);
        mErrorView = mControllerView.findViewById(R.id.player_error);

        // Every id in this array must exist in the layout, because each one gets a listener
        // straight from findViewById.
        int[] clickable = {R.id.start_play, R.id.player_iv_play, R.id.fullscreen, R.id.back, R.id.iv_replay,
                R.id.player_error, R.id.player_lock, R.id.player_dlna, R.id.player_dlna_exit, R.id.player_dlna_change};
        for (int id : clickable) {
            mControllerView.findViewById(id).setOnClickListener(this);
        }
        mSeekBar.setOnSeekBarChangeListener(this);
        // Starts at full volume because the player's own volume is never read back.
        mVolume = 1f;
        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true makes the detector deliver the taps and scrolls that follow, and
                // resetting the mode here makes each gesture start undecided.
                mScrollMode = SCROLL_NONE;
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mShowing) {
                    hide();
                } else {
                    show();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A double tap pauses or resumes only in the states isActive() accepts, and never
                // while the controls are locked.
                if (!mIsLocked && !mGestureDisabled && isActive()) {
                    doPauseResume();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The down event can be missing, and then the scroll is refused.
                return e1 != null && onDrag(e1, e2);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first. Up and cancel are then handled in every case, so a
        // drag is committed or dropped even when the detector did not use the event.
        boolean handled = mGestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            endDrag();
        }
        return handled || super.onTouchEvent(event);
    }

    /**
     * True for prepared, playing, paused, buffering and buffered (2, 3, 4, 6, 7). It is false for
     * completed (5), error, idle, preparing and DLNA casting (8).
     */
    private boolean isActive() {
        return mMediaPlayer != null && mCurrentPlayState >= 2 && mCurrentPlayState <= 7 && mCurrentPlayState != 5;
    }

    /**
     * dx and dy are measured from the finger-down point, and dy is positive upward because it is
     * down minus move. Horizontal wins when abs(dx) > abs(dy). Otherwise the drag becomes a volume
     * drag only if it began on the right half and the player is a MediaPlayerControlInterface.
     * Returning false leaves the mode as none, so a later move in the same gesture can still
     * choose.
     */
    private boolean onDrag(MotionEvent down, MotionEvent move) {
        if (mGestureDisabled || mIsLocked || mCurrentPlayerState != 11 || !isActive()) {
            return false;
        }
        float dx = move.getX() - down.getX();
        float dy = down.getY() - move.getY();
        if (mScrollMode == SCROLL_NONE) {
            if (Math.abs(dx) > Math.abs(dy)) {
                // Live streams and streams with an unknown duration refuse the seek without fixing
                // a mode, so the gesture may still become a volume drag if it later turns mostly
                // vertical.
                if (mIsLive || mMediaPlayer.getDuration() <= 0) {
                    return false;
                }
                mScrollMode = SCROLL_SEEK;
            } else if (down.getX() > getWidth() / 2f && mMediaPlayer instanceof MediaPlayerControlInterface) {
                mScrollMode = SCROLL_VOLUME;
                mVolumeStart = mVolume;
            } else {
                return false;
            }
            // Stops the auto-hide so the bars do not vanish mid-drag; endDrag() calls show(),
            // which posts the auto-hide again if the video is playing.
            removeCallbacks(mFadeOut);
        }
        if (mScrollMode == SCROLL_SEEK) {
            long duration = mMediaPlayer.getDuration();
            // dx is the whole offset from the down point, so the target is recomputed from the
            // current position on each move rather than added up. For example, on a 1080 px wide
            // view a 540 px drag right adds 540/1080*120000 = 60000 ms, and from 30000 ms that
            // gives 90000 ms, which is then clamped to 0..duration.
            long target = mMediaPlayer.getCurrentPosition() + (long) (dx / getWidth() * SEEK_WIDTH_MS);
            mSeekTarget = Math.max(0, Math.min(duration, target));
            mCenterText.setText(PlayerUtils.stringForTime(mSeekTarget) + " / " + PlayerUtils.stringForTime(duration));
        } else {
            // Dragging up the full view height adds 1.0. For example, with a height of 800, a
            // start of 0.5 and dy of 200, the volume becomes 0.75 and shows as 75 percent; the
            // result is clamped to 0..1.
            mVolume = Math.max(0f, Math.min(1f, mVolumeStart + dy / getHeight()));
            mCenterText.setText(String.format(Locale.getDefault(), "音量 %d%%", (int) (mVolume * 100)));
        }
        mCenterText.setVisibility(VISIBLE);
        return true;
    }

    /**
     * Runs on every up or cancel but acts only when a drag mode was chosen. The seek or volume is
     * applied here once per gesture, not on each move.
     */
    private void endDrag() {
        if (mScrollMode == SCROLL_SEEK) {
            mMediaPlayer.seekTo(mSeekTarget);
        } else if (mScrollMode == SCROLL_VOLUME) {
            ((MediaPlayerControlInterface) mMediaPlayer).setVolume(mVolume);
        }
        if (mScrollMode != SCROLL_NONE) {
            mCenterText.setVisibility(GONE);
            mScrollMode = SCROLL_NONE;
            show();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.start_play || id == R.id.player_iv_play) {
            doPauseResume();
        } else if (id == R.id.fullscreen || id == R.id.back) {
            doStartStopFullScreen();
        } else if (id == R.id.iv_replay || id == R.id.player_error) {
            mMediaPlayer.retry();
        } else if (id == R.id.player_lock) {
            // Toggles the lock, tells the player, and swaps the button label. The following show()
            // then shows only the lock button when locked, or all the bars when unlocked.
            mIsLocked = !mIsLocked;
            mMediaPlayer.setLock(mIsLocked);
            mLockButton.setText(mIsLocked ? "解锁" : "锁定");
            show();
        } else if (mDLNAListener != null) {
            if (id == R.id.player_dlna) {
                mDLNAListener.onDLNAConnectClick();
            } else if (id == R.id.player_dlna_exit) {
                mDLNAListener.onDLNAExitClick();
            } else if (id == R.id.player_dlna_change) {
                mDLNAListener.onDLNAChangeDeviceClick();
            }
        }
    }

    @Override
    public void setMediaPlayer(BaseMediaPlayerControlInterface mediaPlayer) {
        // The title is read only here, and the thumbnail is loaded only if setThumbUrl() was
        // called before this.
        super.setMediaPlayer(mediaPlayer);
        if (mediaPlayer != null) {
            mTitle.setText(mediaPlayer.getTitle());
            if (!TextUtils.isEmpty(mThumbUrl)) {
                Glide.with(getContext()).load(mThumbUrl).into(mThumb);
            }
        }
    }

    @Override
    public void setPlayState(int playState) {
        super.setPlayState(playState);
        mErrorView.setVisibility(playState == -1 ? VISIBLE : GONE);
        mCompleteContainer.setVisibility(playState == 5 ? VISIBLE : GONE);
        mDLNAContainer.setVisibility(playState == 8 ? VISIBLE : GONE);
        mLoadingProgress.setVisibility(playState == 1 || playState == 6 ? VISIBLE : GONE);
        // The pause icon shows for playing, buffering and buffered (3, 6, 7); every other state
        // shows the play icon.
        mPlayButton.setImageResource(playState == 3 || playState == 6 || playState == 7
                ? R.drawable.player_ic_pause : R.drawable.player_ic_play);
        switch (playState) {
            // Error and completed release the lock, including the player's, so the error view and
            // replay control can be reached, and then hide the bars.
            case -1:
            case 5:
                mIsLocked = false;
                mLockButton.setText("锁定");
                if (mMediaPlayer != null) {
                    mMediaPlayer.setLock(false);
                }
                mStartPlayButton.setVisibility(GONE);
                hide();
                break;
            // Idle returns to the start screen: it releases the lock, shows the thumbnail and
            // start button, and empties both seek bar progresses.
            case 0:
                mIsLocked = false;
                mLockButton.setText("锁定");
                if (mMediaPlayer != null) {
                    mMediaPlayer.setLock(false);
                }
                mThumb.setVisibility(VISIBLE);
                mStartPlayButton.setVisibility(VISIBLE);
                mSeekBar.setProgress(0);
                mSeekBar.setSecondaryProgress(0);
                hide();
                break;
            case 1:
                mStartPlayButton.setVisibility(GONE);
                break;
            case 3:
                mThumb.setVisibility(GONE);
                mStartPlayButton.setVisibility(GONE);
                // Removing the callback before posting it keeps a single progress loop running
                // when the playing state is reported twice.
                removeCallbacks(mShowProgress);
                post(mShowProgress);
                // Calling show() again while the bars are up restarts the fade-out timer, which
                // show() posts only while the video plays.
                if (mShowing) {
                    show();
                }
                break;
            case 4:
                // When paused, show() posts no fade-out, so the bars stay up until tapped away.
                show();
                break;
            case 8:
                mStartPlayButton.setVisibility(GONE);
                hide();
                break;
            default:
                break;
        }
    }

    @Override
    public void setPlayerState(int playerState) {
        super.setPlayerState(playerState);
        boolean full = playerState == 11;
        mFullScreenButton.setImageResource(full ? R.drawable.player_ic_fullscreen_exit : R.drawable.player_ic_fullscreen);
        if (!full && mIsLocked) {
            mIsLocked = false;
            mLockButton.setText("锁定");
            if (mMediaPlayer != null) {
                mMediaPlayer.setLock(false);
            }
        }
        if (mShowing) {
            show();
        }
    }

    @Override
    public void show() {
        super.show();
        boolean full = mCurrentPlayerState == 11;
        mLockButton.setVisibility(full && isActive() ? VISIBLE : GONE);
        boolean bars = !mIsLocked && isActive();
        mTopContainer.setVisibility(bars && full ? VISIBLE : GONE);
        mBottomContainer.setVisibility(bars ? VISIBLE : GONE);
        if (bars) {
            // Refreshes the times once when the bars appear, since the progress loop is not
            // running while paused.
            setProgress();
        }
    }

    @Override
    public void hide() {
        super.hide();
        mTopContainer.setVisibility(GONE);
        mBottomContainer.setVisibility(GONE);
        mLockButton.setVisibility(GONE);
    }

    @Override
    protected int setProgress() {
        if (mMediaPlayer == null || mDragging) {
            return 0;
        }
        int position = (int) mMediaPlayer.getCurrentPosition();
        int duration = (int) mMediaPlayer.getDuration();
        if (duration > 0) {
            mSeekBar.setMax(duration);
            mSeekBar.setProgress(position);
            // duration is divided before it is multiplied, so the buffered mark rounds down to
            // whole hundredths of the duration. For example, 90500 ms at 50 percent gives 905*50 =
            // 45250.
            mSeekBar.setSecondaryProgress(duration / 100 * mMediaPlayer.getBufferedPercentage());
        }
        mCurrTime.setText(PlayerUtils.stringForTime(position));
        // When the duration is 0 or below, the seek bar keeps its old values but both times are
        // still written.
        mTotalTime.setText(PlayerUtils.stringForTime(duration));
        return position;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only moves made by the user rewrite the time; the progress loop is stopped while the
        // thumb is held.
        if (fromUser) {
            mCurrTime.setText(PlayerUtils.stringForTime(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops the progress loop and the auto-hide while the thumb is held.
        mDragging = true;
        removeCallbacks(mShowProgress);
        removeCallbacks(mFadeOut);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mDragging = false;
        // Seeks only when the thumb is released, then restarts the progress loop and shows the
        // bars, which posts the fade-out again if the video is playing.
        mMediaPlayer.seekTo(seekBar.getProgress());
        post(mShowProgress);
        show();
    }

    public ImageView getThumb() {
        return mThumb;
    }

    public void setControllerListener(DLNAControllerInterface listener) {
        mDLNAListener = listener;
    }

    /**
     * Hides the DLNA button for good (list players).
     */
    public void hiddenDLNAButton() {
        mDLNAHidden = true;
        mDLNAButton.setVisibility(GONE);
    }

    public void showDLNAIcon() {
        // Shows the button unless hiddenDLNAButton() has run, so that earlier choice wins over
        // later calls.
        if (!mDLNAHidden) {
            mDLNAButton.setVisibility(VISIBLE);
        }
    }

    /**
     * Names the device in the casting panel shown in play state 8.
     */
    public void setConnectedDevice(ClingDevice device) {
        // A null wrapper or a null device leaves only the prefix text with an empty name.
        String name = device != null && device.getDevice() != null ? device.getDevice().getDetails().getFriendlyName() : "";
        mDLNADevice.setText("正在投屏：" + name);
    }
}
