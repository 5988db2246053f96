/*
 * Holds a response of an int code, an info string and a list of entries. Each entry describes one
 * discount record, with ids and names for its kind, its range and a video sort and type, plus
 * amounts, times and a state. Amounts are doubles, times are Strings and State is an int. The
 * class only stores these values and never checks or links them; for example, CalculatedAmount is
 * not computed here from Money or Discount.
 */
package io.ralrotec.www.bean;

import java.util.List;

public class CardListBean {

    private int code;
    private String info;
    /**
     * Null until setData is called, so callers that iterate it must handle null as well as an
     * empty list.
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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * No equals or hashCode is defined, so two entries with the same DiscountId are equal only
     * when they are the same object, and contains or HashSet lookups compare by identity.
     */
    public static class DataBean {

        /**
         * Discount is a String while Money and CalculatedAmount are doubles, so any arithmetic
         * that combines them needs the caller to parse Discount first.
         */
        private String Discount;
        private String ApplicationRangeId;
        private String ApplicationRangeName;
        /**
         * As a double, this amount holds binary fractions: 0.1 + 0.2 gives 0.30000000000000004, so
         * sums of these values can differ from the decimal total in the last digits.
         */
        private double CalculatedAmount;
        private String DiscountId;
        private String DiscountName;
        private String DiscountkindId;
        private String DiscountkindName;
        private String FinalTime;
        /**
         * An unset double reads 0.0, so a Money of zero cannot be told apart from one that was
         * never set.
         */
        private double Money;
        /**
         * SendDateTime, StartingTime and FinalTime are all Strings; comparing them as times needs
         * parsing, and comparing them as text orders them correctly only if the format is
         * fixed-width with the largest unit first.
         */
        private String SendDateTime;
        private String SendDiscountRecordId;
        private String StartingTime;
        /**
         * State is a primitive int that reads 0 when unset, and which numbers mean what is not
         * defined in this class.
         */
        private int State;
        private String VideoSortId;
        private String VideoSortName;
        private String VideoTypeId;
        private String VideoTypeName;

        public String getDiscount() {
            return Discount;
        }

        public void setDiscount(String Discount) {
            this.Discount = Discount;
        }

        public String getApplicationRangeId() {
            return ApplicationRangeId;
        }

        public void setApplicationRangeId(String ApplicationRangeId) {
            this.ApplicationRangeId = ApplicationRangeId;
        }

        public String getApplicationRangeName() {
            return ApplicationRangeName;
        }

        public void setApplicationRangeName(String ApplicationRangeName) {
            this.ApplicationRangeName = ApplicationRangeName;
        }

        public double getCalculatedAmount() {
            return CalculatedAmount;
        }

        public void setCalculatedAmount(double CalculatedAmount) {
            this.CalculatedAmount = CalculatedAmount;
        }

        public String getDiscountId() {
            return DiscountId;
        }

        public void setDiscountId(String DiscountId) {
            this.DiscountId = DiscountId;
        }

        public String getDiscountName() {
            return DiscountName;
        }

        public void setDiscountName(String DiscountName) {
            this.DiscountName = DiscountName;
        }

        public String getDiscountkindId() {
            return DiscountkindId;
        }

        public void setDiscountkindId(String DiscountkindId) {
            this.DiscountkindId = DiscountkindId;
        }

        public String getDiscountkindName() {
            return DiscountkindName;
        }

        public void setDiscountkindName(String DiscountkindName) {
            this.DiscountkindName = DiscountkindName;
        }

        public String getFinalTime() {
            return FinalTime;
        }

        public void setFinalTime(String FinalTime) {
            this.FinalTime = FinalTime;
        }

        public double getMoney() {
            return Money;
        }

        public void setMoney(double Money) {
            this.Money = Money;
        }

        public String getSendDateTime() {
            return SendDateTime;
        }

        public void setSendDateTime(String SendDateTime) {
            this.SendDateTime = SendDateTime;
        }

        public String getSendDiscountRecordId() {
            return SendDiscountRecordId;
        }

        public void setSendDiscountRecordId(String SendDiscountRecordId) {
            this.SendDiscountRecordId = SendDiscountRecordId;
        }

        public String getStartingTime() {
            return StartingTime;
        }

        public void setStartingTime(String StartingTime) {
            this.StartingTime = StartingTime;
        }

        public int getState() {
            return State;
        }

        public void setState(int State) {
            this.State = State;
        }

        public String getVideoSortId() {
            return VideoSortId;
        }

        public void setVideoSortId(String VideoSortId) {
            this.VideoSortId = VideoSortId;
        }

        public String getVideoSortName() {
            return VideoSortName;
        }

        public void setVideoSortName(String VideoSortName) {
            this.VideoSortName = VideoSortName;
        }

        public String getVideoTypeId() {
            return VideoTypeId;
        }

        public void setVideoTypeId(String VideoTypeId) {
            this.VideoTypeId = VideoTypeId;
        }

        public String getVideoTypeName() {
            return VideoTypeName;
        }

        public void setVideoTypeName(String VideoTypeName) {
            this.VideoTypeName = VideoTypeName;
        }
    }
}
