package cn.synoza.videoplayer.listener;

/**
 * Called when the pause ad image is tapped.
 */
public interface OnPauseAdClickListener {

    void click();
}
