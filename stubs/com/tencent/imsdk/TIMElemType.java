package com.tencent.imsdk;

/**
 * Stand-in for the Tencent IM SDK (not served): the kinds of message element.
 */
public enum TIMElemType {
    Invalid, Text, Image, Sound, Custom, File, GroupTips, Face, Location, GroupSystem, SNSTips, ProfileTips, Video
}
