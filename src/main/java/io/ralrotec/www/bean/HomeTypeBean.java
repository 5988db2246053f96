/*
 * Holds a code, info text and a list of name/value pairs in public fields set through
 * constructors. Neither class has a no-argument constructor.
 */
package io.ralrotec.www.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 获得分类
 */

public class HomeTypeBean implements Serializable {
    /**
     * Public and non-final, so callers may replace these after construction.
     */
    public int code;
    public String info;
    public List<DataBean> data;

    public HomeTypeBean(int code, String info, List<DataBean> data) {
        this.code = code;
        this.info = info;
        this.data = data;
    }

    public static class DataBean implements Serializable {
        public String F_ItemName;
        public String F_ItemValue;

        public DataBean(String F_ItemName, String F_ItemValue) {
            this.F_ItemName = F_ItemName;
            this.F_ItemValue = F_ItemValue;
        }
    }
}
