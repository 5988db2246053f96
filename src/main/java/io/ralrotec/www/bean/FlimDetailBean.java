/*
 * Holds a film detail result: a code, an info string and one DataBean with the film's description,
 * prices, scores, flags, timing values and image URLs. The DataBean also holds nested lists of
 * actors, playable assets, score breakdowns and stills. Each asset carries ad entries and
 * play-info entries, and each ad can carry its own SynozaUrl entries, so the structure runs from
 * DataBean through AssetListBean down to SynozaUrlBean. Every class only stores values: getters
 * return fields as set, setters overwrite them, and nothing validates, converts or copies. All
 * classes implement Serializable, so a whole detail tree can be written with Java serialization
 * provided every list placed in it is a serializable implementation.
 */
package io.ralrotec.www.bean;

import java.io.Serializable;
import java.util.List;

public class FlimDetailBean implements Serializable {

    /**
     * Primitive int that defaults to 0 when never set.
     */
    private int code;
    /**
     * A single object rather than a list, unlike the list beans; it stays null until setData is
     * called.
     */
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

    public static class DataBean implements Serializable{
        /**
         * Nested personal score record. It is null when not set, so callers must check it before
         * reading its Score.
         */
        private PersonalSCoreBean PersonalSCore;
        private String Description;
        /**
         * DiscountPrice, DouBanScore and MoviePrice are doubles that read 0.0 when never set,
         * which looks the same as a real zero.
         */
        private double DiscountPrice;
        private double DouBanScore;
        /**
         * IsCollect and IsFree are Strings rather than booleans, so callers must compare their
         * text, and null means the value was never set.
         */
        private String IsCollect;//是否收藏
        private String IsFree;
        /**
         * MovieDuration and PreviewTimeSpan are ints; the class neither converts nor bounds them,
         * so negative or zero values pass through unchanged.
         */
        private int MovieDuration;
        private String MovieId;
        private String MovieName;
        private double MoviePrice;
        /**
         * MovieSpan and ReleaseTime stay strings, and nothing here parses them.
         */
        private String MovieSpan;
        private String PackageType;
        private String PosterUrl;
        private int PreviewTimeSpan;
        private String ReleaseTime;
        private String SourceType;
        private String ThirdUrl;
        private String ThumbnailUrl;
        private List<ActorBean> Actor;
        /**
         * Callers that pick an asset from this list must handle both null and an empty list before
         * taking an element.
         */
        private List<AssetListBean> AssetList;
        /**
         * Wildcard element type, so elements can only be read as Object. setDirect accepts a list
         * of any element type, so nothing checks what the list holds.
         */
        private List<?> Direct;
        /**
         * Held as a list of score breakdowns, so callers must handle null and an empty list before
         * taking an element.
         */
        private List<MovieScoreBean> MovieScore;
        private List<StillsBean> Stills;

        public PersonalSCoreBean getPersonalSCore() {
            return PersonalSCore;
        }

        /**
         * Setters in this class use two styles. Some assign lowercase parameters directly; others
         * take capitalized parameters and need this. because those parameters shadow the fields.
         * Keep the matching style when adding a setter, or the field will not be written.
         */
        public void setPersonalSCore(PersonalSCoreBean personalSCore) {
            PersonalSCore = personalSCore;
        }

        public String getDescription() {
            return Description;
        }

        public void setDescription(String description) {
            Description = description;
        }

        public double getDiscountPrice() {
            return DiscountPrice;
        }

        public void setDiscountPrice(double DiscountPrice) {
            this.DiscountPrice = DiscountPrice;
        }

        public double getDouBanScore() {
            return DouBanScore;
        }

        public void setDouBanScore(double DouBanScore) {
            this.DouBanScore = DouBanScore;
        }

        public String getIsCollect() {
            return IsCollect;
        }

        public void setIsCollect(String isCollect) {
            IsCollect = isCollect;
        }

        public String getIsFree() {
            return IsFree;
        }

        public void setIsFree(String IsFree) {
            this.IsFree = IsFree;
        }

        public int getMovieDuration() {
            return MovieDuration;
        }

