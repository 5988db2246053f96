/*
 * Holds a list response for a home screen: an int code, an info string and a list of DataBean
 * sections. Each section has a recommendation id and name, layout and package type strings, and a
 * list of ListBean entries. ListBean implements MultiItemEntity, so a multi-type list adapter can
 * ask each entry for its view type through getItemType. Unlike the goods and member card beans,
 * none of these classes implements Serializable.
 */
package io.ralrotec.www.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class HomeFragmentBean {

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

        private String RecomId;
        private String RecomName;
        /**
         * LayoutType and PackageType are kept as raw strings. Nothing in this class turns them
         * into LEFT or RIGHT; an entry only gets one of those values through setItemType.
         */
        private String LayoutType;
        private String PackageType;
        private List<ListBean> List;

        public String getRecomId() {
            return RecomId;
        }

        public void setRecomId(String RecomId) {
            this.RecomId = RecomId;
        }

        public String getRecomName() {
            return RecomName;
        }

        public void setRecomName(String RecomName) {
            this.RecomName = RecomName;
        }

        public String getLayoutType() {
            return LayoutType;
        }

        public void setLayoutType(String LayoutType) {
            this.LayoutType = LayoutType;
        }

        public String getPackageType() {
            return PackageType;
        }

        public void setPackageType(String PackageType) {
            this.PackageType = PackageType;
        }

        public List<ListBean> getList() {
            return List;
        }

        public void setList(List<ListBean> List) {
            this.List = List;
        }

        /**
         * Has the same movie fields as MultiItem but is a separate type, with the extra itemType
         * that the adapter interface needs.
         */
        public static class ListBean implements MultiItemEntity {
            /**
             * View type values handed back by getItemType. The class defines only 1 and 3, so any
             * other stored number, 0 included, matches neither constant.
             */
            public static final int LEFT = 1;
            public static final int RIGHT = 3;

            private String MovieId;
            private String MovieName;
            private String MovieTitle;
            private String PosterUrl;
            private String ThumbnailUrl;
            /**
             * Kept as text with no parsing or format check.
             */
            private String CreateDate;
            private String SourceType;
            private String ThirdUrl;
            /**
             * Defaults to 0 until setItemType runs. Since 0 equals neither LEFT nor RIGHT, an
             * entry added to a list without a set type reports 0.
             */
            private int itemType;

            public void setItemType(int itemType) {
                this.itemType = itemType;
            }
            /**
             * Required by MultiItemEntity. It returns whatever setItemType stored, with no check
             * that the value is LEFT or RIGHT.
             */
            @Override
            public int getItemType() {
                return itemType;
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

            public String getCreateDate() {
                return CreateDate;
            }

            public void setCreateDate(String CreateDate) {
                this.CreateDate = CreateDate;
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
        }
    }
}
