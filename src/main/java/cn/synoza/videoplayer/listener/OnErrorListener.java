package cn.synoza.videoplayer.listener;

/**
 * Called when the player enters the error state.
 */
public interface OnErrorListener {

    void error();
}
