/*
 * Holds a remaining coin amount and a payment-method value, both kept as strings with no parsing
 * or checks.
 */
package com.calrovel.live.peiliao.model;

public class CoinPeilLiaoModel {

    private String coin_remain;
    /**
     * 付款方式
     */
    private String howPay;

    public String getCoin_remain() {
        return coin_remain;
    }

    public void setCoin_remain(String coin_remain) {
        this.coin_remain = coin_remain;
    }

    public String getHowPay() {
        return howPay;
    }

    public void setHowPay(String howPay) {
        this.howPay = howPay;
    }
}
