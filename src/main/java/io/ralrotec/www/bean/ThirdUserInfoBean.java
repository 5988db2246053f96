/*
 * Holds a response made of a numeric code, a message and a nested data part, where the data part
 * carries a refresh token and one member's profile. Each value is stored by its setter and
 * returned unchanged by its getter, with no checks, parsing or copying. All three levels implement
 * Serializable so that a whole response, including its nested parts, can go through Java object
 * serialization together. No serialVersionUID is declared, so Java derives one from the class
 * structure, and adding, removing or retyping a field makes earlier serialized forms fail to read
 * back.
 */
package io.ralrotec.www.bean;

import java.io.Serializable;

/**
 * Top-level wrapper: callers read getCode and getMessage for the outcome and go through getData,
 * then getUserInfo, to reach the profile.
 */
public class ThirdUserInfoBean implements Serializable{

    /**
     * Defaults to 0 when never set, so an unset code cannot be told apart from a code of 0.
     */
    private int code;
    /**
     * Named message here, while the other response wrappers in this package name the same slot
     * info, so code that handles both kinds must call different getters.
     */
    private String message;
    /**
     * Null until setData is called, so callers must check it before chaining getUserInfo or
     * getRefreshToken.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Must stay Serializable: serializing the outer object also writes this field, and a non-null
     * DataBean that is not Serializable makes writeObject throw NotSerializableException.
     */
    public static class DataBean implements Serializable{

        /**
         * Kept as an opaque String; nothing here parses, checks or refreshes it.
         */
        private String RefreshToken;
        /**
         * Null unless set; the nested type holds the profile fields.
         */
        private UserInfoBean UserInfo;

        public String getRefreshToken() {
            return RefreshToken;
        }

        public void setRefreshToken(String RefreshToken) {
            this.RefreshToken = RefreshToken;
        }

        public UserInfoBean getUserInfo() {
            return UserInfo;
        }

        public void setUserInfo(UserInfoBean UserInfo) {
            this.UserInfo = UserInfo;
        }

        /**
         * Differs from UserInfoBean.DataBean in this package: it has MemberId as well as Id, keeps
         * MemberLevel, IsSuperCard, Discount, IsOutDate and ReceivingAddress as String, and has no
         * ThirdAccountId, so values cannot be passed between the two types without conversion.
         */
        public static class UserInfoBean implements Serializable{

            /**
             * MemberId and Id are separate fields; no code here links or compares them.
             */
            private String MemberId;
            private String Id;
            private String MemberAccount;
            private String MemberRealName;
            private String MemberHeadImg;
            private String MemberMobile;
            private String MemberMobileCode;
            /**
             * Stored as text, as are the date and time fields below; any caller that compares
             * times must parse them itself.
             */
            private String MemberMobileCodeOverTime;
            private String MemberSecretkey;
            private String MemberIntegral;
            private String MemberLastLogin;
            /**
             * Primitive boolean, so it reads false when never set; its getter follows the isX
             * naming rather than getX.
             */
            private boolean MemberEnableMark;
            private String CreateDate;
            private String RegisterDate;
            private String LastLoginDate;
            private String ReceivingAddress;
            private String MemberCardId;
            private String MemberCardName;
            /**
             * MemberLevel is a String here, while the other profile type holds it as an int, so a
             * level of "3" must be parsed with Integer.parseInt before numeric use.
             */
            private String MemberLevel;
            private String IsSuperCard;
            private String CardStartTime;
            private String CardEndTime;
            /**
             * Discount and IsOutDate are plain Strings; nothing here converts them to numbers or
             * flags.
             */
            private String Discount;
            private String IsOutDate;
            private String Nickname;
            /**
             * Primitive int defaulting to 0; no code here maps its values to meanings.
             */
            private int Sex;
            private String Birthday;
            private String PersonalizedSignature;
            /**
             * Primitive int defaulting to 0, so an unset value reads the same as 0.
             */
            private int DeleteMark;

            public String getMemberId() {
                return MemberId;
            }

            public void setMemberId(String MemberId) {
                this.MemberId = MemberId;
            }

            public String getId() {
                return Id;
            }

            public void setId(String Id) {
                this.Id = Id;
            }

            public String getMemberAccount() {
                return MemberAccount;
            }

            public void setMemberAccount(String MemberAccount) {
                this.MemberAccount = MemberAccount;
            }

            public String getMemberRealName() {
                return MemberRealName;
            }

            public void setMemberRealName(String MemberRealName) {
                this.MemberRealName = MemberRealName;
            }

            public String getMemberHeadImg() {
                return MemberHeadImg;
            }

