/*
 * Holds a response made of an int code, an info string and a list of address records, each record
 * a flat set of string fields with plain getters and setters. Both the outer class and DataBean
 * implement Serializable, so a whole instance, list included, can be written out with Java object
 * serialization. No field is derived from another, and no method checks or changes the values it
 * stores or returns.
 */
package io.ralrotec.www.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * retyping a field makes copies serialized earlier fail to read back with an
 * InvalidClassException.
 */
public class AddressListBean implements Serializable {

    private int code;
    private String info;
    /**
     * Java serialization writes this list through its runtime class, so the List object itself
     * must be serializable as well as its elements; it stays null until setData is called.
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
     * Must stay Serializable: serializing the outer object also serializes every element of data,
     * and a single non-serializable element makes the write throw NotSerializableException.
     */
    public static class DataBean  implements Serializable {

        private String Address;
        private String CityId;
        private String CityName;
        private String Consignee;
        private String CountyId;
        private String CountyName;
        /**
         * Every field here, DefaultMark and the ids included, is a String, so nothing is parsed or
         * checked in this class and any field never set reads null.
         */
        private String DefaultMark;
        private String MemberId;
        private String PhoneNum;
        private String ProvinceId;
        private String ProvinceName;
        private String ReceiverAddressId;

        public String getAddress() {
            return Address;
        }

        public void setAddress(String Address) {
            this.Address = Address;
        }

        public String getCityId() {
            return CityId;
        }

        public void setCityId(String CityId) {
            this.CityId = CityId;
        }

        public String getCityName() {
            return CityName;
        }

        public void setCityName(String CityName) {
            this.CityName = CityName;
        }

        public String getConsignee() {
            return Consignee;
        }

        public void setConsignee(String Consignee) {
            this.Consignee = Consignee;
        }

        public String getCountyId() {
            return CountyId;
        }

        public void setCountyId(String CountyId) {
            this.CountyId = CountyId;
        }

        public String getCountyName() {
            return CountyName;
        }

        public void setCountyName(String CountyName) {
            this.CountyName = CountyName;
        }

        public String getDefaultMark() {
            return DefaultMark;
        }

        public void setDefaultMark(String DefaultMark) {
            this.DefaultMark = DefaultMark;
        }

        public String getMemberId() {
            return MemberId;
        }

        public void setMemberId(String MemberId) {
            this.MemberId = MemberId;
        }

        public String getPhoneNum() {
            return PhoneNum;
        }

        public void setPhoneNum(String PhoneNum) {
            this.PhoneNum = PhoneNum;
        }

        public String getProvinceId() {
            return ProvinceId;
        }

        public void setProvinceId(String ProvinceId) {
            this.ProvinceId = ProvinceId;
        }

        public String getProvinceName() {
            return ProvinceName;
        }

        public void setProvinceName(String ProvinceName) {
            this.ProvinceName = ProvinceName;
        }

        public String getReceiverAddressId() {
            return ReceiverAddressId;
        }

        public void setReceiverAddressId(String ReceiverAddressId) {
            this.ReceiverAddressId = ReceiverAddressId;
        }
    }
}
