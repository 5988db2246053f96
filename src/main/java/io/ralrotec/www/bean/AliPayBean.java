package io.ralrotec.www.bean;

/**
 * Answer of /AliPay/Alipay/AppPay: the signed order string for the Alipay SDK.
 */
public class AliPayBean {

    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String OrderInfo;

        public String getOrderInfo() {
            return OrderInfo;
        }
    }
}
