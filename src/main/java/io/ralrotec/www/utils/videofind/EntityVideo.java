package io.ralrotec.www.utils.videofind;

/**
 * A video file found on the device: its path, length in milliseconds and thumbnail path.
 */
public class EntityVideo {

    private String path;
    private int duration;
    private String thumbPath;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }
}
