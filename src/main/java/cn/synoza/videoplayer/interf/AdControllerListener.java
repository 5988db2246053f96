package cn.synoza.videoplayer.interf;

/**
 * Taps on an ad item's controller: the ad itself or its "details" label, and the skip countdown.
 */
public interface AdControllerListener {

    void onAdClick();

    void onAdSkipClick();
}