        public void setMovieDuration(int MovieDuration) {
            this.MovieDuration = MovieDuration;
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

        public double getMoviePrice() {
            return MoviePrice;
        }

        public void setMoviePrice(double MoviePrice) {
            this.MoviePrice = MoviePrice;
        }

        public String getMovieSpan() {
            return MovieSpan;
        }

        public void setMovieSpan(String movieSpan) {
            MovieSpan = movieSpan;
        }

        public String getPackageType() {
            return PackageType;
        }

        public void setPackageType(String PackageType) {
            this.PackageType = PackageType;
        }

        public String getPosterUrl() {
            return PosterUrl;
        }

        public void setPosterUrl(String PosterUrl) {
            this.PosterUrl = PosterUrl;
        }

        public int getPreviewTimeSpan() {
            return PreviewTimeSpan;
        }

        public void setPreviewTimeSpan(int PreviewTimeSpan) {
            this.PreviewTimeSpan = PreviewTimeSpan;
        }

        public String getReleaseTime() {
            return ReleaseTime;
        }

        public void setReleaseTime(String ReleaseTime) {
            this.ReleaseTime = ReleaseTime;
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

        public String getThumbnailUrl() {
            return ThumbnailUrl;
        }

        public void setThumbnailUrl(String ThumbnailUrl) {
            this.ThumbnailUrl = ThumbnailUrl;
        }

        /**
         * Returns the stored list itself, so changes made through it alter this bean.
         */
        public List<ActorBean> getActor() {
            return Actor;
        }

        public void setActor(List<ActorBean> Actor) {
            this.Actor = Actor;
        }

        public List<AssetListBean> getAssetList() {
            return AssetList;
        }

        public void setAssetList(List<AssetListBean> AssetList) {
            this.AssetList = AssetList;
        }

        public List<?> getDirect() {
            return Direct;
        }

        public void setDirect(List<?> Direct) {
            this.Direct = Direct;
        }

        public List<MovieScoreBean> getMovieScore() {
            return MovieScore;
        }

        public void setMovieScore(List<MovieScoreBean> movieScore) {
            MovieScore = movieScore;
        }

        public List<StillsBean> getStills() {
            return Stills;
        }

        public void setStills(List<StillsBean> stills) {
            Stills = stills;
        }

        /**
         * Wraps one still image URL; PhotoUrl defaults to null.
         */
        public static class StillsBean implements Serializable {
            private String PhotoUrl;

            public String getPhotoUrl() {
                return PhotoUrl;
            }

            public void setPhotoUrl(String photoUrl) {
                PhotoUrl = photoUrl;
            }
        }

        /**
         * Every count here is an int that defaults to 0, and nothing links the counts to each
         * other. For example, setting FiveStar to 3 leaves TotalCount and ScoreTotal unchanged.
         */
        public static class MovieScoreBean implements Serializable{

            private int FiveStar;
            private int FourStar;
            /**
             * MovieAvg is an int, so any average held here has no fractional part; a value such as
             * 4.5 cannot be stored in it.
             */
            private int MovieAvg;
            private int OneStar;
            private int ScoreTotal;
            private int ThreeStar;
            private int TotalCount;
            private int TwoStar;

            public int getFiveStar() {
                return FiveStar;
            }

            public void setFiveStar(int FiveStar) {
                this.FiveStar = FiveStar;
            }

            public int getFourStar() {
                return FourStar;
            }

            public void setFourStar(int FourStar) {
                this.FourStar = FourStar;
            }

            public int getMovieAvg() {
                return MovieAvg;
            }

            public void setMovieAvg(int MovieAvg) {
                this.MovieAvg = MovieAvg;
            }

            public int getOneStar() {
                return OneStar;
            }

            public void setOneStar(int OneStar) {
                this.OneStar = OneStar;
            }

            public int getScoreTotal() {
                return ScoreTotal;
            }

            public void setScoreTotal(int ScoreTotal) {
                this.ScoreTotal = ScoreTotal;
            }

            public int getThreeStar() {
                return ThreeStar;
            }

            public void setThreeStar(int ThreeStar) {
                this.ThreeStar = ThreeStar;
            }

            public int getTotalCount() {
                return TotalCount;
            }

            public void setTotalCount(int TotalCount) {
                this.TotalCount = TotalCount;
            }

            public int getTwoStar() {
                return TwoStar;
            }

            public void setTwoStar(int TwoStar) {
                this.TwoStar = TwoStar;
            }
        }

        /**
         * One playable asset. Its AdInfo and AssetPlayInfo lists are both null until set.
         */
        public static class AssetListBean implements Serializable{

            /**
             * AliVideoId and AssetPlayUrl are separate strings, and nothing here derives one from
             * the other.
             */
            private String AliVideoId;
            private String AssetName;
            private String AssetType;
            private String Description;
            private String Id;
            private List<AdInfoBean> AdInfo;
            private List<AssetPlayInfoBean> AssetPlayInfo;
            private String AssetPlayUrl;

            public String getAssetPlayUrl() {
                return AssetPlayUrl;
            }

            public void setAssetPlayUrl(String AssetPlayUrl) {
                this.AssetPlayUrl = AssetPlayUrl;
            }

            public String getAliVideoId() {
                return AliVideoId;
            }

            public void setAliVideoId(String AliVideoId) {
                this.AliVideoId = AliVideoId;
            }

            public String getAssetName() {
                return AssetName;
            }

            public void setAssetName(String AssetName) {
                this.AssetName = AssetName;
            }

            public String getAssetType() {
                return AssetType;
            }

            public void setAssetType(String AssetType) {
                this.AssetType = AssetType;
            }

            public String getDescription() {
                return Description;
            }

            public void setDescription(String Description) {
                this.Description = Description;
            }

            public String getId() {
                return Id;
            }

            public void setId(String Id) {
                this.Id = Id;
            }

            public List<AdInfoBean> getAdInfo() {
                return AdInfo;
            }

            /**
             * Stores the caller's list reference directly, so later changes to that list are
             * visible here.
             */
            public void setAdInfo(List<AdInfoBean> AdInfo) {
                this.AdInfo = AdInfo;
            }

            public List<AssetPlayInfoBean> getAssetPlayInfo() {
                return AssetPlayInfo;
            }

            public void setAssetPlayInfo(List<AssetPlayInfoBean> assetPlayInfo) {
                AssetPlayInfo = assetPlayInfo;
            }

            /**
             * An asset can carry several ads, each with its own list of SynozaUrl entries. Either
             * list may be null when absent.
             */
            public static class AdInfoBean implements Serializable{

                /**
                 * All ad fields are Strings except SynozaUrl; TextContent and Thumbnail default to
                 * null when an ad has none.
                 */
                private String AdSourceId;
                private String AdTaskType;
                private String SynozaId;
                private String JumpUrl;
                private String SourceType;
                /**
                 * getSynozaUrl returns this same list object, so callers that modify it change
                 * this ad.
                 */
                private List<SynozaUrlBean> SynozaUrl;
                private String TextContent;
                private String Thumbnail;

                public String getTextContent() {
                    return TextContent;
                }

                public void setTextContent(String textContent) {
                    TextContent = textContent;
                }

                public String getThumbnail() {
                    return Thumbnail;
                }

                public void setThumbnail(String thumbnail) {
                    Thumbnail = thumbnail;
                }

                public String getAdSourceId() {
                    return AdSourceId;
                }

                public void setAdSourceId(String AdSourceId) {
                    this.AdSourceId = AdSourceId;
                }

                public String getAdTaskType() {
                    return AdTaskType;
                }

                public void setAdTaskType(String AdTaskType) {
                    this.AdTaskType = AdTaskType;
                }

                public String getSynozaId() {
                    return SynozaId;
                }

                public void setSynozaId(String SynozaId) {
                    this.SynozaId = SynozaId;
                }

                public String getJumpUrl() {
                    return JumpUrl;
                }

                public void setJumpUrl(String JumpUrl) {
                    this.JumpUrl = JumpUrl;
                }

                public String getSourceType() {
                    return SourceType;
                }

                public void setSourceType(String SourceType) {
                    this.SourceType = SourceType;
                }

                public List<SynozaUrlBean> getSynozaUrl() {
                    return SynozaUrl;
                }

                public void setSynozaUrl(List<SynozaUrlBean> synozaUrl) {
                    SynozaUrl = synozaUrl;
                }

                /**
                 * Width is an int here but a String in AssetPlayInfoBean, so code moving values
                 * between the two must convert them. A missing width reads 0 here but null there.
                 */
                public static class SynozaUrlBean implements Serializable{

                    private String FileId;
                    private String Format;
                    private int ImageWidth;
                    /**
                     * IsOrgin is a String flag, so compare its text rather than treating it as a
                     * boolean.
                     */
                    private String IsOrgin;
                    private String VideoName;
                    private String VisitUrl;

                    public String getFileId() {
                        return FileId;
                    }

                    public void setFileId(String fileId) {
                        FileId = fileId;
                    }

                    public String getFormat() {
                        return Format;
                    }

                    public void setFormat(String Format) {
                        this.Format = Format;
                    }

                    public int getImageWidth() {
                        return ImageWidth;
                    }

                    public void setImageWidth(int ImageWidth) {
                        this.ImageWidth = ImageWidth;
                    }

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

                    public String getVisitUrl() {
                        return VisitUrl;
                    }

                    public void setVisitUrl(String VisitUrl) {
                        this.VisitUrl = VisitUrl;
                    }
                }
            }

            /**
             * Has the same fields as SynozaUrlBean plus ImageHeight, but both image sizes are
             * Strings here. Any arithmetic on them needs parsing and must handle null.
             */
            public static class AssetPlayInfoBean implements Serializable{

                private String FileId;
                private String Format;
                private String ImageHeight;
                private String ImageWidth;
                private String IsOrgin;
                private String VideoName;
                private String VisitUrl;

                public String getFileId() {
                    return FileId;
                }

                public void setFileId(String fileId) {
                    FileId = fileId;
                }

                public String getFormat() {
                    return Format;
                }

                public void setFormat(String Format) {
                    this.Format = Format;
                }

                public String getImageHeight() {
                    return ImageHeight;
                }

                public void setImageHeight(String ImageHeight) {
                    this.ImageHeight = ImageHeight;
                }

                public String getImageWidth() {
                    return ImageWidth;
                }

                public void setImageWidth(String ImageWidth) {
                    this.ImageWidth = ImageWidth;
                }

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

                public String getVisitUrl() {
                    return VisitUrl;
                }

                public void setVisitUrl(String VisitUrl) {
                    this.VisitUrl = VisitUrl;
                }
            }
        }

        /**
         * One actor entry. ActName and Name are separate fields, and nothing here fills one from
         * the other.
         */
        public static class ActorBean implements Serializable{

            private String ActName;
            private String Id;
            private String Name;
            private String PicUrl;

            public String getActName() {
                return ActName;
            }

            public void setActName(String ActName) {
                this.ActName = ActName;
            }

            public String getId() {
                return Id;
            }

            public void setId(String Id) {
                this.Id = Id;
            }

            public String getName() {
                return Name;
            }

            public void setName(String Name) {
                this.Name = Name;
            }

            public String getPicUrl() {
                return PicUrl;
            }

            public void setPicUrl(String PicUrl) {
                this.PicUrl = PicUrl;
            }
        }

        /**
         * One user's score record. Score is an int that defaults to 0, so an unset score and a
         * zero score look alike; ScoreTime stays an unparsed string.
         */
        public static class PersonalSCoreBean implements Serializable{

            private String AssetId;
            private String Id;
            private String MovieId;
            private int Score;
            private String ScoreTime;
            private String UserId;
            private String UserImg;
            private String UserName;

            public String getAssetId() {
                return AssetId;
            }

            public void setAssetId(String AssetId) {
                this.AssetId = AssetId;
            }

            public String getId() {
                return Id;
            }

            public void setId(String Id) {
                this.Id = Id;
            }

            public String getMovieId() {
                return MovieId;
            }

            public void setMovieId(String MovieId) {
                this.MovieId = MovieId;
            }

            public int getScore() {
                return Score;
            }

            public void setScore(int Score) {
                this.Score = Score;
            }

            public String getScoreTime() {
                return ScoreTime;
            }

            public void setScoreTime(String ScoreTime) {
                this.ScoreTime = ScoreTime;
            }

            /**
             * UserId, UserImg and UserName are stored independently, and nothing checks that they
             * agree with each other or with MovieId.
             */
            public String getUserId() {
                return UserId;
            }

            public void setUserId(String UserId) {
                this.UserId = UserId;
            }

            public String getUserImg() {
                return UserImg;
            }

            public void setUserImg(String UserImg) {
                this.UserImg = UserImg;
            }

            public String getUserName() {
                return UserName;
            }

            public void setUserName(String UserName) {
                this.UserName = UserName;
            }
        }
    }
}
