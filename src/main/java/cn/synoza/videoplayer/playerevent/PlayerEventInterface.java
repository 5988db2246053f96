/*
 * Every method except load() returns PlayerEventInterface, so sources, ad and watermark options,
 * the preview limit and the twelve listener setters can be chained in one expression. Nothing in
 * the interface fixes the order of the setters or says what happens when one is called twice.
 */
package cn.synoza.videoplayer.playerevent;

import java.util.List;

import cn.synoza.videoplayer.bean.VideoModel;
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

/**
 * Fluent set-up of a player: sources, ads, watermark, preview limit and event listeners, ended by
 * load(), which prepares the first source without playing it.
 */
public interface PlayerEventInterface {

    /**
     * Takes a whole list of VideoModel rather than a single URL. The interface sets no rule for a
     * null or empty list.
     */
    PlayerEventInterface fromSource(List<VideoModel> videos);

    PlayerEventInterface videoId(String videoId);

    /**
     * Sets only the pause ad URL. pauseAd takes the same URL plus an OnPauseAdClickListener.
     */
    PlayerEventInterface pauseAdUrl(String pauseAdUrl);

    PlayerEventInterface pauseAd(String pauseAdUrl, OnPauseAdClickListener listener);

    PlayerEventInterface thumbUrl(String thumbUrl);

    /**
     * @param position one of PlayerConstants.WatermarkTextPosition
     */
    PlayerEventInterface watermark(String text, String position);

    /**
     * @param seconds playback stops at this position; 0 means no limit
     */
    PlayerEventInterface playableVideoDuration(int seconds);

    /**
     * Each listener setter takes one listener object. The interface does not say whether a later
     * call replaces an earlier listener or adds to it.
     */
    PlayerEventInterface onDanmuSend(OnDanmuSendListener listener);

    PlayerEventInterface onPlay(OnPlayListener listener);

    PlayerEventInterface onPause(OnPauseListener listener);

    PlayerEventInterface onLoadStart(OnLoadStartListener listener);

    PlayerEventInterface onStop(OnStopListener listener);

    PlayerEventInterface onError(OnErrorListener listener);

    PlayerEventInterface onEnterFullScreen(OnEnterFullScreenListener listener);

    PlayerEventInterface onExitFullScreen(OnExitFullScreenListener listener);

    PlayerEventInterface onMute(OnMuteListener listener);

    PlayerEventInterface onResumeVolume(OnResumeVolumeListener listener);

    PlayerEventInterface onSetVolume(OnSetVolumeListener listener);

    PlayerEventInterface onSeekTo(OnSeekToListener listener);

    /**
     * The only method that returns void, so it has to be the last call in a chain.
     */
    void load();
}
