package cn.synoza.videoplayer.listener;

/**
 * Called after the player has entered full screen.
 */
public interface OnEnterFullScreenListener {

    void enterFullScreen();
}
