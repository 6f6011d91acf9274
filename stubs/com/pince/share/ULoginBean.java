package com.pince.share;

/**
 * Stand-in for the maker's share library (com.pince.share): what a third-party sign-in hands back.
 */
public class ULoginBean {
    public String token;

    public String getToken() {
        return token;
    }
}
