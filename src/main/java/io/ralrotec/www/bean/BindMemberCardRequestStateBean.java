package io.ralrotec.www.bean;

/**
 * Answer of /api/dxCard/TiedCard. errorCode null or "" means bound; "001" asks for a cinema.
 */
public class BindMemberCardRequestStateBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String errorCode;
        private String info;

        public String getErrorCode() {
            return errorCode;
        }

        public String getInfo() {
            return info;
        }
    }
}
