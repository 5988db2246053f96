package cn.synoza.videoplayer.listener;

/**
 * Called when playing video is paused.
 */
public interface OnPauseListener {

    void pause();
}
