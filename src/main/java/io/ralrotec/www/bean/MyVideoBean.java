/*
 * Holds a list of uploaded media: an int code, an info string and a list of DataBean entries. Each
 * entry has an id, title, price, remark, duration, uploader, upload time, audit state, cover URL,
 * head image and a list of MediaInfoBean file records. DataBean also keeps an isChecked boolean
 * with its own getter and setter, set per entry. No class here implements Serializable, and every
 * method reads or writes exactly one field.
 */
package io.ralrotec.www.bean;

import java.util.List;

public class MyVideoBean {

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

        private String WeMediaId;
        private String MediaTitle;
        /**
         * A double, so sums such as 0.1 + 0.2 give 0.30000000000000004 instead of 0.3.
         */
        private double MediaPrice;
        private String MediaRemark;
        /**
         * Duration is kept as a String, so no unit or format is enforced here.
         */
        private String MediaTimeLength;
        private String MediaUploadedMemberId;
        private String MediaUploadedMemberName;
        private String MediaUploadedTime;
        /**
         * An int with no constants or checks in this class; unset entries read as 0.
         */
        private int AuditState;
        /**
         * Defaults to false for every new entry. It is read through getIsChecked and written
         * through setIsChecked, not through isChecked-style accessors.
         */
        private boolean isChecked;
        private String coverUrl;
        private String memberHeadImg;

        public String getMemberHeadImg() {
            return memberHeadImg;
        }

        public void setMemberHeadImg(String memberHeadImg) {
            this.memberHeadImg = memberHeadImg;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public String getMediaTimeLength() {
            return MediaTimeLength;
        }

        /**
         * The parameter name differs from the field in case, so the bare MediaTimeLength on the
         * left side refers to the field and no this prefix is needed.
         */
        public void setMediaTimeLength(String mediaTimeLength) {
            MediaTimeLength = mediaTimeLength;
        }



        public boolean getIsChecked() {
            return isChecked;
        }

        /**
         * Same pattern as setMediaTimeLength: checked and isChecked are different names, so the
         * assignment reaches the field.
         */
        public void setIsChecked(boolean checked) {
            isChecked = checked;
        }

        /**
         * Declared among the methods, but it is an ordinary instance field of DataBean like the
         * others. It stays null until setMediaInfo is called.
         */
        private List<MediaInfoBean> MediaInfo;

        public int getAuditState() {
            return AuditState;
        }

        public void setAuditState(int AuditState) {
            this.AuditState = AuditState;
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

        public String getMediaTitle() {
            return MediaTitle;
        }

        public void setMediaTitle(String MediaTitle) {
            this.MediaTitle = MediaTitle;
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

        public String getWeMediaId() {
            return WeMediaId;
        }

        public void setWeMediaId(String WeMediaId) {
            this.WeMediaId = WeMediaId;
        }

        public List<MediaInfoBean> getMediaInfo() {
            return MediaInfo;
        }

        public void setMediaInfo(List<MediaInfoBean> MediaInfo) {
            this.MediaInfo = MediaInfo;
        }

        /**
         * One file record of an entry. MyVideoBeanCopy's MediaInfoBean has the same fields, but
         * the two types are unrelated and cannot be assigned to each other.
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
             * A String, not a boolean, so any text is accepted and comparisons must be done on the
             * string value.
             */
            private String IsOrgin;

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

            public String getIsOrgin() {
                return IsOrgin;
            }

            public void setIsOrgin(String IsOrgin) {
                this.IsOrgin = IsOrgin;
            }
        }
    }
}
