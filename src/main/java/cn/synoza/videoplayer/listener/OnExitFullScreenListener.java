package cn.synoza.videoplayer.listener;

/**
 * Called after the player has left full screen.
 */
public interface OnExitFullScreenListener {

    void exitFullScreen();
}
