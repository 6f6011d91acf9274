/*
 * Holds a user card in private fields read through getters. Only myconcern has a setter, so the
 * follow state can be flipped locally after a follow or unfollow without reloading the card. level
 * is an int, while vip_level and counts such as concern, fans, gain and give stay Strings and need
 * parsing before any arithmetic.
 */
package com.calrovel.live.model;

import java.io.Serializable;

/**
 * A user's card: name, avatar, level, sex, sign, counts, medals, follow and manager state.
 */
public class UinfoModel implements Serializable {
    /**
     * A String here, whereas UserInfoModel keeps uid as an int, so comparing ids across the two
     * models needs a conversion.
     */
    private String uid;
    private String nickname;
    private String avatar;
    private int level;
    private String vip_level;
    private String sex;
    private String sign;
    private String concern;
    private String fans;
    private String gain;
    private String give;
    private boolean ismanager;
    private boolean myconcern;
    /**
     * Nothing in this class creates it, so it stays null until filled and must be checked before
     * reading onimg or img.
     */
    private MedalsBean medals;

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getLevel() {
        return level;
    }

    public String getVip_level() {
        return vip_level;
    }

    public String getSex() {
        return sex;
    }

    public String getSign() {
        return sign;
    }

    public String getConcern() {
        return concern;
    }

    public String getFans() {
        return fans;
    }

    public String getGain() {
        return gain;
    }

    public String getGive() {
        return give;
    }

    /**
     * The getter repeats "is" because the field itself is named ismanager.
     */
    public boolean isIsmanager() {
        return ismanager;
    }

    public boolean isMyconcern() {
        return myconcern;
    }

    public void setMyconcern(boolean myconcern) {
        this.myconcern = myconcern;
    }

    public MedalsBean getMedals() {
        return medals;
    }

    /**
     * The medals a user wears.
     */
    public static class MedalsBean implements Serializable {
        private String onimg;
        private String img;

        public String getOnimg() {
            return onimg;
        }

        public String getImg() {
            return img;
        }
    }
}
