package cn.synoza.videoplayer.listener;

/**
 * Called when playback is stopped, also when the playable (preview) duration is reached.
 */
public interface OnStopListener {

    void stop();
}
