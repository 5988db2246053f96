package cn.synoza.videoplayer.bean;

import cn.synoza.videoplayer.interf.AdControllerListener;

/**
 * One playlist item: its URL, title and type (PlayerConstants.VideoType: VOD, LIVE, START_AD,
 * END_AD), and for ads the listener of the ad controller.
 */
public class VideoModel {

    private String url;
    private String title;
    private String videoType;
    private AdControllerListener adControllerListener;

    public VideoModel(String url, String title, String videoType) {
        this(url, title, videoType, null);
    }

    public VideoModel(String url, String title, String videoType, AdControllerListener adControllerListener) {
        this.url = url;
        this.title = title;
        this.videoType = videoType;
        this.adControllerListener = adControllerListener;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoType() {
        return videoType;
    }

    public AdControllerListener getAdControllerListener() {
        return adControllerListener;
    }
}
