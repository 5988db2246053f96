package cn.synoza.videoplayer.listener;

/**
 * Called when the sound is muted.
 */
public interface OnMuteListener {

    void mute();
}
