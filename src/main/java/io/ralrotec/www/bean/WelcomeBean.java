/*
 * Holds a response whose data has two parts: a single first-screen advertisement and a list of
 * start pictures. The advertisement carries a jump address, a preview time, a source type, picture
 * data and a list of video descriptions, and each start picture carries an id, a title, a template
 * type, a thumbnail and several untyped bookkeeping fields. Setters store values and getters
 * return them unchanged, lists included by reference. Nothing here chooses between picture and
 * video data or acts on the source type; that choice, if any, is made by callers.
 */
package io.ralrotec.www.bean;

import java.util.List;

/**
 * Not Serializable, so Java object serialization of it throws NotSerializableException.
 */
public class WelcomeBean {

    private int code;
    private String info;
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
         * A single advertisement object next to a list of start pictures; either can be null if
         * never set.
         */
        private AdFirstScreenBean AdFirstScreen;
        private List<StartPicBean> StartPic;

        public AdFirstScreenBean getAdFirstScreen() {
            return AdFirstScreen;
        }

        public void setAdFirstScreen(AdFirstScreenBean AdFirstScreen) {
            this.AdFirstScreen = AdFirstScreen;
        }

        public List<StartPicBean> getStartPic() {
            return StartPic;
        }

        public void setStartPic(List<StartPicBean> StartPic) {
            this.StartPic = StartPic;
        }

        public static class AdFirstScreenBean {

            private String JumpUrl;
            /**
             * Primitive int, so it reads 0 when unset; no unit is fixed by this code.
             */
            private int PreviewTime;
            /**
             * An int here, while the film list entries in this package keep SourceType as a
             * String.
             */
            private int SourceType;
            /**
             * PicData and VideoData can both be set; nothing here makes them exclusive.
             */
            private String PicData;
            private List<VideoDataBean> VideoData;

            public String getJumpUrl() {
                return JumpUrl;
            }

            public void setJumpUrl(String JumpUrl) {
                this.JumpUrl = JumpUrl;
            }

            public int getPreviewTime() {
                return PreviewTime;
            }

            public void setPreviewTime(int PreviewTime) {
                this.PreviewTime = PreviewTime;
            }

            public int getSourceType() {
                return SourceType;
            }

            public void setSourceType(int SourceType) {
                this.SourceType = SourceType;
            }

            public String getPicData() {
                return PicData;
            }

            public void setPicData(String PicData) {
                this.PicData = PicData;
            }

            public List<VideoDataBean> getVideoData() {
                return VideoData;
            }

            public void setVideoData(List<VideoDataBean> VideoData) {
                this.VideoData = VideoData;
            }

            /**
             * Every field is a String, including ImageWidth and ImageHeight, so a width of "1080"
             * must be parsed, for example with Integer.parseInt, before arithmetic.
             */
            public static class VideoDataBean {

                /**
                 * Used as it stands; no code here reads or interprets it.
                 */
                private String IsOrgin;
                private String VideoName;
                private String ImageWidth;
                private String ImageHeight;
                private String Format;
                private String FileId;
                private String VisitUrl;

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

                public String getImageWidth() {
                    return ImageWidth;
                }

                public void setImageWidth(String ImageWidth) {
                    this.ImageWidth = ImageWidth;
                }

                public String getImageHeight() {
                    return ImageHeight;
                }

                public void setImageHeight(String ImageHeight) {
                    this.ImageHeight = ImageHeight;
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

        /**
         * Four fields are String and seven are Object, so readers of the Object fields must check
         * the runtime type before casting.
         */
        public static class StartPicBean {

            private String Id;
            private String Title;
            private String TemplateType;
            private String Thumbnail;
            private Object Description;
            private Object CreateUserId;
            private Object CreateUserName;
            private Object CreateDate;
            private Object ModifyUserId;
            private Object ModifyUserName;
            private Object ModifyDate;

            public String getId() {
                return Id;
            }

            public void setId(String Id) {
                this.Id = Id;
            }

            public String getTitle() {
                return Title;
            }

            public void setTitle(String Title) {
                this.Title = Title;
            }

            public String getTemplateType() {
                return TemplateType;
            }

            public void setTemplateType(String TemplateType) {
                this.TemplateType = TemplateType;
            }

            public String getThumbnail() {
                return Thumbnail;
            }

            public void setThumbnail(String Thumbnail) {
                this.Thumbnail = Thumbnail;
            }

            public Object getCreateUserId() {
                return CreateUserId;
            }

            public void setCreateUserId(Object CreateUserId) {
                this.CreateUserId = CreateUserId;
            }

            public Object getCreateUserName() {
                return CreateUserName;
            }

            public void setCreateUserName(Object CreateUserName) {
                this.CreateUserName = CreateUserName;
            }

            public Object getCreateDate() {
                return CreateDate;
            }

            public void setCreateDate(Object CreateDate) {
                this.CreateDate = CreateDate;
            }

            public Object getModifyUserId() {
                return ModifyUserId;
            }

            public void setModifyUserId(Object ModifyUserId) {
                this.ModifyUserId = ModifyUserId;
            }

            public Object getModifyUserName() {
                return ModifyUserName;
            }

            public void setModifyUserName(Object ModifyUserName) {
                this.ModifyUserName = ModifyUserName;
            }

            public Object getModifyDate() {
                return ModifyDate;
            }

            public void setModifyDate(Object ModifyDate) {
                this.ModifyDate = ModifyDate;
            }

            /**
             * The Description accessors come last although the field is declared earlier; the
             * setter's lower-case parameter lets it assign without this.
             */
            public Object getDescription() {
                return Description;
            }

            public void setDescription(Object description) {
                Description = description;
            }
        }
    }
}
