/*
 * Models a paged order answer in three levels: an envelope with code, info and data, a DataBean
 * with a total and a row list, and ListBean rows that may each hold an AddressBean. A caller
 * reaches a row through getData, then getList, then an index, and getData and getList can each
 * return null because no reference field is initialised. TestManageListBean's row type extends
 * ListBean, so every field and accessor here is inherited there.
 */
package io.ralrotec.www.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Order list response (also the points exchange records). ListBean and its AddressBean are
 * Serializable because a ListBean travels as the Intent extra "listBean".
 */
public class OrderListBean {

    /**
     * code and info are set apart from data, and the class never compares code against a success
     * value, so deciding whether data is usable is left to callers.
     */
    private int code;
    private String info;
    /**
     * getData hands back this same DataBean, not a copy, so changes made through it show in this
     * envelope.
     */
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    /**
     * Replaces the whole DataBean by reference; nothing from the previous one is kept or merged.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * total is stored apart from list, and nothing here keeps the two in agreement. total may
     * differ from list.size(), and list is null until set.
     */
    public static class DataBean {

        /**
         * An unset total reads 0, the same as a real count of zero, so 0 alone cannot show whether
         * total was ever filled.
         */
        private int total;
        private List<ListBean> list;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        /**
         * Returns the stored list itself; adding or removing rows through it changes this
         * DataBean.
         */
        public List<ListBean> getList() {
            return list;
        }

        /**
         * Keeps the caller's list by reference, so later edits to that list are seen here too.
         */
        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Fields typed Object accept whatever value the binder produces: null, a string, a number
         * or a nested structure. Callers must check the runtime type before casting.
         */
        public static class ListBean implements Serializable {

            /**
             * No serialVersionUID is declared, so Java derives one from the class shape; adding,
             * removing or retyping a field changes it, and bytes written before such a change fail
             * to read back with InvalidClassException.
             */
            private String Id;
            private String OrderNo;
            /**
             * OrderStatus and OrderStatusMsg are set independently, and nothing ties a code to its
             * message. PayStatus and PayStatusMsg work the same way.
             */
            private int OrderStatus;
            private String OrderStatusMsg;
            private String MemberId;
            private String MemberAccount;
            private String ProductId;
            private String ProductName;
            private String ProductType;
            private String ProductImg;
            /**
             * Prices, count and total are stored as delivered, and none is derived from the others
             * here. For example, a ProductPrice of 10.0 with an OrderCount of 3 does not set
             * OrderTotalAmount to 30.0.
             */
            private double ProductPrice;
            /**
             * ScorePrice is an int, so it holds only whole values and reads 0 when never set.
             */
            private int ScorePrice;
            /**
             * Amounts are binary doubles, so decimal money is held approximately; adding 0.1 and
             * 0.2 gives 0.30000000000000004, which shows if summed rows are printed without
             * rounding.
             */
            private double OrderPrice;
            private double Discount;
            private int OrderCount;
            /**
             * OrderTotalAmount and OrderAmountTotal are separate fields; only OrderTotalAmount has
             * a setter, and neither getter falls back to the other, so reading the one that was
             * not filled gives 0.0.
             */
            private double OrderTotalAmount;
            private double OrderAmountTotal;
            private String PayChannel;
            /**
             * Serialising a row also writes whatever this and the other Object fields hold, so
             * each must be null or a Serializable value at that moment, or writing throws
             * NotSerializableException.
             */
            private Object TradeNo;
            /**
             * Times stay unparsed strings; the class does no date parsing or comparison, so
             * checking whether ExpireTime has passed is left to callers.
             */
            private String OrderTime;
            private String ExpireTime;
            private Object PayStartTime;
            private Object PayEndTime;
            /**
             * Like OrderStatus, an unset PayStatus reads 0 rather than null, so 0 cannot tell an
             * unfilled row from one whose code really is 0.
             */
            private int PayStatus;
            private String PayStatusMsg;
            private Object WeChatOpenId;
            private Object AliLogonId;
            private Object NotifyId;
            private Object NotifyTime;
            private Object NotifyType;
            private Object ModifyMemberId;
            private Object ModifyTime;
            private String OrderSource;
            private Object Remark;
            /**
             * A row with a non-null address writes the AddressBean along with itself when
             * serialised, so that type has to remain Serializable for the row to be written.
             * Address has no setter, so like ProductType, ProductImg and OrderAmountTotal it is
             * filled only by code outside the class writing the field directly.
             */
            private AddressBean Address;

            public String getId() {
                return Id;
            }

            /**
             * The parameter has the same name as the field, so this. is required. Without it the
             * parameter is assigned to itself and the field stays unchanged. The other setters in
             * this class follow the same rule.
             */
            public void setId(String Id) {
                this.Id = Id;
            }

            public String getOrderNo() {
                return OrderNo;
            }

            public void setOrderNo(String OrderNo) {
                this.OrderNo = OrderNo;
            }

            public int getOrderStatus() {
                return OrderStatus;
            }

            public void setOrderStatus(int OrderStatus) {
                this.OrderStatus = OrderStatus;
            }

            public String getOrderStatusMsg() {
                return OrderStatusMsg;
            }

            public void setOrderStatusMsg(String OrderStatusMsg) {
                this.OrderStatusMsg = OrderStatusMsg;
            }

            public String getMemberId() {
                return MemberId;
            }

            public void setMemberId(String MemberId) {
                this.MemberId = MemberId;
            }

            public String getMemberAccount() {
                return MemberAccount;
            }

            public void setMemberAccount(String MemberAccount) {
                this.MemberAccount = MemberAccount;
            }

