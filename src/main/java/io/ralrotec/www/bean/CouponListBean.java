/*
 * Holds a coupon list result. The result has a numeric code, an info string and a list of DataBean
 * records. Each record describes one discount: its amounts, its time strings, its state, and the
 * video sort and type it applies to. The classes only store values: every getter returns the field
 * as set and every setter overwrites it, with no checks, conversion or copying. Both classes
 * implement Serializable, so an instance and its list can go through Java object serialization,
 * provided the list object placed in data is itself serializable.
 */
package io.ralrotec.www.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape. Adding,
 * removing or renaming members changes that value, and instances written before the change will
 * then fail to read back.
 */
public class CouponListBean implements Serializable{

    /**
     * Primitive int, so an instance whose code was never set reports 0 rather than a missing
     * value.
     */
    private int code;
    private String info;
    /**
     * Null until setData is called, so callers that iterate it must check for null first.
     */
    private List<DataBean> data;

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

    /**
     * Returns the stored list itself, so adding to or removing from the result changes this bean's
     * contents.
     */
    public List<DataBean> getData() {
        return data;
    }

    /**
     * Stores the caller's reference without copying, so later changes the caller makes to that
     * same list show up here too.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested class, so its instances need no enclosing CouponListBean and serialize on
     * their own.
     */
    public static class DataBean implements Serializable{

        /**
         * Fields start with a capital letter and setter parameters start lowercase, and that case
         * difference is what lets the setters assign without this. If a parameter were renamed to
         * match its field exactly, the assignment would become a self-assignment and the field
         * would stay unset.
         */
        private String ApplicationRangeId;
        private String ApplicationRangeName;
        /**
         * CalculatedAmount and Discount are doubles that default to 0.0, so an unset amount cannot
         * be told apart from a real zero.
         */
        private double CalculatedAmount;
        private double Discount;
        private String DiscountId;
        private String DiscountName;
        private String DiscountkindId;
        private String DiscountkindName;
        /**
         * FinalTime, SendDateTime and StartingTime are plain strings that nothing here parses or
         * compares, so any time ordering must be worked out elsewhere after parsing.
         */
        private String FinalTime;
        private String ItemCode;
        private String SendDateTime;
        private String SendDiscountRecordId;
        private String StartingTime;
        /**
         * Int status that defaults to 0; the class gives no meaning to particular values and
         * accepts any int.
         */
        private int State;
        private String VideoSortId;
        private String VideoSortName;
        private String VideoTypeId;
        private String VideoTypeName;

        public String getApplicationRangeId() {
            return ApplicationRangeId;
        }

        public void setApplicationRangeId(String applicationRangeId) {
            ApplicationRangeId = applicationRangeId;
        }

        public String getApplicationRangeName() {
            return ApplicationRangeName;
        }

        public void setApplicationRangeName(String applicationRangeName) {
            ApplicationRangeName = applicationRangeName;
        }

        public double getCalculatedAmount() {
            return CalculatedAmount;
        }

        public void setCalculatedAmount(double calculatedAmount) {
            CalculatedAmount = calculatedAmount;
        }

        public double getDiscount() {
            return Discount;
        }

        public void setDiscount(double discount) {
            Discount = discount;
        }

        public String getDiscountId() {
            return DiscountId;
        }

        public void setDiscountId(String discountId) {
            DiscountId = discountId;
        }

        public String getDiscountName() {
            return DiscountName;
        }

        public void setDiscountName(String discountName) {
            DiscountName = discountName;
        }

        public String getDiscountkindId() {
            return DiscountkindId;
        }

        public void setDiscountkindId(String discountkindId) {
            DiscountkindId = discountkindId;
        }

        public String getDiscountkindName() {
            return DiscountkindName;
        }

        public void setDiscountkindName(String discountkindName) {
            DiscountkindName = discountkindName;
        }

        public String getFinalTime() {
            return FinalTime;
        }

        public void setFinalTime(String finalTime) {
            FinalTime = finalTime;
        }

        public String getItemCode() {
            return ItemCode;
        }

        public void setItemCode(String itemCode) {
            ItemCode = itemCode;
        }

        public String getSendDateTime() {
            return SendDateTime;
        }

        public void setSendDateTime(String sendDateTime) {
            SendDateTime = sendDateTime;
        }

        public String getSendDiscountRecordId() {
            return SendDiscountRecordId;
        }

        public void setSendDiscountRecordId(String sendDiscountRecordId) {
            SendDiscountRecordId = sendDiscountRecordId;
        }

        public String getStartingTime() {
            return StartingTime;
        }

        public void setStartingTime(String startingTime) {
            StartingTime = startingTime;
        }

        public int getState() {
            return State;
        }

        public void setState(int state) {
            State = state;
        }

        public String getVideoSortId() {
            return VideoSortId;
        }

        public void setVideoSortId(String videoSortId) {
            VideoSortId = videoSortId;
        }

        public String getVideoSortName() {
            return VideoSortName;
        }

        public void setVideoSortName(String videoSortName) {
            VideoSortName = videoSortName;
        }

        public String getVideoTypeId() {
            return VideoTypeId;
        }

        public void setVideoTypeId(String videoTypeId) {
            VideoTypeId = videoTypeId;
        }

        public String getVideoTypeName() {
            return VideoTypeName;
        }

        public void setVideoTypeName(String videoTypeName) {
            VideoTypeName = videoTypeName;
        }
    }
}
