/*
 * Describes a live room with its anchor, ids, stream, cover, title, order number, secret flag and
 * viewer count. It implements Parcelable by writing the whole object as one Serializable and
 * reading it back the same way, so the nested HostBean must stay Serializable and each new field
 * travels through parceling with no extra code.
 */
package com.galmeto.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A live room as the lists show it: its anchor (host), its video room, its IM group (chatRoomId),
 * its stream (steamurl), title and cover, whether it is a secret (password) room and how many
 * watch. Handed between screens as a Serializable or a Parcelable.
 */
public class LiveModel implements Serializable, Parcelable {
    private HostBean host;
    private String avRoomId;
    /**
     * The IM group id, kept apart from avRoomId, the video room id.
     */
    private String chatRoomId;
    private String steamurl;
    private String cover;
    private String title;
    private String order_num;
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

    public String getChatRoomId() {
        return chatRoomId;
    }

    public void setChatRoomId(String chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    public String getSteamurl() {
        return steamurl;
    }

    public void setSteamurl(String steamurl) {
        this.steamurl = steamurl;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOrder_num() {
        return order_num;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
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

    @Override
    public int describeContents() {
        // No file descriptors are parceled, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the object through Java serialization rather than field by field, so flags are
        // ignored and any field that is not Serializable would make this fail at runtime.
        dest.writeSerializable(this);
    }

    /**
     * The Creator Android uses to rebuild instances from a Parcel; newArray only makes an empty
     * typed array.
     */
    public static final Creator<LiveModel> CREATOR = new Creator<LiveModel>() {
        @Override
        public LiveModel createFromParcel(Parcel source) {
            // Reads back what writeToParcel wrote; the cast holds because both sides use the
            // serializable form of this same type.
            return (LiveModel) source.readSerializable();
        }

        @Override
        public LiveModel[] newArray(int size) {
            return new LiveModel[size];
        }
    };
}
