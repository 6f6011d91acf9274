package com.galmeto.base.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A user's profile.
 */
public class UserInfo implements Serializable {
    private int uid;
    private String nickname;
    private String avatar;
    private String sign;
    private String sex;
    private int level;
    private VipBean vip = new VipBean();
    private String fans;
    private String concern;
    private String cellphone;
    private String familyname;
    private int authStatus;
    private boolean member;
    private Boolean getHonorCoin;
    private String showGrowfund;
    private String groupFundUrl;
    private boolean completeGrowfund;
    private boolean manager;
    private boolean uidBindWeiXin;
    private List<InvesterBean> invester;
    private MedalsBean medals = new MedalsBean();

    /** The user's noble (VIP) rank; "0" or empty for none. */
    public static class VipBean implements Serializable {
        private String level;

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }
    }

    /** One of the user's top contributors. */
    public static class InvesterBean implements Serializable {
        public int uid;
        public String nickname;
        public String avatar;
    }

    /** The medal the user wears: its image frames the avatar; empty for none. */
    public static class MedalsBean implements Serializable {
        private String img = "";

        public String getImg() {
            return img;
        }
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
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

    public String getFans() {
        return fans;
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

    public int getAuthStatus() {
        return authStatus;
    }

    public boolean isMember() {
        return member;
    }

    public void setMember(boolean member) {
        this.member = member;
    }

    /** Whether honour coins wait to be collected; null when the server did not say. */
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

    public boolean isManager() {
        return manager;
    }

    public boolean isUidBindWeiXin() {
        return uidBindWeiXin;
    }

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
}
