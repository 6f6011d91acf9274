package com.pince.share;

/**
 * Stand-in for the maker's share library (com.pince.share): the third-party platforms.
 */
public enum Platform {
    Wechat
}
