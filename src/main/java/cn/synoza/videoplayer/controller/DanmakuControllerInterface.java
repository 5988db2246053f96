/*
 * Adds danmaku controls to MediaPlayerControlInterface: show or hide, release, enabled query, and
 * sending styled text.
 */
package cn.synoza.videoplayer.controller;

import cn.synoza.videoplayer.interf.MediaPlayerControlInterface;

public interface DanmakuControllerInterface extends MediaPlayerControlInterface {

    void showOrHideDanmaku(boolean isShow);

    void releaseDanmaku();

    boolean isDanmakuEnable();

    void sendDanmu(int type, String text, float textSize, int textColor, boolean isNetDanmu);
}
