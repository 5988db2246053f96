/*
 * Declares the control surface of a video player. It covers playback (start, pause, stop, retry,
 * refresh, seek), speed, mute and lock, full-screen switching, screen scale, rotation and
 * mirroring, and watermark, thumbnail and pause-ad settings. It also provides queries for
 * duration, position, buffering, network speed, video size and a screenshot bitmap.
 */
package cn.synoza.videoplayer.controller;

import android.graphics.Bitmap;

import cn.synoza.videoplayer.listener.OnPauseAdClickListener;

public interface BaseMediaPlayerControlInterface {

    void start();

    void pause();

    void retry();

    void refresh();

    void setThumbUrl(String thumbUrl);

    void setSpeed(float speed);

    void setLock(boolean locked);

    boolean isMute();

    void setMute(boolean mute);

    void seekTo(long pos);

    void doStartStopFullScreen();

    long getDuration();

    long getCurrentPosition();

    long getTcpSpeed();

    int getBufferedPercentage();

    int[] getVideoSize();

    void stop();

    boolean isPlaying();

    boolean isFullScreen();

    void startFullScreen();

    void stopFullScreen();

    void setScreenScale(int screenScale);

    void setRotation(float rotation);

    void hidePausedAd();

    void setWatermarkText(String watermarkText);

    void setWatermarkPosition(String watermarkPosition);

    void setMirrorRotation(boolean enable);

    String getThumbUrl();

    String getTitle();

    float getSpeed();

    String getWatermarkText();

    String getWatermarkPosition();

    void setVideoId(String videoId);

    void setPauseAd(String pauseAdUrl);

    /**
     * The pause ad can come from a URL or a resource id. A getter exists for each, so callers can
     * read back whichever source was set.
     */
    void setPauseAd(int pauseAdResId);

    String getPauseAdUrl();

    int getPauseAdResId();

    void setPlayableVideoDuration(long playableVideoDuration);

    long getPlayableVideoDuration();

    OnPauseAdClickListener getOnPauseAdClickListener();

    Bitmap doScreenShot();
}
