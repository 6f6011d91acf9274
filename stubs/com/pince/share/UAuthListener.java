package com.pince.share;

/**
 * Stand-in for the maker's share library (com.pince.share): hears the end of a third-party sign-in.
 */
public interface UAuthListener {
    void onComplete(ULoginBean bean);

    void onError(int errorCode, String msg);
}
