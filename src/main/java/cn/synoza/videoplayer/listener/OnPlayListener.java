package cn.synoza.videoplayer.listener;

/**
 * Called when playback is started from the idle state, by start() or retry().
 */
public interface OnPlayListener {

    void play();
}
