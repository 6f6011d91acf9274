/*
 * Describes one live-room entry for the lists and the room screen: its host, IM and chat ids,
 * stream list, cover, counts and flags, and an optional location. Parcelable is built on
 * Serializable. writeToParcel writes the whole object as one serializable value and CREATOR reads
 * it back, so every field, including HostBean, LbsBean and the ArrayList of streams, must stay
 * serializable.
 */
package com.calrovel.live.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A live room as the lists and the room show it, with its anchor (host): its IM group (avRoomId),
 * chat room, streams, cover and counts. A room list travels as parcelables; a room is parcelled as
 * its serialized form. Placeholders pad a swipe list at both ends.
 */
public class LiveModel implements Parcelable, Serializable {
    /**
     * Holds the anchor's uid, name and avatar; unlike lbs, it has a setter.
     */
    private HostBean host;
    private String avRoomId;
    private String chatRoomId;
    private String title;
    private String cover;
    /**
     * Counts are text here, while level and admireCount are ints.
     */
    private String watchCount;
    private String guardtag;
    private String xanchor;
    private String vip_level;
    private String timeSpan;
    private String createTime;
    /**
     * Declared as ArrayList rather than List so the field's type is itself serializable on the
     * parcel path.
     */
    private ArrayList<String> steamurl;
    private int level;
    private int admireCount;
    private boolean secret;
    private boolean show;
    /**
     * Marks padding entries rather than real rooms; it is a plain flag set through setPlaceholder.
     */
    private boolean placeholder;
    private String type;
    private String ad_href;
    private LbsBean lbs;
    private boolean istj;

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

    public String getWatchCount() {
        return watchCount;
    }

    public void setWatchCount(String watchCount) {
        this.watchCount = watchCount;
    }

    public String getGuardtag() {
        return guardtag;
    }

    public void setGuardtag(String guardtag) {
        this.guardtag = guardtag;
    }

    public String getXanchor() {
        return xanchor;
    }

    public void setXanchor(String xanchor) {
        this.xanchor = xanchor;
    }

    public String getVip_level() {
        return vip_level;
    }

    public void setVip_level(String vip_level) {
        this.vip_level = vip_level;
    }

    public String getTimeSpan() {
        return timeSpan;
    }

    public void setTimeSpan(String timeSpan) {
        this.timeSpan = timeSpan;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public ArrayList<String> getSteamurl() {
        return steamurl;
    }

    public void setSteamurl(ArrayList<String> steamurl) {
        this.steamurl = steamurl;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getAdmireCount() {
        return admireCount;
    }

    public void setAdmireCount(int admireCount) {
        this.admireCount = admireCount;
    }

    public boolean isSecret() {
        return secret;
    }

    public void setSecret(boolean secret) {
        this.secret = secret;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public boolean isPlaceholder() {
        return placeholder;
    }

    public void setPlaceholder(boolean placeholder) {
        this.placeholder = placeholder;
    }

    /** "0" a room, "1" an advertising entry that opens its ad_href. */
    public String getType() {
        return type;
    }

    public String getAd_href() {
        return ad_href;
    }

    public LbsBean getLbs() {
        return lbs;
    }

    /** Whether the followed-strip entry is a recommendation rather than a followed anchor. */
    public boolean isIstj() {
        return istj;
    }

    /**
     * Deserializes through readSerializable, so the receiver gets a new copy; edits on either side
     * after the hand-off do not reach the other.
     */
    public static final Creator<LiveModel> CREATOR = new Creator<LiveModel>() {
        @Override
        public LiveModel createFromParcel(Parcel in) {
            // The cast throws ClassCastException if the parcel slot holds anything other than a
            // LiveModel.
            return (LiveModel) in.readSerializable();
        }

        @Override
        public LiveModel[] newArray(int size) {
            return new LiveModel[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written; the object goes in as serialized bytes.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Java serialization of the whole object graph; a field of a non-serializable type would
        // make this throw at write time.
        dest.writeSerializable(this);
    }

    /**
     * Serializable so it travels inside the room's serialized form; all three values are text.
     */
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

    /** Where the anchor broadcasts from. */
    public static class LbsBean implements Serializable {
        /**
         * Text only, with no setter, so it stays as read; getLbs() is null if no location was
         * given.
         */
        private String address;

        public String getAddress() {
            return address;
        }
    }
}
