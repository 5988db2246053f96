/*
 * Plain bean for danmaku data: one scroll speed applied to the whole set and the list of
 * DanmakuDetail entries, each read and written through accessors.
 */
package cn.synoza.videoplayer.bean;

import java.util.List;

public class DanmakuModel {

    private float scrollSpeed;

    private List<DanmakuDetail> danmakuDetails;

    public float getScrollSpeed() {
        return scrollSpeed;
    }

    public void setScrollSpeed(float scrollSpeed) {
        this.scrollSpeed = scrollSpeed;
    }

    public List<DanmakuDetail> getDanmakuDetails() {
        return danmakuDetails;
    }

    public void setDanmakuDetails(List<DanmakuDetail> danmakuDetails) {
        this.danmakuDetails = danmakuDetails;
    }
}
