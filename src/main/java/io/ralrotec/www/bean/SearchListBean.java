/*
 * Holds a search answer: an int code and a list of film entries, each with seven string fields
 * exposed only through getters. No code in the class assigns a field, so values come from outside
 * it; an unfilled answer reads code 0 and a null list.
 */
package io.ralrotec.www.bean;

import java.util.List;

/**
 * Film search results of /api/Search/SearchAll.
 */
public class SearchListBean {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String MovieId;
        private String MovieName;
        /**
         * Duration and release time stay strings; no unit or date format is parsed here.
         */
        private String MovieDuration;
        private String ReleaseTime;
        private String Language;
        private String Director;
        private String PosterUrl;

        public String getMovieId() {
            return MovieId;
        }

        public String getMovieName() {
            return MovieName;
        }

        public String getMovieDuration() {
            return MovieDuration;
        }

        public String getReleaseTime() {
            return ReleaseTime;
        }

        public String getLanguage() {
            return Language;
        }

        public String getDirector() {
            return Director;
        }

        public String getPosterUrl() {
            return PosterUrl;
        }
    }
}
