package cn.synoza.videoplayer.listener;

/**
 * Called when the volume is changed (volume gesture).
 */
public interface OnSetVolumeListener {

    void setVolume();
}
