package com.calrovel.live.model;

import java.io.Serializable;

/**
 * A live room as the lists and the room show it, with its anchor (host).
 */
public class LiveModel implements Serializable {
    private HostBean host;

    public HostBean getHost() {
        return host;
    }

    public void setHost(HostBean host) {
        this.host = host;
    }

    public static class HostBean implements Serializable {
        private String uid;
        private String username;
        private String avatar;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
}
