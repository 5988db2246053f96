package cn.synoza.videoplayer.listener;

/**
 * Called on a seek, with the target position in milliseconds.
 */
public interface OnSeekToListener {

    void seekTo(long seekPosition);
}
