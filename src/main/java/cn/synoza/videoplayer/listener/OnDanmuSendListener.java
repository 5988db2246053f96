package cn.synoza.videoplayer.listener;

/**
 * Called after a danmaku typed by the user has been shown; the float is the font size.
 */
public interface OnDanmuSendListener {

    void send(int type, String text, float fontSize, int color);
}
