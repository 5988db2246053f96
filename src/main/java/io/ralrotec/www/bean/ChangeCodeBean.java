/*
 * Read-only beans for the viewing-code answer, where the entry list sits under an outer data
 * object. The outer class is therefore DataBeanX and the entry class DataBean, and each entry is a
 * code with its end date, both strings.
 */
package io.ralrotec.www.bean;

import java.util.List;

/**
 * Viewing codes of /api/discount/GetMyViewCode: {data:{total, data:[{ViewingCode, EndDate}]}}.
 */
public class ChangeCodeBean {

    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {

        private int total;
        private List<DataBean> data;

        public int getTotal() {
            return total;
        }

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {

            private String ViewingCode;
            /**
             * Kept as the answer's string; no date parsing is done here.
             */
            private String EndDate;

            public String getViewingCode() {
                return ViewingCode;
            }

            public String getEndDate() {
                return EndDate;
            }
        }
    }
}
