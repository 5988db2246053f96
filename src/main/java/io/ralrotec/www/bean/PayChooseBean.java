/*
 * Holds one payment choice: a display name, a type code, two amounts and card details, each behind
 * a plain getter and setter. No setter touches another field, so setting payType neither clears
 * nor checks the amounts or card fields, and any never set read 0.0 or null.
 */
package io.ralrotec.www.bean;

/**
 * One payment method row: payType 0 WeChat, 1 Alipay, 2 member card (with its balance, the
 * amount due, cinema and card number).
 */
public class PayChooseBean {

    private String payName;
    private int payType;
    /**
     * leftMoney is never compared with needMoney here; whether a balance covers the amount due is
     * a caller's decision.
     */
    private double leftMoney;
    private double needMoney;
    private String cinemaId;
    private String cardNumber;

    public String getPayName() {
        return payName;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public double getLeftMoney() {
        return leftMoney;
    }

    public void setLeftMoney(double leftMoney) {
        this.leftMoney = leftMoney;
    }

    public double getNeedMoney() {
        return needMoney;
    }

    public void setNeedMoney(double needMoney) {
        this.needMoney = needMoney;
    }

    public String getCinemaId() {
        return cinemaId;
    }

    public void setCinemaId(String cinemaId) {
        this.cinemaId = cinemaId;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }
}
