/*
 * Holds a home-page answer in private fields. Apart from setMyconcern the class offers only
 * getters, so once filled its data can change only in whether the viewer follows. Counts such as
 * fans and concern, the VIP level and the activity figures are kept as strings, while uid and
 * level are ints. The live room and the organisation arrive as nested objects and stay null when
 * the answer lacks them.
 */
package com.galmeto.base.bean;

/**
 * A user's home page as one viewer sees it: the profile, counts, whether the viewer follows, live
 * state and, for guild members, their organisation and activity.
 */
public class UserHomePageModel {
    private int uid;
    private String nickname;
    private String avatar;
    private String sign;
    private String sex;
    private String age;
    private String constellation;
    private String fans;
    private String concern;
    private int level;
    private String vip_level;
    private boolean is_check;
    private boolean is_agent;
    private boolean is_organize_auth;
    /**
     * The only field with a setter, so callers can change the follow state locally without a new
     * answer.
     */
    private boolean myconcern;
    private boolean isLive;
    /**
     * Null when missing from the answer; isLive is the separate flag for the live state.
     */
    private LiveModel onLiving;
    private OrganizeInfo organizeInfo;
    private String online_status;
    private String today_activity;
    private String all_activity;

    public static class OrganizeInfo {
        public String name;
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

    public String getSex() {
        return sex;
    }

    public String getAge() {
        return age;
    }

    public String getConstellation() {
        return constellation;
    }

    public String getFans() {
        return fans;
    }

    public String getConcern() {
        return concern;
    }

    public int getLevel() {
        return level;
    }

    public String getVip_level() {
        return vip_level;
    }

    /**
     * Named with get rather than is, unlike the other boolean getters in this class.
     */
    public boolean getIs_check() {
        return is_check;
    }

    public boolean getIs_agent() {
        return is_agent;
    }

    public boolean isIs_organize_auth() {
        return is_organize_auth;
    }

    public boolean isMyconcern() {
        return myconcern;
    }

    public void setMyconcern(boolean myconcern) {
        this.myconcern = myconcern;
    }

    public boolean isIsLive() {
        return isLive;
    }

    public LiveModel getOnLiving() {
        return onLiving;
    }

    public OrganizeInfo getOrganizeInfo() {
        return organizeInfo;
    }

    public String getOnline_status() {
        return online_status;
    }

    public String getToday_activity() {
        return today_activity;
    }

    public String getAll_activity() {
        return all_activity;
    }
}
