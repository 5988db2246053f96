/*
 * Holds a response whose data is a list of package groups, each with a type name, a type value and
 * its own list of film entries. Callers walk getData, then each group's getList, to reach the
 * entries, and all values pass through the accessors unchanged. Lists are stored and returned by
 * reference, and any list left unset is null rather than empty.
 */
package io.ralrotec.www.bean;

import java.util.List;

/**
 * Not Serializable, so passing it through Java object serialization throws
 * NotSerializableException.
 */
public class VipFilmListBean {

    private int code;
    private String info;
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
         * Name and value of a group are both Strings; nothing here ties one to the other.
         */
        private String PackageTypeName;
        private String PackageTypeValue;
        /**
         * The field is named List while its type is java.util.List; Java tells them apart by
         * context, so this.List is the field and List<ListBean> is the type.
         */
        private List<ListBean> List;

        public String getPackageTypeName() {
            return PackageTypeName;
        }

        public void setPackageTypeName(String PackageTypeName) {
            this.PackageTypeName = PackageTypeName;
        }

        public String getPackageTypeValue() {
            return PackageTypeValue;
        }

        public void setPackageTypeValue(String PackageTypeValue) {
            this.PackageTypeValue = PackageTypeValue;
        }

        public List<ListBean> getList() {
            return List;
        }

        /**
         * The parameter shares the field's name, which is why the assignment needs this.List to
         * reach the field.
         */
        public void setList(List<ListBean> List) {
            this.List = List;
        }

        /**
         * Each film entry is all Strings, including the address fields and CreateDate, so any date
         * comparison requires parsing by the caller.
         */
        public static class ListBean {

            private String MovieId;
            private String MovieName;
            private String MovieTitle;
            private String PosterUrl;
            private String ThumbnailUrl;
            private String CarouselUrl;
            private String ThirdUrl;
            private String SourceType;
            private String CreateDate;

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

            public String getCarouselUrl() {
                return CarouselUrl;
            }

            public void setCarouselUrl(String CarouselUrl) {
                this.CarouselUrl = CarouselUrl;
            }

            public String getThirdUrl() {
                return ThirdUrl;
            }

            public void setThirdUrl(String ThirdUrl) {
                this.ThirdUrl = ThirdUrl;
            }

            public String getSourceType() {
                return SourceType;
            }

            public void setSourceType(String SourceType) {
                this.SourceType = SourceType;
            }

            public String getCreateDate() {
                return CreateDate;
            }

            public void setCreateDate(String CreateDate) {
                this.CreateDate = CreateDate;
            }
        }
    }
}
