/*
 * Holds a login answer whose data carries five strings read through getters only. Nothing in the
 * class assigns them, so they come from outside it, and an unfilled answer returns null from
 * getData; callers check that before reading the token.
 */
package io.ralrotec.www.bean;

/**
 * Answer of /api/authentication/checkMemberLogin (SMS login).
 */
public class SmsLoginSuccessBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String Account;
        private String LoginMark;
        private String MemberId;
        private String Mobile;
        private String Token;

        public String getAccount() {
            return Account;
        }

        public String getLoginMark() {
            return LoginMark;
        }

        public String getMemberId() {
            return MemberId;
        }

        public String getMobile() {
            return Mobile;
        }

        public String getToken() {
            return Token;
        }
    }
}
