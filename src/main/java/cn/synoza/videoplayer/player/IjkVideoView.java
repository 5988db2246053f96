/*
 * A source runs through start(), then initPlayer() and startPrepare(). When the MediaPlayer's
 * prepared callback fires, it seeks to mCurrentPosition and starts playback if mStartOnPrepared
 * still holds; a pause() during preparation clears that flag. Every play state change goes through
 * setPlayState, which tells the controller, then the state listeners, then the error listener. A
 * one-second progress loop runs from each start and is cancelled on a new prepare, completion,
 * error and stop. The SurfaceTexture and Surface outlive the picture views, so a rebuilt picture
 * reattaches to the same texture.
 */
package cn.synoza.videoplayer.player;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SurfaceTexture;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.TrafficStats;
import android.os.Process;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import cn.synoza.videoplayer.bean.VideoModel;
import cn.synoza.videoplayer.controller.BaseVideoController;
import cn.synoza.videoplayer.interf.MediaPlayerControlInterface;
import cn.synoza.videoplayer.listener.OnDanmuSendListener;
import cn.synoza.videoplayer.listener.OnEnterFullScreenListener;
import cn.synoza.videoplayer.listener.OnErrorListener;
import cn.synoza.videoplayer.listener.OnExitFullScreenListener;
import cn.synoza.videoplayer.listener.OnLoadStartListener;
import cn.synoza.videoplayer.listener.OnMuteListener;
import cn.synoza.videoplayer.listener.OnPauseAdClickListener;
import cn.synoza.videoplayer.listener.OnPauseListener;
import cn.synoza.videoplayer.listener.OnPlayListener;
import cn.synoza.videoplayer.listener.OnResumeVolumeListener;
import cn.synoza.videoplayer.listener.OnSeekToListener;
import cn.synoza.videoplayer.listener.OnSetVolumeListener;
import cn.synoza.videoplayer.listener.OnStopListener;
import cn.synoza.videoplayer.listener.OnVideoViewStateChangeListener;
import cn.synoza.videoplayer.playerevent.PlayerEventInterface;
import cn.synoza.videoplayer.util.PlayerConstants;
import cn.synoza.videoplayer.util.PlayerUtils;

/**
 * The player view. It plays one source at a time through android.media.MediaPlayer on a
 * TextureView and lays a controller over it, all inside mPlayerContainer, which moves to the
 * activity's content view in full screen. It also shows the pause ad and the watermark, stops at
 * the playable (preview) duration and takes the fluent set-up. Subclasses add caching
 * (CacheIjkVideoView), danmaku and casting (DanmakuVideoView), definitions
 * (DefinitionIjkVideoView) and the playlist (VideoView).
 */
public class IjkVideoView extends FrameLayout implements MediaPlayerControlInterface, PlayerEventInterface {

    protected static String TAG = "IjkVideoView";

    /**
     * Play states passed to setPlayState; isInPlaybackState treats every value except error, idle
     * and preparing as having a loaded engine.
     */
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;
    public static final int STATE_BUFFERING = 6;
    public static final int STATE_BUFFERED = 7;
    /**
     * Playing on a DLNA device; the local player is paused.
     */
    public static final int STATE_DLNA = 8;

    /**
     * Player states, kept apart from play states in mCurrentPlayerState; in this class only
     * startFullScreen and stopFullScreen change them.
     */
    public static final int PLAYER_NORMAL = 10;
    public static final int PLAYER_FULL_SCREEN = 11;

    /**
     * setScreenScale values: fit inside keeping the aspect ratio, 16:9, 4:3, stretch, the video's
     * own size, fill and crop.
     */
    public static final int SCREEN_SCALE_DEFAULT = 0;
    public static final int SCREEN_SCALE_16_9 = 1;
    public static final int SCREEN_SCALE_4_3 = 2;
    public static final int SCREEN_SCALE_MATCH_PARENT = 3;
    public static final int SCREEN_SCALE_ORIGINAL = 4;
    public static final int SCREEN_SCALE_CENTER_CROP = 5;

    /**
     * Created lazily by initPlayer and set back to null by stopPlayback, so a null engine means
     * start() takes the full loading path.
     */
    protected MediaPlayer mMediaPlayer;
    /**
     * Children from the bottom: the video (index 0), what subclasses insert above it, the
     * watermark, the controller and the pause ad.
     */
    protected FrameLayout mPlayerContainer;
    protected BaseVideoController mVideoController;
    /**
     * Never null, because setPlayerConfig replaces null with a default build.
     */
    protected PlayerConfig mPlayerConfig = new PlayerConfig.Builder().build();

    /**
     * The source startPrepare opens; set by setUrl, or by load() from the first entry of mVideos.
     */
    protected String mCurrentUrl;
    protected String mCurrentTitle;
    /**
     * Compared with the START_AD and END_AD types, which exempts ads from the playable-duration
     * limit and from the pause ad.
     */
    protected String mCurrentVideoType;
    protected String mThumbUrl;
    /**
     * Last known position in ms; a new prepare of the source starts from here.
     */
    protected long mCurrentPosition;
    protected List<VideoModel> mVideos;
    protected OnDanmuSendListener mOnDanmuSendListener;

    protected int mCurrentPlayState = STATE_IDLE;
    protected int mCurrentPlayerState = PLAYER_NORMAL;