            public String getProductId() {
                return ProductId;
            }

            public void setProductId(String ProductId) {
                this.ProductId = ProductId;
            }

            public String getProductName() {
                return ProductName;
            }

            public void setProductName(String ProductName) {
                this.ProductName = ProductName;
            }

            public String getProductType() {
                return ProductType;
            }

            public String getProductImg() {
                return ProductImg;
            }

            public double getOrderAmountTotal() {
                return OrderAmountTotal;
            }

            /**
             * Returns the nested object itself, or null when no address was filled; callers check
             * before reading its parts.
             */
            public AddressBean getAddress() {
                return Address;
            }

            public double getProductPrice() {
                return ProductPrice;
            }

            public void setProductPrice(double ProductPrice) {
                this.ProductPrice = ProductPrice;
            }

            public int getScorePrice() {
                return ScorePrice;
            }

            public void setScorePrice(int ScorePrice) {
                this.ScorePrice = ScorePrice;
            }

            public double getOrderPrice() {
                return OrderPrice;
            }

            public void setOrderPrice(double OrderPrice) {
                this.OrderPrice = OrderPrice;
            }

            public double getDiscount() {
                return Discount;
            }

            public void setDiscount(double Discount) {
                this.Discount = Discount;
            }

            public int getOrderCount() {
                return OrderCount;
            }

            public void setOrderCount(int OrderCount) {
                this.OrderCount = OrderCount;
            }

            public double getOrderTotalAmount() {
                return OrderTotalAmount;
            }

            public void setOrderTotalAmount(double OrderTotalAmount) {
                this.OrderTotalAmount = OrderTotalAmount;
            }

            public String getPayChannel() {
                return PayChannel;
            }

            public void setPayChannel(String PayChannel) {
                this.PayChannel = PayChannel;
            }

            /**
             * Callers wanting text test instanceof String or use String.valueOf, which turns a
             * null TradeNo into the four letters "null".
             */
            public Object getTradeNo() {
                return TradeNo;
            }

            public void setTradeNo(Object TradeNo) {
                this.TradeNo = TradeNo;
            }

            public String getOrderTime() {
                return OrderTime;
            }

            public void setOrderTime(String OrderTime) {
                this.OrderTime = OrderTime;
            }

            public String getExpireTime() {
                return ExpireTime;
            }

            public void setExpireTime(String ExpireTime) {
                this.ExpireTime = ExpireTime;
            }

            public Object getPayStartTime() {
                return PayStartTime;
            }

            public void setPayStartTime(Object PayStartTime) {
                this.PayStartTime = PayStartTime;
            }

            public Object getPayEndTime() {
                return PayEndTime;
            }

            public void setPayEndTime(Object PayEndTime) {
                this.PayEndTime = PayEndTime;
            }

            public int getPayStatus() {
                return PayStatus;
            }

            public void setPayStatus(int PayStatus) {
                this.PayStatus = PayStatus;
            }

            public String getPayStatusMsg() {
                return PayStatusMsg;
            }

            public void setPayStatusMsg(String PayStatusMsg) {
                this.PayStatusMsg = PayStatusMsg;
            }

            public Object getWeChatOpenId() {
                return WeChatOpenId;
            }

            public void setWeChatOpenId(Object WeChatOpenId) {
                this.WeChatOpenId = WeChatOpenId;
            }

            public Object getAliLogonId() {
                return AliLogonId;
            }

            public void setAliLogonId(Object AliLogonId) {
                this.AliLogonId = AliLogonId;
            }

            public Object getNotifyId() {
                return NotifyId;
            }

            public void setNotifyId(Object NotifyId) {
                this.NotifyId = NotifyId;
            }

            public Object getNotifyTime() {
                return NotifyTime;
            }

            public void setNotifyTime(Object NotifyTime) {
                this.NotifyTime = NotifyTime;
            }

            public Object getNotifyType() {
                return NotifyType;
            }

            public void setNotifyType(Object NotifyType) {
                this.NotifyType = NotifyType;
            }

            public Object getModifyMemberId() {
                return ModifyMemberId;
            }

            public void setModifyMemberId(Object ModifyMemberId) {
                this.ModifyMemberId = ModifyMemberId;
            }

            public Object getModifyTime() {
                return ModifyTime;
            }

            public void setModifyTime(Object ModifyTime) {
                this.ModifyTime = ModifyTime;
            }

            public String getOrderSource() {
                return OrderSource;
            }

            public void setOrderSource(String OrderSource) {
                this.OrderSource = OrderSource;
            }

            public Object getRemark() {
                return Remark;
            }

            public void setRemark(Object Remark) {
                this.Remark = Remark;
            }

            /**
             * Holds five strings behind getters only; nothing in the class assigns them, so an
             * AddressBean made with new reads null from every getter until filled from outside.
             */
            public static class AddressBean implements Serializable {

                private String PhoneNum;
                private String ProvinceName;
                private String CityName;
                private String CountyName;
                /**
                 * This Address is a string inside the nested type, distinct from ListBean's
                 * Address field of type AddressBean despite the shared name.
                 */
                private String Address;

                public String getPhoneNum() {
                    return PhoneNum;
                }

                public String getProvinceName() {
                    return ProvinceName;
                }

                public String getCityName() {
                    return CityName;
                }

                public String getCountyName() {
                    return CountyName;
                }

                /**
                 * Returns this single field; the class has no method joining it with province,
                 * city and county names, so callers wanting one line build it themselves.
                 */
                public String getAddress() {
                    return Address;
                }
            }
        }
    }
}
