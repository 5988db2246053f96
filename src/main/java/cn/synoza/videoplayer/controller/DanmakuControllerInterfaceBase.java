/*
 * Declares the same four danmaku methods, built on BaseMediaPlayerControlInterface instead.
 */
package cn.synoza.videoplayer.controller;

public interface DanmakuControllerInterfaceBase extends BaseMediaPlayerControlInterface {

    void showOrHideDanmaku(boolean isShow);

    void releaseDanmaku();

    boolean isDanmakuEnable();

    void sendDanmu(int type, String text, float textSize, int textColor, boolean isNetDanmu);
}