    /**
     * Whether the prepared callback should start playback: startPrepare sets it, pause() during
     * preparing clears it, and start() or resume() during preparing set it again.
     */
    private boolean mStartOnPrepared;
    private boolean mIsLocked;
    private boolean mIsMute;
    /**
     * The wanted volume from 0 to 1, kept while muted so that unmuting restores it.
     */
    private float mVolume = 1f;
    /**
     * The wanted speed, applied after each start whenever it differs from 1.
     */
    private float mSpeed = 1f;
    /**
     * The last percentage from the engine's buffering callback; stopPlayback resets it to 0.
     */
    private int mBufferedPercentage;
    /**
     * Set by the engine's size callback and read by RenderView.onMeasure. While it is 0 the
     * picture simply fills the container.
     */
    private int mVideoWidth;
    private int mVideoHeight;
    private int mScreenScale;
    /**
     * Rotation and mirroring are stored so that addDisplay can apply them to each new picture
     * view.
     */
    private float mVideoRotation;
    private boolean mMirror;
    /**
     * The previous sample for getTcpSpeed; an mLastRxTime of 0 means no sample has been taken yet.
     */
    private long mLastRxBytes;
    private long mLastRxTime;
    private long mTcpSpeed;

    private String mVideoId;
    private String mWatermarkText;
    private String mWatermarkPosition;
    private String mPauseAdUrl;
    private int mPauseAdResId;
    private OnPauseAdClickListener mOnPauseAdClickListener;
    /**
     * Seconds; 0 means no limit.
     */
    private long mPlayableVideoDuration;

    /**
     * The current picture view, which addDisplay replaces on every initPlayer call.
     */
    private TextureView mRenderView;
    /**
     * These outlive picture views: they are made from the first available texture and then handed
     * to later views and to a new engine.
     */
    private SurfaceTexture mSurfaceTexture;
    private Surface mSurface;
    private TextView mWatermarkView;
    private ImageView mPauseAdView;

    /**
     * Adding a duplicate is refused, and dispatch iterates over a copy of the list.
     */
    private final List<OnVideoViewStateChangeListener> mStateChangeListeners = new ArrayList<>();
    private OnPlayListener mOnPlayListener;
    private OnPauseListener mOnPauseListener;
    private OnLoadStartListener mOnLoadStartListener;
    private OnStopListener mOnStopListener;
    private OnErrorListener mOnErrorListener;
    private OnEnterFullScreenListener mOnEnterFullScreenListener;
    private OnExitFullScreenListener mOnExitFullScreenListener;
    private OnMuteListener mOnMuteListener;
    private OnResumeVolumeListener mOnResumeVolumeListener;
    private OnSetVolumeListener mOnSetVolumeListener;
    private OnSeekToListener mOnSeekToListener;

    /**
     * Runs every second while a source is loaded: keeps mCurrentPosition and stops playback at the
     * playable duration (ads are not limited).
     */
    private final Runnable mProgressCheck = new Runnable() {
        @Override
        public void run() {
            // The loop ends by itself once the engine is gone or the state has left playback.
            if (!isInPlaybackState()) {
                return;
            }
            mCurrentPosition = mMediaPlayer.getCurrentPosition();
            // Example: a 30 s limit stops a film once the position reaches 30000 ms, at most about
            // a second late; stop() also calls OnStopListener.
            if (mPlayableVideoDuration > 0 && !isAdVideo() && mCurrentPosition >= mPlayableVideoDuration * 1000) {
                Log.d(TAG, "playable duration reached: " + mPlayableVideoDuration + "s");
                stop();
                return;
            }
            // Reposting gives one tick a second; each start removes pending ticks before posting,
            // so loops never double up.
            postDelayed(this, 1000);
        }
    };

