package io.ralrotec.www.utils.login;

/**
 * Answer of the pay gateway's /api/GetToken: the sign token and the user id to sign the next call
 * with. PayTokenBean is the same answer read by the pay helpers.
 */
public class WXGetTokenBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String SignToken;
        private String UserId;

        public String getSignToken() {
            return SignToken;
        }

        public String getUserId() {
            return UserId;
        }
    }
}
