/*
 * Holds a three-level tree of plain data. The outer object has an int code, an info string and a
 * list of DataBean groups. Each group carries a product type and type name plus a list of ListBean
 * items. Each item holds ids, name, thumbnail, quantities, period, prices, discount and text
 * fields. Every class in the tree implements Serializable, so the whole tree can go through Java
 * object serialization together. No method does more than read or write one field.
 */
package io.ralrotec.www.bean;

import java.io.Serializable;
import java.util.List;

public class GoodsListBean implements Serializable{

    /**
     * Stays 0 until setCode is called; the class attaches no meaning to any value.
     */
    private int code;
    private String info;
    /**
     * Null until setData is called; getData returns the same list reference that was passed in, so
     * changes to that list show through this object.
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
     * Groups items under one product type. It implements Serializable too, because serializing the
     * outer object would otherwise fail with NotSerializableException once the list holds DataBean
     * instances.
     */
    public static class DataBean implements Serializable{

        private String ProductType;
        private String ProductTypeName;
        /**
         * The field is named List, the same as the imported java.util.List type. In declarations,
         * List<ListBean> still resolves to the interface. In expressions, the bare name List means
         * this field.
         */
        private List<ListBean> List;

        public String getProductType() {
            return ProductType;
        }

        public void setProductType(String ProductType) {
            this.ProductType = ProductType;
        }

        public String getProductTypeName() {
            return ProductTypeName;
        }

        public void setProductTypeName(String ProductTypeName) {
            this.ProductTypeName = ProductTypeName;
        }

        public List<ListBean> getList() {
            return List;
        }

        public void setList(List<ListBean> List) {
            this.List = List;
        }

        /**
         * One purchasable entry. Its ProductType repeats the group's field name, but the two are
         * stored separately and nothing keeps them equal.
         */
        public static class ListBean implements Serializable{

            private String Id;
            private String F_Id;
            private String Name;
            private String Thumbnail;
            private String ProductType;
            private int Quantity;
            /**
             * Declared as Object rather than a number, so getExchangeQuantity hands back an
             * untyped value. Callers must test it with instanceof or cast it before using it as a
             * count. It stays null until set.
             */
            private Object ExchangeQuantity;
            private int LeftQuantity;
            private int PeriodType;
            private String PeriodTypeName;
            private int Expiration;
            /**
             * Kept as a double, so a value such as 0.1 is stored in binary floating point and sums
             * of several prices can carry rounding error.
             */
            private double CrashPrice;
            /**
             * An int, unlike CrashPrice, so it holds whole units only.
             */
            private int ScorePrice;
            private int IsMaster;
            /**
             * Stored as a plain int; the class applies it to neither price.
             */
            private int Discount;
            private String Description;
            /**
             * Kept as a String with no parsing or date check, so any text, including null, is
             * accepted.
             */
            private String EndTime;
            private String Remark;

            public String getId() {
                return Id;
            }

            public void setId(String Id) {
                this.Id = Id;
            }

            public String getF_Id() {
                return F_Id;
            }

            public void setF_Id(String F_Id) {
                this.F_Id = F_Id;
            }

            public String getName() {
                return Name;
            }

            public void setName(String Name) {
                this.Name = Name;
            }

            public String getThumbnail() {
                return Thumbnail;
            }

            public void setThumbnail(String Thumbnail) {
                this.Thumbnail = Thumbnail;
            }

            public String getProductType() {
                return ProductType;
            }

            public void setProductType(String ProductType) {
                this.ProductType = ProductType;
            }

            public int getQuantity() {
                return Quantity;
            }

            public void setQuantity(int Quantity) {
                this.Quantity = Quantity;
            }

            public Object getExchangeQuantity() {
                return ExchangeQuantity;
            }

            public void setExchangeQuantity(Object ExchangeQuantity) {
                this.ExchangeQuantity = ExchangeQuantity;
            }

            public int getLeftQuantity() {
                return LeftQuantity;
            }

            public void setLeftQuantity(int LeftQuantity) {
                this.LeftQuantity = LeftQuantity;
            }

            public int getPeriodType() {
                return PeriodType;
            }

            public void setPeriodType(int PeriodType) {
                this.PeriodType = PeriodType;
            }

            public String getPeriodTypeName() {
                return PeriodTypeName;
            }

            public void setPeriodTypeName(String PeriodTypeName) {
                this.PeriodTypeName = PeriodTypeName;
            }

            public int getExpiration() {
                return Expiration;
            }

            public void setExpiration(int Expiration) {
                this.Expiration = Expiration;
            }

            public double getCrashPrice() {
                return CrashPrice;
            }

            public void setCrashPrice(double CrashPrice) {
                this.CrashPrice = CrashPrice;
            }

            public int getScorePrice() {
                return ScorePrice;
            }

            public void setScorePrice(int ScorePrice) {
                this.ScorePrice = ScorePrice;
            }

            public int getIsMaster() {
                return IsMaster;
            }

            public void setIsMaster(int IsMaster) {
                this.IsMaster = IsMaster;
            }

            public int getDiscount() {
                return Discount;
            }

            public void setDiscount(int Discount) {
                this.Discount = Discount;
            }

            public String getDescription() {
                return Description;
            }

            public void setDescription(String Description) {
                this.Description = Description;
            }

            public String getEndTime() {
                return EndTime;
            }

            public void setEndTime(String EndTime) {
                this.EndTime = EndTime;
            }

            public String getRemark() {
                return Remark;
            }

            public void setRemark(String Remark) {
                this.Remark = Remark;
            }
        }
    }
}