    private final TextureView.SurfaceTextureListener mSurfaceListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            // When a texture is already kept, the new view is given that one instead of its own,
            // so the engine keeps drawing into the Surface it already has.
            if (mSurfaceTexture != null && mSurface != null) {
                mRenderView.setSurfaceTexture(mSurfaceTexture);
                return;
            }
            mSurfaceTexture = surfaceTexture;
            mSurface = new Surface(surfaceTexture);
            // In the error state the engine is left alone; otherwise the new Surface is attached
            // at once, and startPrepare attaches it again after a reset.
            if (mMediaPlayer != null && mCurrentPlayState != STATE_ERROR) {
                mMediaPlayer.setSurface(mSurface);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            // While a source is loaded the picture is kept for the next view that is attached.
            if (mMediaPlayer != null && surfaceTexture == mSurfaceTexture) {
                // Returning false tells TextureView not to release this texture, so it stays
                // usable for the next view.
                return false;
            }
            if (mSurface != null) {
                mSurface.release();
                mSurface = null;
            }
            // The kept texture is released here only when it is not the one being destroyed;
            // returning true lets the TextureView release its own.
            if (mSurfaceTexture != null && mSurfaceTexture != surfaceTexture) {
                mSurfaceTexture.release();
            }
            mSurfaceTexture = null;
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        }
    };

    public IjkVideoView(@NonNull Context context) {
        this(context, null);
    }

    public IjkVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IjkVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The container holds the picture, watermark, controller and pause ad, so a single move
        // carries all of them into or out of full screen.
        mPlayerContainer = new FrameLayout(context);
        mPlayerContainer.setBackgroundColor(Color.BLACK);
        addView(mPlayerContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mWatermarkView = new TextView(context);
        // Semi-transparent white with alpha 0x99, the same colour doScreenShot uses for the text.
        mWatermarkView.setTextColor(0x99FFFFFF);
        mWatermarkView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // 8 dp converted to pixels; at density 3 this is 24 px on each side.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        mWatermarkView.setPadding(padding, padding, padding, padding);
        mWatermarkView.setVisibility(GONE);
        mPlayerContainer.addView(mWatermarkView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));

        mPauseAdView = new ImageView(context);
        mPauseAdView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mPauseAdView.setVisibility(GONE);
        mPauseAdView.setOnClickListener(v -> {
            if (mOnPauseAdClickListener != null) {
                mOnPauseAdClickListener.click();
            }
        });
        // Added after the watermark, so it stays the top child; setVideoController inserts the
        // controller just below it.
        mPlayerContainer.addView(mPauseAdView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The pause ad takes half the width and height of the picture, in and out of full screen.
        mPlayerContainer.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            final LayoutParams params = (LayoutParams) mPauseAdView.getLayoutParams();
            // Example: a 1920x1080 container gives a 960x540 ad.
            int width = (right - left) / 2;
            int height = (bottom - top) / 2;
            // Only a real change is applied; equal values stop the re-layout from starting this
            // listener again and again.
            if (params.width != width || params.height != height) {
                params.width = width;
                params.height = height;
                // Posted so the new parameters are set after the current layout pass rather than
                // inside it.
                mPauseAdView.post(() -> mPauseAdView.setLayoutParams(params));
            }
        });
    }

    // ------------------------------------------------------------------ engine

    /**
     * Creates the MediaPlayer when there is none and puts a new picture view at index 0.
     */
    protected void initPlayer() {
        // The engine and its listeners are built once and reused across sources; only stopPlayback
        // drops them.
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                    .build());
            mMediaPlayer.setOnPreparedListener(mp -> onPrepared());
            mMediaPlayer.setOnCompletionListener(mp -> onCompletion());
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            mMediaPlayer.setOnErrorListener((mp, what, extra) -> {
                Log.e(TAG, "MediaPlayer error " + what + "," + extra + " url=" + mCurrentUrl);
                removeCallbacks(mProgressCheck);
                setKeepScreenOn(false);
                setPlayState(STATE_ERROR);
                return true;
            });
            mMediaPlayer.setOnInfoListener((mp, what, extra) -> {
                onInfo(what);
                return false;
            });
            mMediaPlayer.setOnBufferingUpdateListener((mp, percent) -> mBufferedPercentage = percent);
            // A new size re-measures the picture through RenderView.onMeasure.
            mMediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
                mVideoWidth = width;
                mVideoHeight = height;
                if (mRenderView != null) {
                    mRenderView.requestLayout();
                }
            });
        }
        // The picture view is rebuilt even when the engine is reused; the kept Surface reaches the
        // new view through the texture listener.
        addDisplay();
    }

    /**
     * Replaces the picture view (index 0 of mPlayerContainer) with a new one.
     */
    protected void addDisplay() {
        if (mRenderView != null) {
            mPlayerContainer.removeView(mRenderView);
        }
        mRenderView = new RenderView(getContext());
        mRenderView.setSurfaceTextureListener(mSurfaceListener);
        // Reapplies the stored rotation and mirroring, which would otherwise be lost along with
        // the old view.
        mRenderView.setRotation(mVideoRotation);
        mRenderView.setScaleX(mMirror ? -1f : 1f);
        // Index 0 keeps the picture beneath every other child of the container.
        mPlayerContainer.addView(mRenderView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /**
     * Hands mCurrentUrl to the engine and prepares it; playback starts when it is prepared unless
     * a pause came first.
     *
     * @param reset whether the MediaPlayer already held a source
     */
    protected void startPrepare(boolean reset) {
        // Stops the progress loop of any previous source before loading.
        removeCallbacks(mProgressCheck);
        if (mMediaPlayer == null) {
            initPlayer();
        }
        // A null or empty url goes straight to error, which calls OnErrorListener;
        // OnLoadStartListener is not called.
        if (TextUtils.isEmpty(mCurrentUrl)) {
            Log.e(TAG, "no url to play");
            setPlayState(STATE_ERROR);
            return;
        }
        try {
            if (reset) {
                // A MediaPlayer that already holds a source must be reset before setDataSource, or
                // it throws IllegalStateException, which the catch below turns into the error
                // state.
                mMediaPlayer.reset();
            }
            mMediaPlayer.setDataSource(getPlayUrl(mCurrentUrl));
            // If there is no Surface yet, the texture listener attaches it once the picture view
            // is ready.
            if (mSurface != null) {
                mMediaPlayer.setSurface(mSurface);
            }
            // Passing 0 instead of mVolume keeps the sound muted across reloads.
            float volume = mIsMute ? 0f : mVolume;
            mMediaPlayer.setVolume(volume, volume);
            // Set before prepareAsync so that a pause() arriving during preparation can still
            // clear it.
            mStartOnPrepared = true;
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "cannot prepare " + mCurrentUrl, e);
            setPlayState(STATE_ERROR);
            return;
        }
        // The prepared callback arrives later and moves the state on from preparing.
        setPlayState(STATE_PREPARING);
        if (mOnLoadStartListener != null) {
            mOnLoadStartListener.loadStart();
        }
    }

    /**
     * The address the engine opens for a URL; CacheIjkVideoView returns a cached file.
     */
    protected String getPlayUrl(String url) {
        return url;
    }

    private void onPrepared() {
        setPlayState(STATE_PREPARED);
        // Resumes where refresh, pause or the progress loop left off; after completion or
        // stopPlayback the position is 0, so playback begins at the start.
        if (mCurrentPosition > 0) {
            mMediaPlayer.seekTo((int) mCurrentPosition);
        }
        // False only when pause() ran during preparation; the state then rests at prepared until
        // start() or resume().
        if (mStartOnPrepared) {
            startInPlaybackState();
        }
    }

    private void onInfo(int what) {
        // Buffering events that arrive before playback begins, or while paused or completed, are
        // ignored so they cannot overwrite those states.
        if (mCurrentPlayState != STATE_PLAYING && mCurrentPlayState != STATE_BUFFERING && mCurrentPlayState != STATE_BUFFERED) {
            return;
        }
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            setPlayState(STATE_BUFFERING);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            setPlayState(STATE_BUFFERED);
        }
    }

    protected void onCompletion() {
        removeCallbacks(mProgressCheck);
        // Zeroed so that the next prepare of this source starts from the beginning.
        mCurrentPosition = 0;
        setKeepScreenOn(false);
        setPlayState(STATE_PLAYBACK_COMPLETED);
    }

    protected void startInPlaybackState() {
        try {
            // If the engine cannot start, the exception is logged and the state is left as it was.
            mMediaPlayer.start();
        } catch (IllegalStateException e) {
            Log.e(TAG, "start", e);
            return;
        }
        // Speed is set after start; at 1 nothing is sent to the engine.
        if (mSpeed != 1f) {
            applySpeed();
        }
        hidePausedAd();
        setKeepScreenOn(true);
        setPlayState(STATE_PLAYING);
        // Removing before posting keeps at most one progress loop running.
        removeCallbacks(mProgressCheck);
        post(mProgressCheck);
    }

    protected boolean isInPlaybackState() {
        return mMediaPlayer != null && mCurrentPlayState != STATE_ERROR
                && mCurrentPlayState != STATE_IDLE && mCurrentPlayState != STATE_PREPARING;
    }

    protected void setPlayState(int playState) {
        mCurrentPlayState = playState;
        if (mVideoController != null) {
            mVideoController.setPlayState(playState);
        }
        // Iterates over a copy, so a listener may add listeners while it is being called.
        for (OnVideoViewStateChangeListener listener : new ArrayList<>(mStateChangeListeners)) {
            listener.onPlayStateChanged(playState);
        }
        // The error listener runs only after the controller and the state listeners have seen the
        // error.
        if (playState == STATE_ERROR && mOnErrorListener != null) {
            mOnErrorListener.error();
        }
    }

    protected void setPlayerState(int playerState) {
        mCurrentPlayerState = playerState;
        if (mVideoController != null) {
            mVideoController.setPlayerState(playerState);
        }
        for (OnVideoViewStateChangeListener listener : new ArrayList<>(mStateChangeListeners)) {
            listener.onPlayerStateChanged(playerState);
        }
    }

    /**
     * Called after a controller has been set; subclasses hand it their extra settings.
     */
    protected void notifyVideoControllerChange() {
    }

    private boolean isAdVideo() {
        return PlayerConstants.VideoType.START_AD.equals(mCurrentVideoType)
                || PlayerConstants.VideoType.END_AD.equals(mCurrentVideoType);
    }

    private void applyVolume() {
        // Skipped in the error state, where the engine rejects setVolume; startPrepare applies the
        // volume again on the next load.
        if (mMediaPlayer != null && mCurrentPlayState != STATE_ERROR) {
            float volume = mIsMute ? 0f : mVolume;
            mMediaPlayer.setVolume(volume, volume);
        }
    }

    private void applySpeed() {
        // Any exception from the engine is logged, and mSpeed still holds the wanted value.
        try {
            mMediaPlayer.setPlaybackParams(mMediaPlayer.getPlaybackParams().setSpeed(mSpeed));
        } catch (Exception e) {
            Log.w(TAG, "speed not supported: " + e.getMessage());
        }
    }

    // ------------------------------------------------------------------ public control

    public void setUrl(String url) {
        mCurrentUrl = url;
    }

    public void setPlayerConfig(PlayerConfig playerConfig) {
        mPlayerConfig = playerConfig != null ? playerConfig : new PlayerConfig.Builder().build();
    }

    public void setVideoController(BaseVideoController controller) {
        // Only the old controller is removed; the other children of the container stay.
        if (mVideoController != null) {
            mPlayerContainer.removeView(mVideoController);
        }
        mVideoController = controller;
        if (controller != null) {
            // A view can have only one parent, so a controller that comes from elsewhere is
            // detached first.
            if (controller.getParent() != null) {
                ((ViewGroup) controller.getParent()).removeView(controller);
            }
            controller.setMediaPlayer(this);
            // Inserted at the pause ad's index, so it lies above the picture and the watermark but
            // below the pause ad, which stays tappable.
            mPlayerContainer.addView(controller, mPlayerContainer.indexOfChild(mPauseAdView),
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            // A new controller learns the current states at once, because it missed the earlier
            // changes.
            controller.setPlayerState(mCurrentPlayerState);
            controller.setPlayState(mCurrentPlayState);
        }
        notifyVideoControllerChange();
    }

    @SuppressWarnings("unchecked")
    public <T extends BaseVideoController> T getVideoController() {
        return (T) mVideoController;
    }

    public void addOnVideoViewStateChangeListener(OnVideoViewStateChangeListener listener) {
        // Null, and a listener that is already added, are ignored.
        if (listener != null && !mStateChangeListeners.contains(listener)) {
            mStateChangeListeners.add(listener);
        }
    }

    /**
     * From idle, completed-with-error or after a stop this loads mCurrentUrl and plays it (and
     * tells OnPlayListener); otherwise it continues the loaded source.
     */
    @Override
    public void start() {
        // No engine, idle (also after stop) or error means a full load. Example: after
        // stopPlayback the engine is null, so reset is false and a fresh MediaPlayer is prepared.
        if (mMediaPlayer == null || mCurrentPlayState == STATE_IDLE || mCurrentPlayState == STATE_ERROR) {
            // With the manager on, only one view plays at a time; another current player is
            // stopped through stopPlayback, so its OnStopListener is not called.
            if (mPlayerConfig.isAddToPlayerManager()) {
                VideoViewManager manager = VideoViewManager.instance();
                IjkVideoView playing = manager.getCurrentVideoPlayer();
                if (playing != null && playing != this) {
                    playing.stopPlayback();
                }
                manager.setCurrentVideoPlayer(this);
            }
            boolean reset = mMediaPlayer != null;
            initPlayer();
            startPrepare(reset);
            if (mOnPlayListener != null) {
                mOnPlayListener.play();
            }
        } else if (mCurrentPlayState == STATE_PREPARING) {
            // Still preparing, so this only asks the prepared callback to start.
            mStartOnPrepared = true;
        } else if (!mMediaPlayer.isPlaying()) {
            startInPlaybackState();
        }
    }

    @Override
    public void pause() {
        // Pausing before the source is prepared only cancels the automatic start.
        if (mCurrentPlayState == STATE_PREPARING) {
            mStartOnPrepared = false;
            return;
        }
        if (isInPlaybackState() && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            // Saved so that a later refresh or reload resumes here.
            mCurrentPosition = mMediaPlayer.getCurrentPosition();
            setKeepScreenOn(false);
            setPlayState(STATE_PAUSED);
            // Shown only for films, and only when a url or a resource id has been set.
            showPausedAd();
            if (mOnPauseListener != null) {
                mOnPauseListener.pause();
            }
        }
    }

    /**
     * Continues after pause() (for example when the screen comes back); does nothing in other
     * states.
     */
    public void resume() {
        if (mCurrentPlayState == STATE_PAUSED || mCurrentPlayState == STATE_PREPARED) {
            startInPlaybackState();
        } else if (mCurrentPlayState == STATE_PREPARING) {
            mStartOnPrepared = true;
        }
    }

    /**
     * Plays the current source again from the start (or from where an error stopped it).
     */
    @Override
    public void retry() {
        // Unlike start(), this reloads in any state and keeps mCurrentPosition; after an error it
        // resumes from the last tick, and after completion from 0.
        boolean reset = mMediaPlayer != null;
        initPlayer();
        startPrepare(reset);
        if (mOnPlayListener != null) {
            mOnPlayListener.play();
        }
    }

    /**
     * Loads the current source again at the current position.
     */
    @Override
    public void refresh() {
        if (isInPlaybackState()) {
            // Only a loaded engine can report a position; otherwise the stored one is used.
            mCurrentPosition = mMediaPlayer.getCurrentPosition();
        }
        boolean reset = mMediaPlayer != null;
        initPlayer();
        startPrepare(reset);
    }

    /**
     * Frees the engine and returns to idle, without telling OnStopListener.
     */
    public void stopPlayback() {
        // The engine is stopped only while a source is loaded but always released, so the next
        // start() builds a new one.
        removeCallbacks(mProgressCheck);
        if (mMediaPlayer != null) {
            if (isInPlaybackState()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        // Zeroing the position makes the next start() begin at the start of the source.
        mCurrentPosition = 0;
        mBufferedPercentage = 0;
        hidePausedAd();
        setKeepScreenOn(false);
        setPlayState(STATE_IDLE);
    }

    @Override
    public void stop() {
        stopPlayback();
        if (mOnStopListener != null) {
            mOnStopListener.stop();
        }
    }

    public void release() {
        // Leaves full screen first so that mPlayerContainer is back inside this view before the
        // engine goes away.
        if (isFullScreen()) {
            stopFullScreen();
        }
        // Clears the manager only when it points at this view.
        if (VideoViewManager.instance().getCurrentVideoPlayer() == this) {
            VideoViewManager.instance().setCurrentVideoPlayer(null);
        }
        stopPlayback();
    }

    @Override
    public void seekTo(long pos) {
        if (isInPlaybackState()) {
            // The engine takes an int, so the position is narrowed from long; seeks outside
            // playback states are dropped and the listener is not called.
            mMediaPlayer.seekTo((int) pos);
            mCurrentPosition = pos;
            if (mOnSeekToListener != null) {
                mOnSeekToListener.seekTo(pos);
            }
        }
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    @Override
    public long getCurrentPosition() {
        return isInPlaybackState() ? mMediaPlayer.getCurrentPosition() : mCurrentPosition;
    }

    @Override
    public long getDuration() {
        // MediaPlayer returns -1 when no duration is known, for example for a live stream; that is
        // reported as 0.
        return isInPlaybackState() ? Math.max(0, mMediaPlayer.getDuration()) : 0;
    }

    @Override
    public int getBufferedPercentage() {
        return mBufferedPercentage;
    }

    /**
     * Bytes a second this app has received since the previous call.
     */
    @Override
    public long getTcpSpeed() {
        // Example: 500000 more bytes after 2000 ms give 250000 bytes a second. The first call only
        // records a sample and returns the stored speed, which starts at 0.
        long rxBytes = TrafficStats.getUidRxBytes(Process.myUid());
        long now = SystemClock.elapsedRealtime();
        // Devices without per-app counters report UNSUPPORTED, and the speed is then 0.
        if (rxBytes == TrafficStats.UNSUPPORTED) {
            return 0;
        }
        // Requiring a later time than the previous sample avoids a division by zero when two calls
        // fall in the same millisecond.
        if (mLastRxTime > 0 && now > mLastRxTime) {
            mTcpSpeed = (rxBytes - mLastRxBytes) * 1000 / (now - mLastRxTime);
        }
        mLastRxBytes = rxBytes;
        mLastRxTime = now;
        return mTcpSpeed;
    }

    @Override
    public int[] getVideoSize() {
        // A new array on each call, holding 0 and 0 until the engine reports a size.
        return new int[]{mVideoWidth, mVideoHeight};
    }

    @Override
    public boolean isMute() {
        return mIsMute;
    }

    @Override
    public void setMute(boolean mute) {
        // The wanted volume is left untouched; applyVolume sends 0 while muted.
        mIsMute = mute;
        applyVolume();
        if (mute && mOnMuteListener != null) {
            mOnMuteListener.mute();
        } else if (!mute && mOnResumeVolumeListener != null) {
            mOnResumeVolumeListener.resumeVolume();
        }
    }

    @Override
    public void setVolume(float volume) {
        // Clamped to the range 0 to 1: 1.5 becomes 1 and -0.2 becomes 0.
        mVolume = Math.max(0f, Math.min(1f, volume));
        applyVolume();
        if (mOnSetVolumeListener != null) {
            mOnSetVolumeListener.setVolume();
        }
    }

    @Override
    public void setSpeed(float speed) {
        // Always stored; applied now only while playing, otherwise on the next start.
        mSpeed = speed;
        if (isPlaying()) {
            applySpeed();
        }
    }

    @Override
    public float getSpeed() {
        return mSpeed;
    }

    @Override
    public void setLock(boolean locked) {
        mIsLocked = locked;
    }

    @Override
    public void setScreenScale(int screenScale) {
        // Re-measures the picture, whose onMeasure reads mScreenScale.
        mScreenScale = screenScale;
        if (mRenderView != null) {
            mRenderView.requestLayout();
        }
    }

    /**
     * Rotates the picture, not the whole view.
     */
    @Override
    public void setRotation(float rotation) {
        mVideoRotation = rotation;
        if (mRenderView != null) {
            mRenderView.setRotation(rotation);
        }
    }

    @Override
    public void setMirrorRotation(boolean enable) {
        // A horizontal scale of -1 mirrors the picture from left to right.
        mMirror = enable;
        if (mRenderView != null) {
            mRenderView.setScaleX(enable ? -1f : 1f);
        }
    }

    // ------------------------------------------------------------------ full screen

    @Override
    public boolean isFullScreen() {
        return mCurrentPlayerState == PLAYER_FULL_SCREEN;
    }

    /**
     * Moves the picture and its controller onto the activity's content view, in landscape.
     */
    @Override
    public void startFullScreen() {
        // Nothing happens without an activity, or when already in full screen.
        Activity activity = PlayerUtils.scanForActivity(getContext());
        if (activity == null || isFullScreen()) {
            return;
        }
        // Sensor landscape lets the device turn between both landscape sides when auto rotate is
        // on.
        activity.setRequestedOrientation(mPlayerConfig.isAutoRotate()
                ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The container leaves this view, which stays empty in its layout, and fills the
        // activity's content view.
        removeView(mPlayerContainer);
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(mPlayerContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setPlayerState(PLAYER_FULL_SCREEN);
        if (mOnEnterFullScreenListener != null) {
            mOnEnterFullScreenListener.enterFullScreen();
        }
    }

    @Override
    public void stopFullScreen() {
        Activity activity = PlayerUtils.scanForActivity(getContext());
        if (activity == null || !isFullScreen()) {
            return;
        }
        // Always returns to portrait, whatever the orientation was before full screen.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (mPlayerContainer.getParent() != null) {
            ((ViewGroup) mPlayerContainer.getParent()).removeView(mPlayerContainer);
        }
        addView(mPlayerContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setPlayerState(PLAYER_NORMAL);
        if (mOnExitFullScreenListener != null) {
            mOnExitFullScreenListener.exitFullScreen();
        }
    }

    @Override
    public void doStartStopFullScreen() {
        if (isFullScreen()) {
            stopFullScreen();
        } else {
            startFullScreen();
        }
    }

    /**
     * @return true when the player used the back press (the controller left full screen)
     */
    public boolean onBackPressed() {
        // With a controller, its answer alone decides, and this view does not leave full screen
        // itself.
        if (mVideoController != null) {
            return mVideoController.onBackPressed();
        }
        if (isFullScreen()) {
            stopFullScreen();
            return true;
        }
        return false;
    }

    // ------------------------------------------------------------------ playlist steps

    /**
     * One source has no next item; VideoView plays its list.
     */
    @Override
    public void skipToNext() {
    }

    @Override
    public void stopStartAd() {
        // Stops only when the current item is a start ad; stop() also calls OnStopListener.
        if (PlayerConstants.VideoType.START_AD.equals(mCurrentVideoType)) {
            stop();
        }
    }

    @Override
    public void stopEndAd() {
        if (PlayerConstants.VideoType.END_AD.equals(mCurrentVideoType)) {
            stop();
        }
    }

    // ------------------------------------------------------------------ thumb, title, ads, watermark

    @Override
    public void setThumbUrl(String thumbUrl) {
        mThumbUrl = thumbUrl;
    }

    @Override
    public String getThumbUrl() {
        return mThumbUrl;
    }

    @Override
    public String getTitle() {
        return mCurrentTitle;
    }

    @Override
    public void setVideoId(String videoId) {
        mVideoId = videoId;
    }

    @Override
    public void setPauseAd(String pauseAdUrl) {
        mPauseAdUrl = pauseAdUrl;
    }

    @Override
    public void setPauseAd(int pauseAdResId) {
        mPauseAdResId = pauseAdResId;
    }

    @Override
    public String getPauseAdUrl() {
        return mPauseAdUrl;
    }

    @Override
    public int getPauseAdResId() {
        return mPauseAdResId;
    }

    @Override
    public OnPauseAdClickListener getOnPauseAdClickListener() {
        return mOnPauseAdClickListener;
    }

    /**
     * Shows the pause ad over a paused film (not over an ad item).
     */
    private void showPausedAd() {
        // No pause ad over ad items, or when neither a url nor a resource id is set (0 means no
        // resource).
        if (isAdVideo() || (TextUtils.isEmpty(mPauseAdUrl) && mPauseAdResId == 0)) {
            return;
        }
        // A url takes precedence over a resource id and is loaded into the view by Glide.
        if (!TextUtils.isEmpty(mPauseAdUrl)) {
            Glide.with(getContext()).load(mPauseAdUrl).into(mPauseAdView);
        } else {
            mPauseAdView.setImageResource(mPauseAdResId);
        }
        mPauseAdView.setVisibility(VISIBLE);
    }

    @Override
    public void hidePausedAd() {
        mPauseAdView.setVisibility(GONE);
    }

    @Override
    public void setPlayableVideoDuration(long playableVideoDuration) {
        // In seconds; mProgressCheck multiplies the value by 1000.
        mPlayableVideoDuration = playableVideoDuration;
    }

    @Override
    public long getPlayableVideoDuration() {
        return mPlayableVideoDuration;
    }

    @Override
    public void setWatermarkText(String watermarkText) {
        mWatermarkText = watermarkText;
        // Null or empty text hides the watermark.
        mWatermarkView.setText(watermarkText);
        mWatermarkView.setVisibility(TextUtils.isEmpty(watermarkText) ? GONE : VISIBLE);
    }

    @Override
    public String getWatermarkText() {
        return mWatermarkText;
    }

    /**
     * @param watermarkPosition one of PlayerConstants.WatermarkTextPosition; the default is top
     *                          right
     */
    @Override
    public void setWatermarkPosition(String watermarkPosition) {
        mWatermarkPosition = watermarkPosition;
        LayoutParams params = (LayoutParams) mWatermarkView.getLayoutParams();
        // An unknown or null position falls back to TOP|END; BOTTOM_LEFT gives BOTTOM|START.
        params.gravity = (isWatermarkBottom() ? Gravity.BOTTOM : Gravity.TOP) | (isWatermarkLeft() ? Gravity.START : Gravity.END);
        mWatermarkView.setLayoutParams(params);
    }

    @Override
    public String getWatermarkPosition() {
        return mWatermarkPosition;
    }

    private boolean isWatermarkLeft() {
        return PlayerConstants.WatermarkTextPosition.TOP_LEFT.equals(mWatermarkPosition)
                || PlayerConstants.WatermarkTextPosition.BOTTOM_LEFT.equals(mWatermarkPosition);
    }

    private boolean isWatermarkBottom() {
        return PlayerConstants.WatermarkTextPosition.BOTTOM_LEFT.equals(mWatermarkPosition)
                || PlayerConstants.WatermarkTextPosition.BOTTOM_RIGHT.equals(mWatermarkPosition);
    }

    /**
     * The current picture with the watermark text drawn in its corner, or null when there is no
     * picture.
     */
    @Override
    public Bitmap doScreenShot() {
        // getBitmap returns the TextureView's current frame; with no picture view, or no frame,
        // the result is null.
        Bitmap bitmap = mRenderView == null ? null : mRenderView.getBitmap();
        if (bitmap == null || TextUtils.isEmpty(mWatermarkText)) {
            return bitmap;
        }
        // Copied to a mutable ARGB_8888 bitmap, because a Canvas can only draw on a mutable one.
        Bitmap shot = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0x99FFFFFF);
        // Example: a shot 1080 pixels high gives 54 px text and a 27 px margin, so bottom text has
        // its baseline at 1053 and top text at 81. The text size never drops below 12 px.
        paint.setTextSize(Math.max(12f, shot.getHeight() / 20f));
        float margin = paint.getTextSize() / 2;
        float x = isWatermarkLeft() ? margin : shot.getWidth() - paint.measureText(mWatermarkText) - margin;
        float y = isWatermarkBottom() ? shot.getHeight() - margin : margin + paint.getTextSize();
        new Canvas(shot).drawText(mWatermarkText, x, y, paint);
        return shot;
    }

    // ------------------------------------------------------------------ fluent set-up

    @Override
    public PlayerEventInterface fromSource(List<VideoModel> videos) {
        // Kept as given; load() in this class reads its first entry.
        mVideos = videos;
        return this;
    }

    @Override
    public PlayerEventInterface videoId(String videoId) {
        setVideoId(videoId);
        return this;
    }

    @Override
    public PlayerEventInterface pauseAdUrl(String pauseAdUrl) {
        setPauseAd(pauseAdUrl);
        return this;
    }

    @Override
    public PlayerEventInterface pauseAd(String pauseAdUrl, OnPauseAdClickListener listener) {
        setPauseAd(pauseAdUrl);
        mOnPauseAdClickListener = listener;
        return this;
    }

    @Override
    public PlayerEventInterface thumbUrl(String thumbUrl) {
        setThumbUrl(thumbUrl);
        return this;
    }

    @Override
    public PlayerEventInterface watermark(String text, String position) {
        setWatermarkText(text);
        setWatermarkPosition(position);
        return this;
    }

    @Override
    public PlayerEventInterface playableVideoDuration(int seconds) {
        // Seconds as an int, widened to long.
        setPlayableVideoDuration(seconds);
        return this;
    }

    @Override
    public PlayerEventInterface onDanmuSend(OnDanmuSendListener listener) {
        mOnDanmuSendListener = listener;
        return this;
    }

    @Override
    public PlayerEventInterface onPlay(OnPlayListener listener) {
        mOnPlayListener = listener;
        return this;
    }

    @Override
    public PlayerEventInterface onPause(OnPauseListener listener) {
        mOnPauseListener = listener;
        return this;
    }

    @Override
    public PlayerEventInterface onLoadStart(OnLoadStartListener listener) {
        mOnLoadStartListener = listener;
        return this;
    }

    @Override
    public PlayerEventInterface onStop(OnStopListener listener) {
        mOnStopListener = listener;
        return this;
    }

    @Override
    public PlayerEventInterface onError(OnErrorListener listener) {
        mOnErrorListener = listener;
        return this;
    }

    @Override
    public PlayerEventInterface onEnterFullScreen(OnEnterFullScreenListener listener) {
        mOnEnterFullScreenListener = listener;
        return this;
    }

    @Override
    public PlayerEventInterface onExitFullScreen(OnExitFullScreenListener listener) {
        mOnExitFullScreenListener = listener;
        return this;
    }

    @Override
    public PlayerEventInterface onMute(OnMuteListener listener) {
        mOnMuteListener = listener;
        return this;
    }

    @Override
    public PlayerEventInterface onResumeVolume(OnResumeVolumeListener listener) {
        mOnResumeVolumeListener = listener;
        return this;
    }

    @Override
    public PlayerEventInterface onSetVolume(OnSetVolumeListener listener) {
        mOnSetVolumeListener = listener;
        return this;
    }

    @Override
    public PlayerEventInterface onSeekTo(OnSeekToListener listener) {
        mOnSeekToListener = listener;
        return this;
    }

    /**
     * Ends the set-up: stops what was playing and makes the first source of fromSource current.
     * Nothing plays until start().
     */
    @Override
    public void load() {
        // Anything playing is freed without calling OnStopListener.
        if (mMediaPlayer != null) {
            stopPlayback();
        }
        mCurrentPosition = 0;
        // A null or empty list keeps the previous url, title and type.
        if (mVideos != null && !mVideos.isEmpty()) {
            VideoModel first = mVideos.get(0);
            mCurrentUrl = first.getUrl();
            mCurrentTitle = first.getTitle();
            mCurrentVideoType = first.getVideoType();
        }
    }

    /**
     * The picture: sized inside mPlayerContainer by the video's aspect ratio and the screen scale.
     */
    private class RenderView extends TextureView {

        RenderView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The container's size limits; when the video size is unknown or a limit is zero, the
            // view simply takes them.
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            if (mVideoWidth > 0 && mVideoHeight > 0 && width > 0 && height > 0) {
                float ratio;
                switch (mScreenScale) {
                    case SCREEN_SCALE_16_9:
                        ratio = 16f / 9f;
                        break;
                    case SCREEN_SCALE_4_3:
                        ratio = 4f / 3f;
                        break;
                    case SCREEN_SCALE_MATCH_PARENT:
                        // Stretching ignores the aspect ratio.
                        setMeasuredDimension(width, height);
                        return;
                    case SCREEN_SCALE_ORIGINAL:
                        // The video's own pixel size, which may be smaller or larger than the
                        // container.
                        setMeasuredDimension(mVideoWidth, mVideoHeight);
                        return;
                    default:
                        // Both the default fit and centre crop use the video's own ratio.
                        ratio = (float) mVideoWidth / mVideoHeight;
                        break;
                }
                // Example: a 1000x1000 container with a 1600x900 video (ratio about 1.78) is not
                // wider, so fitting gives 1000x562 and cropping gives 1777x1000.
                boolean wider = width > height * ratio;
                // Fitting limits the longer side; cropping fills it and lets the other overflow.
                if (mScreenScale == SCREEN_SCALE_CENTER_CROP ? !wider : wider) {
                    width = (int) (height * ratio);
                } else {
                    height = (int) (width / ratio);
                }
            }
            setMeasuredDimension(width, height);
        }
    }
}
