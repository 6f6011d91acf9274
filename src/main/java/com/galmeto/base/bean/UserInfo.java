/*
 * Holds a user's profile in Serializable fields. The VIP and medal beans start as empty instances,
 * so a fresh UserInfo reads VIP level "0" and an empty medal image rather than null. That holds
 * until setVip or parsing puts null there. Fields such as manager, authStatus and the growth-fund
 * values have getters but no setters, so only reflection-based parsing fills them.
 */
package com.galmeto.base.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A user's profile.
 */
public class UserInfo implements Serializable {
    /**
     * Kept as a String, unlike the int uid of the home-page, reward and level-up beans.
     */
    private String uid;
    private String nickname;
    private String avatar;
    private String sign;
    private String sex;
    private int level;
    /**
     * A later setVip, or parsing a JSON null, can still replace this instance with null, so
     * getVip() is non-null only until then.
     */
    private VipBean vip = new VipBean();
    private String adorable;
    /**
     * A long, so balances above the int limit of 2,147,483,647 still fit.
     */
    private long coin;
    private String fans;
    private String concern;
    private String cellphone;
    private String familyname;
    private boolean member;
    private boolean manager;
    /**
     * Has a getter but no setter, so it is 0 unless parsing fills it.
     */
    private int authStatus;
    private String showGrowfund;
    private String groupFundUrl;
    private boolean completeGrowfund;
    /**
     * A boxed Boolean, so it is null when the answer lacks it; unboxing isGetHonorCoin() into a
     * boolean throws on null, so check it first.
     */
    private Boolean getHonorCoin;
    /**
     * Null when the answer has no such list, since no empty list is assigned here.
     */
    private List<InvesterBean> invester;
    private boolean uidBindWeiXin;
    private MedalsBean medals = new MedalsBean();

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public VipBean getVip() {
        return vip;
    }

    public void setVip(VipBean vip) {
        this.vip = vip;
    }

    public String getAdorable() {
        return adorable;
    }

    public void setAdorable(String adorable) {
        this.adorable = adorable;
    }

    public long getCoin() {
        return coin;
    }

    public void setCoin(long coin) {
        this.coin = coin;
    }

    public String getFans() {
        return fans;
    }

    public void setFans(String fans) {
        this.fans = fans;
    }

    public String getConcern() {
        return concern;
    }

    public void setConcern(String concern) {
        this.concern = concern;
    }

    public String getCellphone() {
        return cellphone;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public String getFamilyname() {
        return familyname;
    }

    public void setFamilyname(String familyname) {
        this.familyname = familyname;
    }

    public boolean isMember() {
        return member;
    }

    public void setMember(boolean member) {
        this.member = member;
    }

    public boolean isManager() {
        return manager;
    }

    public int getAuthStatus() {
        return authStatus;
    }

    public Boolean isGetHonorCoin() {
        return getHonorCoin;
    }

    public String getShowGrowfund() {
        return showGrowfund;
    }

    public String getGroupFundUrl() {
        return groupFundUrl;
    }

    public boolean isCompleteGrowfund() {
        return completeGrowfund;
    }

    public boolean isUidBindWeiXin() {
        return uidBindWeiXin;
    }

    /**
     * Returns the same field as isUidBindWeiXin, so callers can use either accessor name.
     */
    public boolean getUidBindWeiXin() {
        return uidBindWeiXin;
    }

    public void setUidBindWeiXin(boolean uidBindWeiXin) {
        this.uidBindWeiXin = uidBindWeiXin;
    }

    public List<InvesterBean> getInvester() {
        return invester;
    }

    public MedalsBean getMedals() {
        return medals;
    }

    /** The user's VIP level ("0" for none) and the entrance image it shows in rooms. */
    public static class VipBean implements Serializable {
        /**
         * Both values are strings and start non-null on a fresh instance; comparing levels as
         * numbers needs parsing first.
         */
        private String level = "0";
        private String onimg = "";

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getOnimg() {
            return onimg;
        }

        public void setOnimg(String onimg) {
            this.onimg = onimg;
        }
    }

    /** One of the users who spent most on this user. */
    public static class InvesterBean implements Serializable {
        /**
         * These fields have no setters, so only parsing fills them; otherwise they stay 0 or null.
         */
        private int uid;
        private String avatar;
        private String nickname;

        public int getUid() {
            return uid;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }
    }

    /** The medal worn around the avatar; an empty image means none. */
    public static class MedalsBean implements Serializable {
        /**
         * Starts empty so that getImg does not return null on a fresh instance.
         */
        private String img = "";

        public String getImg() {
            return img;
        }
    }
}
