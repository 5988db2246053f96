/*
 * Holds a film list result: a code, an info string and a list of DataBean entries, each giving one
 * film's id, names, image URLs, source type, third URL and creation date as strings. Unlike the
 * other beans in this package, neither class implements Serializable, so writing an instance with
 * ObjectOutputStream throws NotSerializableException.
 */
package io.ralrotec.www.bean;

import java.util.List;

public class FilmListBean {

    private int code;
    private String info;
    /**
     * Null until set. getData returns this exact list, not a copy, so changes made through it
     * alter the bean.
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

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * All eight fields are Strings that default to null; CreateDate is kept as text and never
         * parsed here.
         */
        private String MovieId;
        private String MovieName;
        private String MovieTitle;
        private String PosterUrl;
        private String ThumbnailUrl;
        private String SourceType;
        private String ThirdUrl;
        private String CreateDate;

        public String getMovieId() {
            return MovieId;
        }

        /**
         * The parameter names equal the field names, so this. is required in every setter here.
         * Dropping it would assign the parameter to itself and leave the field null.
         */
        public void setMovieId(String MovieId) {
            this.MovieId = MovieId;
        }

        public String getMovieName() {
            return MovieName;
        }

        public void setMovieName(String MovieName) {
            this.MovieName = MovieName;
        }

        public String getMovieTitle() {
            return MovieTitle;
        }

        public void setMovieTitle(String MovieTitle) {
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

        public String getSourceType() {
            return SourceType;
        }

        public void setSourceType(String SourceType) {
            this.SourceType = SourceType;
        }

        public String getThirdUrl() {
            return ThirdUrl;
        }

        public void setThirdUrl(String ThirdUrl) {
            this.ThirdUrl = ThirdUrl;
        }

        public String getCreateDate() {
            return CreateDate;
        }

        public void setCreateDate(String CreateDate) {
            this.CreateDate = CreateDate;
        }
    }
}
