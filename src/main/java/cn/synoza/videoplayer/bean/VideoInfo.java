/*
 * Carries one video's playback description as strings. It holds the main video URL and id, the
 * start and end ad URLs with their ids, and a pause ad URL. It also holds runtime values:
 * position, status, volume, speed, buffered range and playable duration. The class is
 * Serializable, so a whole instance can go through Java serialization as one object.
 */
package cn.synoza.videoplayer.bean;

import java.io.Serializable;

public class VideoInfo implements Serializable {

    private String videoUrl;

    private String startAdUrl;

    private String endAdUrl;

    private String pauseAdUrl;

    private String videoId;

    private String startAdVideoId;

    private String endAdVideoId;

    /**
     * Position, status, volume and speed are stored as text rather than numbers. Callers must
     * parse them before doing arithmetic, and nothing here checks their format.
     */
    private String currentPosition;

    private String currentStatus;

    private String volume;

    private String speed;

    private String bufferedTimeRange;

    /**
     * Kept as a string here, while BaseMediaPlayerControlInterface passes playable duration as a
     * long. Moving the value between the two therefore needs a conversion.
     */
    private String playableVideoDuration;

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getStartAdUrl() {
        return startAdUrl;
    }

    public void setStartAdUrl(String startAdUrl) {
        this.startAdUrl = startAdUrl;
    }

    public String getEndAdUrl() {
        return endAdUrl;
    }

    public void setEndAdUrl(String endAdUrl) {
        this.endAdUrl = endAdUrl;
    }

    public String getPauseAdUrl() {
        return pauseAdUrl;
    }

    public void setPauseAdUrl(String pauseAdUrl) {
        this.pauseAdUrl = pauseAdUrl;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getStartAdVideoId() {
        return startAdVideoId;
    }

    public void setStartAdVideoId(String startAdVideoId) {
        this.startAdVideoId = startAdVideoId;
    }

    public String getEndAdVideoId() {
        return endAdVideoId;
    }

    public void setEndAdVideoId(String endAdVideoId) {
        this.endAdVideoId = endAdVideoId;
    }

    public String getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(String currentPosition) {
        this.currentPosition = currentPosition;
    }

    public String getCurrentStatus() {
        return currentStatus;
    }

    public void setCurrentStatus(String currentStatus) {
        this.currentStatus = currentStatus;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getBufferedTimeRange() {
        return bufferedTimeRange;
    }

    public void setBufferedTimeRange(String bufferedTimeRange) {
        this.bufferedTimeRange = bufferedTimeRange;
    }

    public String getPlayableVideoDuration() {
        return playableVideoDuration;
    }

    public void setPlayableVideoDuration(String playableVideoDuration) {
        this.playableVideoDuration = playableVideoDuration;
    }

    /**
     * Lists every field as "name : value" pairs joined by commas. Any unset field prints as the
     * text null, because Java string concatenation renders null references that way.
     */
    @Override
    public String toString() {
        return "videoUrl : " + videoUrl + ", startAdUrl : " + startAdUrl + ", endAdUrl : "
                + endAdUrl + ", pauseAdUrl : " + pauseAdUrl + ", videoId : " + videoId
                + ", startAdVideoId : " + startAdVideoId + ", endAdVideoId : " + endAdVideoId
                + ", currentPosition : " + currentPosition + ", currentStatus : " + currentStatus
                + ", volume : " + volume + ", speed : " + speed + ", bufferedTimeRange : "
                + bufferedTimeRange + ", playableVideoDuration : " + playableVideoDuration;
    }
}
