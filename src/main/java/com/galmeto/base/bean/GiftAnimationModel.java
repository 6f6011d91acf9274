/*
 * Describes one gift sent in a room, the sender's identity plus the gift's name, image and count,
 * as getter and setter pairs passed as a Serializable.
 */
package com.galmeto.base.bean;

import java.io.Serializable;

/**
 * A gift sent in a room (IM type 257): who sent what and how many.
 */
public class GiftAnimationModel implements Serializable {
    /**
     * The sender's id as text, unlike the int ids of some other models here.
     */
    private String userId;
    private String nickName;
    private String headPic;
    private String giftName;
    private String giftImg;
    /**
     * How many of the gift were sent at once; 0 when nothing set it, since an int field defaults
     * to 0.
     */
    private int giftNum;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getGiftImg() {
        return giftImg;
    }

    public void setGiftImg(String giftImg) {
        this.giftImg = giftImg;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }
}
