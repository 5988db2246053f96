package cn.synoza.videoplayer.listener;

/**
 * Fired on every state change. Play states: -1 error, 0 idle, 1 preparing, 2 prepared, 3 playing,
 * 4 paused, 5 completed, 6 buffering, 7 buffered, 8 cast to a DLNA device. Player states: 10
 * normal, 11 full screen.
 */
public interface OnVideoViewStateChangeListener {

    void onPlayerStateChanged(int playerState);

    void onPlayStateChanged(int playState);
}
