/*
 * Holds a response with an int code, an info string and one data object, which in turn carries the
 * string bindtatus, a token string and a nested user record. Reading goes from the outside in:
 * getData, then getUser, then the user's getters. A chain such as getData().getUser().getId()
 * throws NullPointerException if either level was never set. Unlike AddressListBean, none of these
 * classes implements Serializable, and none of them validates or derives any value.
 */
package io.ralrotec.www.bean;

public class BindPhoneBean {

    /**
     * A primitive int, so an unset code reads as 0 and cannot be told apart from a code that
     * really was 0.
     */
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
         * Held as a String with no parsing, and it reads null until setBindtatus is called.
         */
        private String bindtatus;
        /**
         * The token is stored and returned unchanged; this class does not copy, trim or check it.
         */
        private String token;
        private UserBean user;

        public String getBindtatus() {
            return bindtatus;
        }

        public void setBindtatus(String bindtatus) {
            this.bindtatus = bindtatus;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public UserBean getUser() {
            return user;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        /**
         * The field types are mixed: DeleteMark, MemberLevel and Sex are ints that read 0 when
         * unset, MemberEnableMark is a boolean that reads false, and every other field, dates
         * included, is a String that reads null.
         */
        public static class UserBean {

            private String Birthday;
            /**
             * CreateDate, LastLoginDate, MemberLastLogin and RegisterDate are all Strings, so no
             * date parsing or time zone handling happens here; ordering them by time means parsing
             * them first.
             */
            private String CreateDate;
            private int DeleteMark;
            private String Id;
            private String LastLoginDate;
            private String MemberAccount;
            /**
             * Because this is a primitive boolean, its getter is isMemberEnableMark rather than
             * getMemberEnableMark, following the JavaBean rule for boolean properties.
             */
            private boolean MemberEnableMark;
            private String MemberHeadImg;
            /**
             * MemberIntegral is a String, not a number, so arithmetic on it needs parsing by the
             * caller, and parsing a null or non-numeric value would fail at that point.
             */
            private String MemberIntegral;
            private String MemberLastLogin;
            private int MemberLevel;
            private String MemberMobile;
            private String MemberMobileCode;
            private String MemberMobileCodeOverTime;
            private String MemberRealName;
            private String MemberSecretkey;
            private String Nickname;
            private String PersonalizedSignature;
            private String RegisterDate;
            /**
             * Sex is an int whose values are not defined in this class; an unset value reads 0.
             */
            private int Sex;

            public String getBirthday() {
                return Birthday;
            }

            public void setBirthday(String Birthday) {
                this.Birthday = Birthday;
            }

            public String getCreateDate() {
                return CreateDate;
            }

            public void setCreateDate(String CreateDate) {
                this.CreateDate = CreateDate;
            }

            public int getDeleteMark() {
                return DeleteMark;
            }

            public void setDeleteMark(int DeleteMark) {
                this.DeleteMark = DeleteMark;
            }

            /**
             * Id is a String, so comparing two ids needs equals rather than ==.
             */
            public String getId() {
                return Id;
            }

            public void setId(String Id) {
                this.Id = Id;
            }

            public String getLastLoginDate() {
                return LastLoginDate;
            }

            public void setLastLoginDate(String LastLoginDate) {
                this.LastLoginDate = LastLoginDate;
            }

            public String getMemberAccount() {
                return MemberAccount;
            }

            public void setMemberAccount(String MemberAccount) {
                this.MemberAccount = MemberAccount;
            }

            public boolean isMemberEnableMark() {
                return MemberEnableMark;
            }

            public void setMemberEnableMark(boolean MemberEnableMark) {
                this.MemberEnableMark = MemberEnableMark;
            }

            public String getMemberHeadImg() {
                return MemberHeadImg;
            }

            public void setMemberHeadImg(String MemberHeadImg) {
                this.MemberHeadImg = MemberHeadImg;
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

            public int getMemberLevel() {
                return MemberLevel;
            }

            public void setMemberLevel(int MemberLevel) {
                this.MemberLevel = MemberLevel;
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

            public String getMemberRealName() {
                return MemberRealName;
            }

            public void setMemberRealName(String MemberRealName) {
                this.MemberRealName = MemberRealName;
            }

            public String getMemberSecretkey() {
                return MemberSecretkey;
            }

            public void setMemberSecretkey(String MemberSecretkey) {
                this.MemberSecretkey = MemberSecretkey;
            }

            public String getNickname() {
                return Nickname;
            }

            public void setNickname(String Nickname) {
                this.Nickname = Nickname;
            }

            public String getPersonalizedSignature() {
                return PersonalizedSignature;
            }

            public void setPersonalizedSignature(String PersonalizedSignature) {
                this.PersonalizedSignature = PersonalizedSignature;
            }

            public String getRegisterDate() {
                return RegisterDate;
            }

            public void setRegisterDate(String RegisterDate) {
                this.RegisterDate = RegisterDate;
            }

            public int getSex() {
                return Sex;
            }

            public void setSex(int Sex) {
                this.Sex = Sex;
            }
        }
    }
}
