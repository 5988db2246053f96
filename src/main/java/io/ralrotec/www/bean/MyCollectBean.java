/*
 * Read-only beans for the collection answer: data holds the list of collected films, each
 * described only by strings, with both a poster URL and a thumbnail URL. There is no total, so the
 * list alone tells how many films came back.
 */
package io.ralrotec.www.bean;

import java.util.List;

/**
 * Collected films of /api/Collect/GetCollection.
 */
public class MyCollectBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Null if the answer carried no list.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private String MovieId;
            private String MovieName;
            private String MovieTitle;
            private String Language;
            /**
             * Kept as the answer's string; it is not parsed into a date.
             */
            private String CreateTime;
            private String PosterUrl;
            private String ThumbnailUrl;

            public String getMovieId() {
                return MovieId;
            }

            public String getMovieName() {
                return MovieName;
            }

            public String getMovieTitle() {
                return MovieTitle;
            }

            public String getLanguage() {
                return Language;
            }

            public String getCreateTime() {
                return CreateTime;
            }

            public String getPosterUrl() {
                return PosterUrl;
            }

            public String getThumbnailUrl() {
                return ThumbnailUrl;
            }
        }
    }
}
