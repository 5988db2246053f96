/*
 * Wraps a list of card entries, each with four string fields exposed through getters only. Nothing
 * in the class assigns a field, so values come from outside it and a freshly built instance reads
 * null throughout.
 */
package io.ralrotec.www.bean;

import java.util.List;

/**
 * The member's bound cinema cards (/api/dxCard/GetMyDxCardInfo). TiedCardBalance is a numeric
 * string.
 */
public class MyMemberCardListBean {

    /**
     * getData returns this list itself, or null when it was never filled.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String CardNumber;
        private String CinemaId;
        private String TiedCardBalance;
        private String TiedCardPeriod;

        public String getCardNumber() {
            return CardNumber;
        }

        public String getCinemaId() {
            return CinemaId;
        }

        public String getTiedCardBalance() {
            return TiedCardBalance;
        }

        public String getTiedCardPeriod() {
            return TiedCardPeriod;
        }
    }
}
