package com.galmeto.base.bean;

import java.io.Serializable;

/**
 * The daily sign-in of the signed-in user: the days signed in a row and whether today is signed.
 */
public class SignModel implements Serializable {
    private int days;
    private boolean todaySign;

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public boolean isTodaySign() {
        return todaySign;
    }

    public void setTodaySign(boolean todaySign) {
        this.todaySign = todaySign;
    }
}
