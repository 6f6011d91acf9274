/*
 * Models a user's home-page response: profile text, a follow flag, badge values in OnimgBean, the
 * live room in OnLivingBean, and a list of top givers as InvesterBean rows. Only the follow flag
 * can change after the model is built.
 */
package com.calrovel.live.model;

import java.io.Serializable;
import java.util.List;

/**
 * A user's home page: profile, follow state, whether live now and the top givers.
 */
public class HomePageModel implements Serializable {
    /**
     * An int here, while the nested rows and the other models keep uid as text.
     */
    private int uid;
    private String nickname;
    private String avatar;
    private String level;
    private String sex;
    private String sign;
    private String xanchor;
    private boolean myconcern;
    private OnimgBean onimg;
    private OnLivingBean onLiving;
    private List<InvesterBean> invester;

    public int getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getLevel() {
        return level;
    }

    public String getSex() {
        return sex;
    }

    public String getSign() {
        return sign;
    }

    public String getXanchor() {
        return xanchor;
    }

    public boolean isMyconcern() {
        return myconcern;
    }

    /**
     * The single setter in this model, letting the follow state be flipped in place.
     */
    public void setMyconcern(boolean myconcern) {
        this.myconcern = myconcern;
    }

    public OnimgBean getOnimg() {
        return onimg;
    }

    public OnLivingBean getOnLiving() {
        return onLiving;
    }

    public List<InvesterBean> getInvester() {
        return invester;
    }

    public static class OnimgBean implements Serializable {
        private String vip;
        private String medals;

        public String getVip() {
            return vip;
        }

        public String getMedals() {
            return medals;
        }
    }

    /**
     * The room the user is live in, as the live list gives it.
     */
    public static class OnLivingBean implements Serializable {
        private String avRoomId;
        private String chatRoomId;
        private List<String> steamurl;

        public String getAvRoomId() {
            return avRoomId;
        }

        public String getChatRoomId() {
            return chatRoomId;
        }

        /**
         * Stream addresses as a list; getSteamurl returns the stored list itself.
         */
        public List<String> getSteamurl() {
            return steamurl;
        }
    }

    /**
     * Only an id and an avatar per giver; no amount is carried.
     */
    public static class InvesterBean implements Serializable {
        private String uid;
        private String avatar;

        public String getUid() {
            return uid;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
