package com.tencent;

/**
 * Stand-in for the Tencent IM SDK (not served): the gender of an IM profile.
 */
public enum TIMFriendGenderType {
    Unknow, Male, Female
}
