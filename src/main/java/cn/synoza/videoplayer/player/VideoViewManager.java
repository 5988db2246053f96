package cn.synoza.videoplayer.player;

import java.lang.ref.WeakReference;

/**
 * Holds the list player that played last (players whose PlayerConfig asks for it), so that a new
 * one can release it and a screen can stop or release it.
 */
public class VideoViewManager {

    private static VideoViewManager sInstance;

    private WeakReference<IjkVideoView> mPlayer;

    private VideoViewManager() {
    }

    public static synchronized VideoViewManager instance() {
        if (sInstance == null) {
            sInstance = new VideoViewManager();
        }
        return sInstance;
    }

    public void setCurrentVideoPlayer(IjkVideoView player) {
        mPlayer = player == null ? null : new WeakReference<>(player);
    }

    public IjkVideoView getCurrentVideoPlayer() {
        return mPlayer == null ? null : mPlayer.get();
    }

    public void releaseVideoPlayer() {
        IjkVideoView player = getCurrentVideoPlayer();
        mPlayer = null;
        if (player != null) {
            player.release();
        }
    }
}
