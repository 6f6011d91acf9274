/*
 * Holds the signed-in user's page, with two nested types for the vip and medal images. Every field
 * is private and only read through getters, so an instance is a snapshot: refreshing means
 * replacing the whole object. uid and level are ints, while balances such as coin and shell stay
 * Strings.
 */
package com.calrovel.live.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The signed-in user's page on the me tab: profile, balances, follow counts, top investors,
 * honours, family and identity state.
 */
public class UserInfoModel {
    /**
     * An int, unlike the String uid in UinfoModel, so matching a user across the two models needs
     * a conversion.
     */
    private int uid;
    private String nickname;
    private String avatar;
    private String sign;
    private String coin;
    private String shell;
    private int level;
    private String cellphone;
    private String concern;
    private String fans;
    /**
     * Nothing here initialises the list, so it can be null rather than empty and callers should
     * check before iterating.
     */
    private List<String> invester;
    private String onuse;
    /**
     * Nested objects are never created by this class, so vip and medals may be null when absent.
     */
    private Vip vip;
    private Medals medals;
    private String guard_tag;
    private String familyname;
    private String authStatus;
    private String authName;

    public static class Vip {
        /**
         * Gson maps the JSON key "level" to this field. The Java name levelX can be renamed
         * freely, but changing the annotation's value breaks the mapping and leaves the field
         * null.
         */
        @SerializedName("level")
        private String levelX;
        private String img;
        private String onimg;

        public String getLevelX() {
            return levelX;
        }

        public String getImg() {
            return img;
        }

        public String getOnimg() {
            return onimg;
        }
    }

    public static class Medals {
        private String img;
        private String onimg;

        public String getImg() {
            return img;
        }

        public String getOnimg() {
            return onimg;
        }
    }

    public int getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getSign() {
        return sign;
    }

    public String getCoin() {
        return coin;
    }

    public String getShell() {
        return shell;
    }

    public int getLevel() {
        return level;
    }

    public String getCellphone() {
        return cellphone;
    }

    public String getConcern() {
        return concern;
    }

    public String getFans() {
        return fans;
    }

    public List<String> getInvester() {
        return invester;
    }

    public String getOnuse() {
        return onuse;
    }

    public Vip getVip() {
        return vip;
    }

    public Medals getMedals() {
        return medals;
    }

    public String getGuard_tag() {
        return guard_tag;
    }

    public String getFamilyname() {
        return familyname;
    }

    public String getAuthStatus() {
        return authStatus;
    }

    public String getAuthName() {
        return authName;
    }
}
