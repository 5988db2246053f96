package cn.synoza.videoplayer.bean;

/**
 * One danmaku: type (1 scrolling, 4 bottom, 5 top), time in seconds from the start, text, colour
 * and font size (0 or below means the default size).
 */
public class DanmakuDetail {

    private int type;
    private float relativeTime;
    private String text;
    private int color;
    private int fontSize;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public float getRelativeTime() {
        return relativeTime;
    }

    public void setRelativeTime(float relativeTime) {
        this.relativeTime = relativeTime;
    }

    public void setRelativeTime(double relativeTime) {
        this.relativeTime = (float) relativeTime;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }
}
