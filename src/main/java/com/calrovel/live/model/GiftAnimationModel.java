/*
 * Describes one gift event for display and animation: the sender, the gift and its art, the count
 * and combo, and the server's result for the send. A makeGiftAnimationModel call fills most fields
 * in place from a gift-list entry, the sender's stored profile and a result DataBean, then returns
 * the same object, so one instance can be filled and used in a single chain or filled again later.
 * The fields that call does not touch (svga, multi_click, animatorType and mAddTime) go through
 * their own setters. uid, img and data are also public for direct access.
 */
package com.calrovel.live.model;

import com.calrovel.live.db.model.UserInfoDBModel;

import java.io.Serializable;

/**
 * A gift as the room shows it: who sent it, what, how many, its art and the animation it gets.
 */
public class GiftAnimationModel implements Serializable {
    private String id;
    public String uid;
    private String userName;
    private String userIconUrl;
    private String vipLevel;
    private String level;
    private String name;
    public String img;
    private String svga;
    private String cid;
    private String category;
    private String coinType;
    private String isUp;
    private String grab_shell_price;
    /**
     * Null for a gift to the anchor; it is set only through the otherName overload, as it has no
     * setter.
     */
    private String otherName;
    /**
     * True only when the source gift's is_luck text is exactly "1"; null or any other value gives
     * false.
     */
    private boolean is_luck;
    private boolean multi_click;
    /**
     * Parsed from the count text passed to makeGiftAnimationModel.
     */
    private int giftCount;
    /**
     * Holds the combo value, not a price; it has no setter, so only makeGiftAnimationModel changes
     * it.
     */
    private int giftAmount;
    private int animatorType;
    /**
     * Not written by makeGiftAnimationModel; it stays 0 on a new instance until setmAddTime is
     * called.
     */
    private long mAddTime;
    public DataBean data;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserIconUrl() {
        return userIconUrl;
    }

    public void setUserIconUrl(String userIconUrl) {
        this.userIconUrl = userIconUrl;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getSvga() {
        return svga;
    }

    public void setSvga(String svga) {
        this.svga = svga;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCoinType() {
        return coinType;
    }

    public void setCoinType(String coinType) {
        this.coinType = coinType;
    }

    public String getIsUp() {
        return isUp;
    }

    public void setIsUp(String isUp) {
        this.isUp = isUp;
    }

    public String getGrab_shell_price() {
        return grab_shell_price;
    }

    public void setGrab_shell_price(String grab_shell_price) {
        this.grab_shell_price = grab_shell_price;
    }

    public String getOtherName() {
        return otherName;
    }

    public boolean isIs_luck() {
        return is_luck;
    }

    public void setIs_luck(boolean is_luck) {
        this.is_luck = is_luck;
    }

    public boolean isMulti_click() {
        return multi_click;
    }

    public void setMulti_click(boolean multi_click) {
        this.multi_click = multi_click;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }

    public int getGiftAmount() {
        return giftAmount;
    }

    public int getAnimatorType() {
        return animatorType;
    }

    public void setAnimatorType(int animatorType) {
        this.animatorType = animatorType;
    }

    public long getmAddTime() {
        return mAddTime;
    }

    public void setmAddTime(long mAddTime) {
        this.mAddTime = mAddTime;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The result part of a sent gift: luck multiple, medals, announcement and the coins left.
     */
    /** This gift as the user sent it to the anchor: count, combo, side and the sending's result. */
    public GiftAnimationModel makeGiftAnimationModel(DataBean result, GiftModel2.DataBean.GrabsBean gift, UserInfoDBModel sender,
                                                     String count, int combo, String side, String coinType) {
        // Delegates with a null otherName, the case of a gift sent to the anchor rather than to
        // another user.
        return makeGiftAnimationModel(result, gift, null, sender, count, combo, side, coinType);
    }

    /** This gift as the user sent it to another user of the room (otherName). */
    public GiftAnimationModel makeGiftAnimationModel(DataBean result, GiftModel2.DataBean.GrabsBean gift, String otherName,
                                                     UserInfoDBModel sender, String count, int combo, String side,
                                                     String coinType) {
        // Both gift and sender are dereferenced without checks, so both must be non-null; a null
        // gift fails here before any field has changed.
        id = gift.getId();
        name = gift.getGrab_name();
        img = gift.getImg();
        cid = gift.getCid();
        category = gift.getCategory();
        is_luck = "1".equals(gift.getIs_luck());
        grab_shell_price = gift.getGrab_price();
        this.coinType = coinType;
        this.otherName = otherName;
        // Sender fields come straight from the stored user record; level goes through
        // String.valueOf so it is kept as text.
        uid = sender.uid;
        userName = sender.nickname;
        userIconUrl = sender.avatar;
        vipLevel = sender.vip_level;
        level = String.valueOf(sender.level);
        // A null or non-numeric count throws NumberFormatException here, after the gift and sender
        // fields above are already overwritten, so the instance is left partly refilled.
        giftCount = Integer.parseInt(count);
        giftAmount = combo;
        isUp = side;
        // Stores the caller's result object itself, so later changes to it show through getData();
        // returning this lets callers chain on the filled instance.
        data = result;
        return this;
    }

    /**
     * Every field is text and each has a setter, so this bean can be filled from a response or
     * built field by field.
     */
    public static class DataBean implements Serializable {
        private String mutil;
        private String medals;
        private String announce;
        private String remainCoins;
        private String showMsg;

        public String getMutil() {
            return mutil;
        }

        public void setMutil(String mutil) {
            this.mutil = mutil;
        }

        public String getMedals() {
            return medals;
        }

        public void setMedals(String medals) {
            this.medals = medals;
        }

        public String getAnnounce() {
            return announce;
        }

        public void setAnnounce(String announce) {
            this.announce = announce;
        }

        public String getRemainCoins() {
            return remainCoins;
        }

        public void setRemainCoins(String remainCoins) {
            this.remainCoins = remainCoins;
        }

        public String getShowMsg() {
            return showMsg;
        }

        public void setShowMsg(String showMsg) {
            this.showMsg = showMsg;
        }
    }
}
