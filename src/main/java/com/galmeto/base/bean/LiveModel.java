package com.galmeto.base.bean;

import java.io.Serializable;

/**
 * A live room in the lists: its anchor, its room id, title and cover, its stream, whether it is a
 * secret (password) room and how many watch.
 */
public class LiveModel implements Serializable {
    private HostBean host;
    private String avRoomId;
    private String title;
    private String cover;
    private String steamurl;
    private boolean secret;
    private int online;

    public HostBean getHost() {
        return host;
    }

    public void setHost(HostBean host) {
        this.host = host;
    }

    public String getAvRoomId() {
        return avRoomId;
    }

    public void setAvRoomId(String avRoomId) {
        this.avRoomId = avRoomId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getSteamurl() {
        return steamurl;
    }

    public void setSteamurl(String steamurl) {
        this.steamurl = steamurl;
    }

    public boolean isSecret() {
        return secret;
    }

    public void setSecret(boolean secret) {
        this.secret = secret;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    /** The anchor of a room. */
    public static class HostBean implements Serializable {
        private int uid;
        private String nickname;
        private String avatar;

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
    }
}
