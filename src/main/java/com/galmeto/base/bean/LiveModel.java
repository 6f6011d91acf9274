package com.galmeto.base.bean;

import java.io.Serializable;

/**
 * A live room: its host, its AV room id and whether it asks for a password.
 */
public class LiveModel implements Serializable {
    private HostBean host;
    private String avRoomId;
    private boolean secret;

    public static class HostBean implements Serializable {
        private String uid;

        public String getUid() {
            return uid;
        }
    }

    public HostBean getHost() {
        return host;
    }

    public String getAvRoomId() {
        return avRoomId;
    }

    public boolean isSecret() {
        return secret;
    }
}
