/*
 * Holds upload settings whose data carries four strings read through getters only. Nothing here
 * assigns them, so an unfilled answer returns null from getData and callers check it before
 * reading any of them.
 */
package io.ralrotec.www.bean;

/**
 * S3 upload settings of /api/AWSS3/getUploadParams.
 */
public class VideoParamsBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String AccessKeyId;
        private String AccessKeySecret;
        private String Bucket;
        private String EndPoint;

        public String getAccessKeyId() {
            return AccessKeyId;
        }

        public String getAccessKeySecret() {
            return AccessKeySecret;
        }

        public String getBucket() {
            return Bucket;
        }

        public String getEndPoint() {
            return EndPoint;
        }
    }
}
