/*
 * Holds a single-object response: an int code, an info string and one DataBean (not a list). The
 * DataBean carries a member head image, a nickname and a tmpList of TmpListBean entries. Each
 * TmpListBean has the same media fields as MyVideoBean.DataBean, minus isChecked and
 * memberHeadImg, plus its own MediaInfoBean list. These types share no supertype with
 * MyVideoBean's, so an object of one cannot be passed where the other is expected. Every method
 * only reads or writes one field.
 */
package io.ralrotec.www.bean;

import java.util.List;

public class MyVideoBeanCopy {

    private int code;
    private String info;
    /**
     * A single DataBean rather than a List as in MyVideoBean, so getData returns one object or
     * null. Code written for the list form does not compile against it.
     */
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Kept once here for the whole response, while in MyVideoBean each entry carries its own
         * memberHeadImg.
         */
        private String memberHeadImg;
        private String nickname;
        /**
         * Null until setTmpList is called. getTmpList returns the stored reference itself, so
         * edits to the returned list change this object's contents.
         */
        private List<TmpListBean> tmpList;

        public String getMemberHeadImg() {
            return memberHeadImg;
        }

        public void setMemberHeadImg(String memberHeadImg) {
            this.memberHeadImg = memberHeadImg;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public List<TmpListBean> getTmpList() {
            return tmpList;
        }

        public void setTmpList(List<TmpListBean> tmpList) {
            this.tmpList = tmpList;
        }

        /**
         * Has no isChecked field, so per-entry checked state cannot be kept on these objects.
         */
        public static class TmpListBean {

            private String WeMediaId;
            private String MediaTitle;
            /**
             * Stored as a double: 0.1 + 0.2 yields 0.30000000000000004, so totals of several
             * prices need rounding before display.
             */
            private double MediaPrice;
            private String MediaRemark;
            private String MediaTimeLength;
            private String MediaUploadedMemberId;
            private String MediaUploadedMemberName;
            private String MediaUploadedTime;
            /**
             * A primitive int, 0 when never set; no constants name its values here.
             */
            private int AuditState;
            /**
             * A lower-case coverUrl next to capitalized fields, so code that maps by exact field
             * name sees coverUrl, not CoverUrl.
             */
            private String coverUrl;
            /**
             * Null until setMediaInfo runs, and the getter returns it unchanged, so a loop over
             * the result needs a null check first.
             */
            private List<MediaInfoBean> MediaInfo;

            public int getAuditState() {
                return AuditState;
            }

            public void setAuditState(int AuditState) {
                this.AuditState = AuditState;
            }

            public String getWeMediaId() {
                return WeMediaId;
            }

            public void setWeMediaId(String WeMediaId) {
                this.WeMediaId = WeMediaId;
            }

            public String getMediaTitle() {
                return MediaTitle;
            }

            public void setMediaTitle(String MediaTitle) {
                this.MediaTitle = MediaTitle;
            }

            public double getMediaPrice() {
                return MediaPrice;
            }

            public void setMediaPrice(double MediaPrice) {
                this.MediaPrice = MediaPrice;
            }

            public String getMediaRemark() {
                return MediaRemark;
            }

            public void setMediaRemark(String MediaRemark) {
                this.MediaRemark = MediaRemark;
            }

            public String getMediaTimeLength() {
                return MediaTimeLength;
            }

            public void setMediaTimeLength(String MediaTimeLength) {
                this.MediaTimeLength = MediaTimeLength;
            }

            public String getCoverUrl() {
                return coverUrl;
            }

            public void setCoverUrl(String coverUrl) {
                this.coverUrl = coverUrl;
            }

            public String getMediaUploadedMemberId() {
                return MediaUploadedMemberId;
            }

            public void setMediaUploadedMemberId(String MediaUploadedMemberId) {
                this.MediaUploadedMemberId = MediaUploadedMemberId;
            }

            public String getMediaUploadedMemberName() {
                return MediaUploadedMemberName;
            }

            public void setMediaUploadedMemberName(String MediaUploadedMemberName) {
                this.MediaUploadedMemberName = MediaUploadedMemberName;
            }

            public String getMediaUploadedTime() {
                return MediaUploadedTime;
            }

            public void setMediaUploadedTime(String MediaUploadedTime) {
                this.MediaUploadedTime = MediaUploadedTime;
            }

            public List<MediaInfoBean> getMediaInfo() {
                return MediaInfo;
            }

            public void setMediaInfo(List<MediaInfoBean> MediaInfo) {
                this.MediaInfo = MediaInfo;
            }

            /**
             * Nested inside TmpListBean, so its full name is
             * MyVideoBeanCopy.DataBean.TmpListBean.MediaInfoBean. Its accessors come in a
             * different order from MyVideoBean's MediaInfoBean, but the fields are the same.
             */
            public static class MediaInfoBean {

                private String FileId;
                private String VisitUrl;
                private String VideoName;
                /**
                 * An int that defaults to 0 when unset.
                 */
                private int ImageWidth;
                private String Format;
                /**
                 * Stored as a String, so values such as "true" and "1" are just different texts;
                 * nothing here converts them.
                 */
                private String IsOrgin;

                public String getIsOrgin() {
                    return IsOrgin;
                }

                public void setIsOrgin(String IsOrgin) {
                    this.IsOrgin = IsOrgin;
                }

                public String getVideoName() {
                    return VideoName;
                }

                public void setVideoName(String VideoName) {
                    this.VideoName = VideoName;
                }

                public int getImageWidth() {
                    return ImageWidth;
                }

                public void setImageWidth(int ImageWidth) {
                    this.ImageWidth = ImageWidth;
                }

                public String getFormat() {
                    return Format;
                }

                public void setFormat(String Format) {
                    this.Format = Format;
                }

                public String getFileId() {
                    return FileId;
                }

                public void setFileId(String FileId) {
                    this.FileId = FileId;
                }


                public String getVisitUrl() {
                    return VisitUrl;
                }

                public void setVisitUrl(String VisitUrl) {
                    this.VisitUrl = VisitUrl;
                }
            }
        }
    }
}
