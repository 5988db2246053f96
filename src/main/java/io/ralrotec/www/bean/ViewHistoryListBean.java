/*
 * Holds a response made of a code, an info text and a list of viewing-history entries, each
 * recording a member, a movie, image addresses, progress and a time. Values pass through the
 * setters and getters unchanged. The list is kept by reference, so the caller that sets it and any
 * caller that gets it share the same instance.
 */
package io.ralrotec.www.bean;

import java.util.List;

/**
 * Unlike the user info types, this class does not implement Serializable, so Java object
 * serialization of it throws NotSerializableException.
 */
public class ViewHistoryListBean {

    private int code;
    private String info;
    /**
     * Null until set; an empty list and a missing list are different states, and callers iterating
     * getData must check for null first.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Stores the given reference without copying, so later changes to the caller's list are
     * visible through getData.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String Id;
        private String MemberId;
        private String MovieId;
        private String MovieName;
        private String AssetId;
        /**
         * MovieTitle and MovieDuration are Object, while the other text fields are String, so
         * readers must check their runtime type before casting.
         */
        private Object MovieTitle;
        private String PosterUrl;
        private String ThumbnailUrl;
        private Object MovieDuration;
        /**
         * Progress is kept as text; a caller that needs a number must parse it itself.
         */
        private String ViewProgress;
        private String ViewTime;

        public String getId() {
            return Id;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        public String getMemberId() {
            return MemberId;
        }

        public void setMemberId(String MemberId) {
            this.MemberId = MemberId;
        }

        public String getMovieId() {
            return MovieId;
        }

        public void setMovieId(String MovieId) {
            this.MovieId = MovieId;
        }

        public String getMovieName() {
            return MovieName;
        }

        public void setMovieName(String MovieName) {
            this.MovieName = MovieName;
        }

        public String getAssetId() {
            return AssetId;
        }

        public void setAssetId(String AssetId) {
            this.AssetId = AssetId;
        }

        public Object getMovieTitle() {
            return MovieTitle;
        }

        public void setMovieTitle(Object MovieTitle) {
            this.MovieTitle = MovieTitle;
        }

        public String getPosterUrl() {
            return PosterUrl;
        }

        public void setPosterUrl(String PosterUrl) {
            this.PosterUrl = PosterUrl;
        }

        public String getThumbnailUrl() {
            return ThumbnailUrl;
        }

        public void setThumbnailUrl(String ThumbnailUrl) {
            this.ThumbnailUrl = ThumbnailUrl;
        }

        public Object getMovieDuration() {
            return MovieDuration;
        }

        public void setMovieDuration(Object MovieDuration) {
            this.MovieDuration = MovieDuration;
        }

        public String getViewProgress() {
            return ViewProgress;
        }

        public void setViewProgress(String ViewProgress) {
            this.ViewProgress = ViewProgress;
        }

        public String getViewTime() {
            return ViewTime;
        }

        /**
         * The parameter is lower camel case, so the assignment reaches the field without this,
         * unlike the other setters.
         */
        public void setViewTime(String viewTime) {
            ViewTime = viewTime;
        }
    }
}
