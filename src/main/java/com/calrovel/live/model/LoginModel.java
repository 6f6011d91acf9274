/*
 * Holds a login response: the session values uid, token and sig, profile text, the coin and shell
 * balances, experience progress and a nested Medals record. It is read-only and, unlike most
 * models here, not Serializable, nor is Medals.
 */
package com.calrovel.live.model;

/**
 * A login's answer: the user's session (uid, token, IM sig), profile and medal state.
 */
public class LoginModel {
    private String uid;
    /**
     * token and sig have no setters, so a new session needs a new LoginModel.
     */
    private String token;
    private String sig;
    private String nickname;
    private String avatar;
    private String sex;
    /**
     * The only numeric profile value; age, exp and nextexp stay text and need parsing for any
     * progress maths.
     */
    private int level;
    private String coin;
    private String cellphone;
    /**
     * Read through getIsmanager, not an is-prefixed getter.
     */
    private boolean ismanager;
    private boolean isrecharge;
    private Medals medals;
    private String sign;
    private String age;
    private String exp;
    private String nextexp;
    private String shell;

    /** The worn medal and the seconds watched. */
    public static class Medals {
        /**
         * A long, so large totals do not overflow an int.
         */
        private long watch;
        private boolean cjMedals;
        private String img;
        private String onimg;

        public long getWatch() {
            return watch;
        }

        public boolean isCjMedals() {
            return cjMedals;
        }

        public String getImg() {
            return img;
        }

        public String getOnimg() {
            return onimg;
        }
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getSig() {
        return sig;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getSex() {
        return sex;
    }

    public int getLevel() {
        return level;
    }

    public String getCoin() {
        return coin;
    }

    public String getCellphone() {
        return cellphone;
    }

    public boolean getIsmanager() {
        return ismanager;
    }

    public boolean isIsrecharge() {
        return isrecharge;
    }

    public Medals getMedals() {
        return medals;
    }

    public String getSign() {
        return sign;
    }

    public String getAge() {
        return age;
    }

    public String getExp() {
        return exp;
    }

    public String getNextexp() {
        return nextexp;
    }

    public String getShell() {
        return shell;
    }
}
