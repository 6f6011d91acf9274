package com.tencent;

/**
 * Stand-in for the Tencent IM SDK (not served): the kinds of message elements.
 */
public enum TIMElemType {
    Text, Image, Sound, Face, Custom
}
