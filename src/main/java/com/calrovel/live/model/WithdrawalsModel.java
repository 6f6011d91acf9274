package com.calrovel.live.model;

/**
 * One cash-out of the withdrawal record: amount, time and state.
 */
public class WithdrawalsModel {
    private String money;
    private String time;
    private String status;

    public String getMoney() {
        return money;
    }

    public String getTime() {
        return time;
    }

    public String getStatus() {
        return status;
    }
}
