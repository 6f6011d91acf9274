package com.tencent;

/**
 * Stand-in for the Tencent IM SDK (not served): a user's IM profile.
 */
public class TIMUserProfile {
    private final String identifier;
    String nickName = "";
    String faceUrl = "";
    TIMFriendGenderType gender = TIMFriendGenderType.Unknow;

    TIMUserProfile(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getNickName() {
        return nickName;
    }

    public TIMFriendGenderType getGender() {
        return gender;
    }

    public String getFaceUrl() {
        return faceUrl;
    }
}
