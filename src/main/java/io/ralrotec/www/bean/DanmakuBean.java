package io.ralrotec.www.bean;

import java.util.List;

/**
 * Danmakus of /api/membercard/barragelist. SendTime is in seconds from the start.
 */
public class DanmakuBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private float SendTime;
        private String Description;

        public float getSendTime() {
            return SendTime;
        }

        public String getDescription() {
            return Description;
        }
    }
}
