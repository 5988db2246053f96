package cn.synoza.videoplayer.listener;

/**
 * Called when the sound is unmuted.
 */
public interface OnResumeVolumeListener {

    void resumeVolume();
}
