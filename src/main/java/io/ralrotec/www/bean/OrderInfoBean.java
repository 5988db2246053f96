/*
 * Exposes one order's number and total as strings through getters only; no code here sets them, so
 * an unfilled instance returns null from getData.
 */
package io.ralrotec.www.bean;

/**
 * The created order of /api/Order/CreatePublicOrder.
 */
public class OrderInfoBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String OrderNo;
        private String OrderAmountTotal;

        public String getOrderNo() {
            return OrderNo;
        }

        public String getOrderAmountTotal() {
            return OrderAmountTotal;
        }
    }
}
