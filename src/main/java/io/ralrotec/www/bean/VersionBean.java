package io.ralrotec.www.bean;

/**
 * The newest app version of /api/version/GetPackage and its APK address.
 */
public class VersionBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String VersionNo;
        private String FilePath;

        public String getVersionNo() {
            return VersionNo;
        }

        public String getFilePath() {
            return FilePath;
        }
    }
}
