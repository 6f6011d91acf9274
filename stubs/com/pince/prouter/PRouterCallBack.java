package com.pince.prouter;

/**
 * Stand-in for the maker's router wrapper (com.pince.prouter): told whether a route was found.
 */
public interface PRouterCallBack {
    enum TYPE {
        LOST, INTERRUPT
    }

    void onFailed(TYPE type, String errorInfo);

    void onSuccess();
}
