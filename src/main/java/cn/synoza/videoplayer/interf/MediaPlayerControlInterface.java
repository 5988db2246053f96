package cn.synoza.videoplayer.interf;

import cn.synoza.videoplayer.controller.BaseMediaPlayerControlInterface;

/**
 * The player contract plus the playlist steps (next item, end of an ad) and the volume the
 * controllers' gesture sets.
 */
public interface MediaPlayerControlInterface extends BaseMediaPlayerControlInterface {

    void skipToNext();

    void stopStartAd();

    void stopEndAd();

    /**
     * @param volume 0 to 1
     */
    void setVolume(float volume);
}
