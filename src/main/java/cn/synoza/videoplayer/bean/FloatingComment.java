/*
 * Holds the text of one floating comment through a plain getter and setter.
 */
package cn.synoza.videoplayer.bean;

/**
 * A floating comment's text.
 */
public class FloatingComment {

    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
