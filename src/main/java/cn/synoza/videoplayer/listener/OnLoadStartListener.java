package cn.synoza.videoplayer.listener;

/**
 * Called when a source starts loading.
 */
public interface OnLoadStartListener {

    void loadStart();
}