            public void setMemberHeadImg(String MemberHeadImg) {
                this.MemberHeadImg = MemberHeadImg;
            }

            public String getMemberMobile() {
                return MemberMobile;
            }

            public void setMemberMobile(String MemberMobile) {
                this.MemberMobile = MemberMobile;
            }

            public String getMemberMobileCode() {
                return MemberMobileCode;
            }

            public void setMemberMobileCode(String MemberMobileCode) {
                this.MemberMobileCode = MemberMobileCode;
            }

            public String getMemberMobileCodeOverTime() {
                return MemberMobileCodeOverTime;
            }

            public void setMemberMobileCodeOverTime(String MemberMobileCodeOverTime) {
                this.MemberMobileCodeOverTime = MemberMobileCodeOverTime;
            }

            public String getMemberSecretkey() {
                return MemberSecretkey;
            }

            public void setMemberSecretkey(String MemberSecretkey) {
                this.MemberSecretkey = MemberSecretkey;
            }

            public String getMemberIntegral() {
                return MemberIntegral;
            }

            public void setMemberIntegral(String MemberIntegral) {
                this.MemberIntegral = MemberIntegral;
            }

            public String getMemberLastLogin() {
                return MemberLastLogin;
            }

            public void setMemberLastLogin(String MemberLastLogin) {
                this.MemberLastLogin = MemberLastLogin;
            }

            public boolean isMemberEnableMark() {
                return MemberEnableMark;
            }

            public void setMemberEnableMark(boolean MemberEnableMark) {
                this.MemberEnableMark = MemberEnableMark;
            }

            public String getCreateDate() {
                return CreateDate;
            }

            public void setCreateDate(String CreateDate) {
                this.CreateDate = CreateDate;
            }

            public String getRegisterDate() {
                return RegisterDate;
            }

            public void setRegisterDate(String RegisterDate) {
                this.RegisterDate = RegisterDate;
            }

            public String getLastLoginDate() {
                return LastLoginDate;
            }

            public void setLastLoginDate(String LastLoginDate) {
                this.LastLoginDate = LastLoginDate;
            }

            public String getReceivingAddress() {
                return ReceivingAddress;
            }

            public void setReceivingAddress(String ReceivingAddress) {
                this.ReceivingAddress = ReceivingAddress;
            }

            public String getMemberCardId() {
                return MemberCardId;
            }

            public void setMemberCardId(String MemberCardId) {
                this.MemberCardId = MemberCardId;
            }

            public String getMemberCardName() {
                return MemberCardName;
            }

            public void setMemberCardName(String MemberCardName) {
                this.MemberCardName = MemberCardName;
            }

            public String getMemberLevel() {
                return MemberLevel;
            }

            public void setMemberLevel(String MemberLevel) {
                this.MemberLevel = MemberLevel;
            }

            /**
             * The declared return type is Object although the field is a String, so callers get
             * the String typed as Object and must cast it before calling String methods; the
             * setter still takes a String.
             */
            public Object getIsSuperCard() {
                return IsSuperCard;
            }

            public void setIsSuperCard(String IsSuperCard) {
                this.IsSuperCard = IsSuperCard;
            }

            public String getCardStartTime() {
                return CardStartTime;
            }

            public void setCardStartTime(String CardStartTime) {
                this.CardStartTime = CardStartTime;
            }

            public String getCardEndTime() {
                return CardEndTime;
            }

            public void setCardEndTime(String CardEndTime) {
                this.CardEndTime = CardEndTime;
            }

            public String getDiscount() {
                return Discount;
            }

            public void setDiscount(String Discount) {
                this.Discount = Discount;
            }

            public String getIsOutDate() {
                return IsOutDate;
            }

            public void setIsOutDate(String IsOutDate) {
                this.IsOutDate = IsOutDate;
            }

            public String getNickname() {
                return Nickname;
            }

            public void setNickname(String Nickname) {
                this.Nickname = Nickname;
            }

            public int getSex() {
                return Sex;
            }

            public void setSex(int Sex) {
                this.Sex = Sex;
            }

            public String getBirthday() {
                return Birthday;
            }

            public void setBirthday(String Birthday) {
                this.Birthday = Birthday;
            }

            public String getPersonalizedSignature() {
                return PersonalizedSignature;
            }

            public void setPersonalizedSignature(String PersonalizedSignature) {
                this.PersonalizedSignature = PersonalizedSignature;
            }

            public int getDeleteMark() {
                return DeleteMark;
            }

            public void setDeleteMark(int DeleteMark) {
                this.DeleteMark = DeleteMark;
            }
        }
    }
}
