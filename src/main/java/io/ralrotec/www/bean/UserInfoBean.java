/*
 * Holds a response made of a numeric code, an info text and one member's profile, with every value
 * stored by its setter and returned unchanged by its getter. The outer type and its nested profile
 * both implement Serializable, so a full response can go through Java object serialization.
 * Several profile fields are typed Object, so what they contain depends entirely on what callers
 * set, and serializing the response works only if those values are themselves serializable. No
 * serialVersionUID is declared, so changing the fields changes the derived one and earlier
 * serialized forms no longer read back.
 */
package io.ralrotec.www.bean;

import java.io.Serializable;

public class UserInfoBean implements Serializable{

    private int code;
    /**
     * Called info here, while the third-party response type in this package uses message for the
     * same position.
     */
    private String info;
    /**
     * Null until setData is called; callers must check it before reading profile fields.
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

    /**
     * Must stay Serializable for the outer object to serialize with a non-null data part;
     * otherwise writeObject throws NotSerializableException.
     */
    public static class DataBean implements Serializable {

        /**
         * This profile has Id but no MemberId field, unlike the third-party profile type.
         */
        private String Id;
        private String MemberAccount;
        private String MemberRealName;
        private String MemberHeadImg;
        private String MemberMobile;
        private String MemberMobileCode;
        private String MemberMobileCodeOverTime;
        private String MemberSecretkey;
        private String MemberIntegral;
        private String MemberLastLogin;
        /**
         * Primitive boolean, false when never set, read through isMemberEnableMark.
         */
        private boolean MemberEnableMark;
        private String CreateDate;
        private String RegisterDate;
        private String LastLoginDate;
        /**
         * Typed Object, so any value can be stored; serialization succeeds only if the stored
         * value is itself Serializable, otherwise writeObject throws NotSerializableException.
         */
        private Object ReceivingAddress;
        private String MemberCardId;
        private String MemberCardName;
        /**
         * Here MemberLevel and IsSuperCard are ints defaulting to 0, whereas the third-party
         * profile holds both as Strings.
         */
        private int MemberLevel;
        private int IsSuperCard;
        private String CardStartTime;
        private String CardEndTime;
        /**
         * Discount and IsOutDate are Object, so readers must check the runtime type with
         * instanceof before casting.
         */
        private Object Discount;
        private Object IsOutDate;
        private String Nickname;
        /**
         * Primitive int defaulting to 0; no meanings are assigned here.
         */
        private int Sex;
        private String Birthday;
        private String PersonalizedSignature;
        private int DeleteMark;
        /**
         * Present only in this profile type; typed Object and null until set.
         */
        private Object ThirdAccountId;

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

        public Object getReceivingAddress() {
            return ReceivingAddress;
        }

        public void setReceivingAddress(Object ReceivingAddress) {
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

        public int getMemberLevel() {
            return MemberLevel;
        }

        public void setMemberLevel(int MemberLevel) {
            this.MemberLevel = MemberLevel;
        }

        public int getIsSuperCard() {
            return IsSuperCard;
        }

        public void setIsSuperCard(int IsSuperCard) {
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

        public Object getDiscount() {
            return Discount;
        }

        public void setDiscount(Object Discount) {
            this.Discount = Discount;
        }

        public Object getIsOutDate() {
            return IsOutDate;
        }

        public void setIsOutDate(Object IsOutDate) {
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

        /**
         * Returns the stored Object as is, so callers must cast after checking its runtime type.
         */
        public Object getThirdAccountId() {
            return ThirdAccountId;
        }

        public void setThirdAccountId(Object ThirdAccountId) {
            this.ThirdAccountId = ThirdAccountId;
        }
    }
}
