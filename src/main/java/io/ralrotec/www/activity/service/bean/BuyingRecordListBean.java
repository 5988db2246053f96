/*
 * Read-only beans for the purchase record: data holds the total and a list whose entries each
 * describe one purchased film, using strings only. There are no setters or constructors, so values
 * come only from whatever fills the private fields; a key missing from the answer leaves its field
 * null, or zero for total.
 */
package io.ralrotec.www.activity.service.bean;

import java.util.List;

/**
 * Purchased films of /api/Order/GetOrderList (the older purchase-record screen).
 */
public class BuyingRecordListBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int total;
        /**
         * Null if the answer carried no list.
         */
        private List<ListBean> list;

        public int getTotal() {
            return total;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private String MovieId;
            private String MovieName;
            private String ThumbnailUrl;
            private String Director;
            private String Performer;
            /**
             * Kept as the answer's string; no date parsing is done here.
             */
            private String ReleaseTime;

            public String getMovieId() {
                return MovieId;
            }

            public String getMovieName() {
                return MovieName;
            }

            public String getThumbnailUrl() {
                return ThumbnailUrl;
            }

            public String getDirector() {
                return Director;
            }

            public String getPerformer() {
                return Performer;
            }

            public String getReleaseTime() {
                return ReleaseTime;
            }
        }
    }
}
