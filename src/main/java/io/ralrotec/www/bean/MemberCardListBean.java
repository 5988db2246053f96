/*
 * Holds a membership card list: an int code, an info string and a list of DataBean tiers. Each
 * tier has a VIP level number and name and a list of ListBean cards. Each card repeats its tier's
 * level and level name and adds period, expiry, discount, price, exchange score, description and
 * an IsMaster int. All three classes implement Serializable, and each method only reads or writes
 * one field.
 */
package io.ralrotec.www.bean;

import java.io.Serializable;
import java.util.List;

public class MemberCardListBean implements Serializable{

    private int code;
    private String info;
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
     * Both this class and each card store VIPLevel and VIPLevelName. Setting one does not change
     * the other, so a card can disagree with the tier that holds it.
     */
    public static class DataBean implements Serializable{

        /**
         * A primitive int, so a tier that never has it set reads as 0, which cannot be told apart
         * from an explicit level 0.
         */
        private int VIPLevel;
        private String VIPLevelName;
        /**
         * Named like java.util.List. Inside this class, the bare name List in an expression means
         * this field, while List<ListBean> in a declaration still means the interface.
         */
        private List<ListBean> List;

        public int getVIPLevel() {
            return VIPLevel;
        }

        public void setVIPLevel(int VIPLevel) {
            this.VIPLevel = VIPLevel;
        }

        public String getVIPLevelName() {
            return VIPLevelName;
        }

        public void setVIPLevelName(String VIPLevelName) {
            this.VIPLevelName = VIPLevelName;
        }

        public List<ListBean> getList() {
            return List;
        }

        public void setList(List<ListBean> List) {
            this.List = List;
        }

        public static class ListBean implements Serializable{

            private String Id;
            private String Name;
            private int VIPLevel;
            private String VIPLevelName;
            private int PeriodType;
            private String PeriodTypeName;
            /**
             * ExpirePeriod and PeriodType are separate ints; the class neither combines them nor
             * checks that they fit together.
             */
            private int ExpirePeriod;
            private int Discount;
            /**
             * A double, so decimal amounts such as 0.1 are held approximately. ExchangeScore
             * beside it is an int and holds whole units only.
             */
            private double Price;
            private int ExchangeScore;
            private String Description;
            /**
             * An int rather than a boolean, so any number can be stored, not only 0 and 1.
             */
            private int IsMaster;

            public String getId() {
                return Id;
            }

            public void setId(String Id) {
                this.Id = Id;
            }

            public String getName() {
                return Name;
            }

            public void setName(String Name) {
                this.Name = Name;
            }

            public int getVIPLevel() {
                return VIPLevel;
            }

            public void setVIPLevel(int VIPLevel) {
                this.VIPLevel = VIPLevel;
            }

            public String getVIPLevelName() {
                return VIPLevelName;
            }

            public void setVIPLevelName(String VIPLevelName) {
                this.VIPLevelName = VIPLevelName;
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

            public int getExpirePeriod() {
                return ExpirePeriod;
            }

            public void setExpirePeriod(int ExpirePeriod) {
                this.ExpirePeriod = ExpirePeriod;
            }

            public int getDiscount() {
                return Discount;
            }

            public void setDiscount(int Discount) {
                this.Discount = Discount;
            }

            public double getPrice() {
                return Price;
            }

            public void setPrice(double Price) {
                this.Price = Price;
            }

            public int getExchangeScore() {
                return ExchangeScore;
            }

            public void setExchangeScore(int ExchangeScore) {
                this.ExchangeScore = ExchangeScore;
            }

            public String getDescription() {
                return Description;
            }

            public void setDescription(String Description) {
                this.Description = Description;
            }

            public int getIsMaster() {
                return IsMaster;
            }

            public void setIsMaster(int IsMaster) {
                this.IsMaster = IsMaster;
            }
        }
    }
}
