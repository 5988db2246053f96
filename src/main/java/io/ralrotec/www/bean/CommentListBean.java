/*
 * Holds a response of an int code, an info string and a data object that carries a total count and
 * a list of entries. Each entry pairs a ModelBean, the record itself, with an untyped reply list.
 * Reading goes getData, then getList, then getModel on each entry, and any level can be null if it
 * was never set. Counts and flags are ints, so totalCount, ReplyNum and LikeNum are stored as
 * given and are not recomputed from the lists they sit beside.
 */
package io.ralrotec.www.bean;

import java.util.List;

public class CommentListBean {

    private int code;
    private DataBean data;
    private String info;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public static class DataBean {

        /**
         * Nothing ties totalCount to list.size(): a response could carry a totalCount of 57 with a
         * list of 10 entries, and both values are kept as set.
         */
        private int totalCount;
        private List<ListBean> list;

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            private ModelBean Model;
            /**
             * Because this is typed List<?>, elements can only be read as Object and nothing but
             * null can be added through this reference, so callers cast each element to the type
             * it really holds.
             */
            private List<?> ReplyList;

            public ModelBean getModel() {
                return Model;
            }

            public void setModel(ModelBean Model) {
                this.Model = Model;
            }

            public List<?> getReplyList() {
                return ReplyList;
            }

            public void setReplyList(List<?> ReplyList) {
                this.ReplyList = ReplyList;
            }

            public static class ModelBean {

                private String AssetId;
                /**
                 * ComStatus is an int that reads 0 when unset, and the meaning of each value is
                 * not defined in this class.
                 */
                private int ComStatus;
                private String Contents;
                /**
                 * CreateTime is a String, so sorting comments by time needs parsing, or a
                 * fixed-width, largest-unit-first format for text order to match time order.
                 */
                private String CreateTime;
                private String FormUserId;
                private String FormUserImg;
                private String FormUserName;
                private String Id;
                /**
                 * IsHot, IsReply and IsTop are ints rather than booleans, so callers test them
                 * against numbers, and their getters use the get prefix, as in getIsHot, not is.
                 */
                private int IsHot;
                private int IsReply;
                private int IsTop;
                /**
                 * LikeNum is a plain int with no bounds: setLikeNum accepts negative values, and
                 * nothing in this class increments it.
                 */
                private int LikeNum;
                private String MovieId;
                private String Remark;
                /**
                 * ReplyNum is stored separately from the ReplyList of the same ListBean entry, so
                 * the two can disagree, for example ReplyNum 3 beside an empty ReplyList; neither
                 * is derived from the other.
                 */
                private int ReplyNum;

                public String getAssetId() {
                    return AssetId;
                }

                public void setAssetId(String AssetId) {
                    this.AssetId = AssetId;
                }

                public int getComStatus() {
                    return ComStatus;
                }

                public void setComStatus(int ComStatus) {
                    this.ComStatus = ComStatus;
                }

                public String getContents() {
                    return Contents;
                }

                public void setContents(String Contents) {
                    this.Contents = Contents;
                }

                public String getCreateTime() {
                    return CreateTime;
                }

                public void setCreateTime(String CreateTime) {
                    this.CreateTime = CreateTime;
                }

                public String getFormUserId() {
                    return FormUserId;
                }

                public void setFormUserId(String FormUserId) {
                    this.FormUserId = FormUserId;
                }

                public String getFormUserImg() {
                    return FormUserImg;
                }

                public void setFormUserImg(String FormUserImg) {
                    this.FormUserImg = FormUserImg;
                }

                public String getFormUserName() {
                    return FormUserName;
                }

                public void setFormUserName(String FormUserName) {
                    this.FormUserName = FormUserName;
                }

                public String getId() {
                    return Id;
                }

                public void setId(String Id) {
                    this.Id = Id;
                }

                public int getIsHot() {
                    return IsHot;
                }

                public void setIsHot(int IsHot) {
                    this.IsHot = IsHot;
                }

                public int getIsReply() {
                    return IsReply;
                }

                public void setIsReply(int IsReply) {
                    this.IsReply = IsReply;
                }

                public int getIsTop() {
                    return IsTop;
                }

                public void setIsTop(int IsTop) {
                    this.IsTop = IsTop;
                }

                public int getLikeNum() {
                    return LikeNum;
                }

                public void setLikeNum(int LikeNum) {
                    this.LikeNum = LikeNum;
                }

                public String getMovieId() {
                    return MovieId;
                }

                public void setMovieId(String MovieId) {
                    this.MovieId = MovieId;
                }

                public String getRemark() {
                    return Remark;
                }

                public void setRemark(String Remark) {
                    this.Remark = Remark;
                }

                public int getReplyNum() {
                    return ReplyNum;
                }

                public void setReplyNum(int ReplyNum) {
                    this.ReplyNum = ReplyNum;
                }
            }
        }
    }
}
