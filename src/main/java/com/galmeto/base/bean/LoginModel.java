/*
 * Holds a login result: numeric user id, session token, IM signature, three flags and nested medal
 * progress, as getters and setters passed as a Serializable.
 */
package com.galmeto.base.bean;

import java.io.Serializable;

/**
 * What a login answers: the user id, the session token, the IM signature and the flags the main
 * screen reads.
 */
public class LoginModel implements Serializable {
    /**
     * The uid is an int here, while several other models keep user ids as strings.
     */
    private int uid;
    private String token;
    private String sig;
    private boolean openAdolescent;
    private boolean newAnchorTJ;
    private boolean isluckydraw;
    /**
     * Starts as an empty Medals so getMedals is not null on a new object, though setMedals(null)
     * would undo that.
     */
    private Medals medals = new Medals();

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSig() {
        return sig;
    }

    public void setSig(String sig) {
        this.sig = sig;
    }

    public boolean isOpenAdolescent() {
        return openAdolescent;
    }

    public void setOpenAdolescent(boolean openAdolescent) {
        this.openAdolescent = openAdolescent;
    }

    public boolean isNewAnchorTJ() {
        return newAnchorTJ;
    }

    public void setNewAnchorTJ(boolean newAnchorTJ) {
        this.newAnchorTJ = newAnchorTJ;
    }

    public boolean isIsluckydraw() {
        return isluckydraw;
    }

    public void setIsluckydraw(boolean isluckydraw) {
        this.isluckydraw = isluckydraw;
    }

    public Medals getMedals() {
        return medals;
    }

    public void setMedals(Medals medals) {
        this.medals = medals;
    }

    /** Progress towards the medals: the seconds watched in rooms. */
    public static class Medals implements Serializable {
        /**
         * Seconds watched, as an int; 3600 means one hour.
         */
        private int watch;

        public int getWatch() {
            return watch;
        }

        public void setWatch(int watch) {
            this.watch = watch;
        }
    }
}
