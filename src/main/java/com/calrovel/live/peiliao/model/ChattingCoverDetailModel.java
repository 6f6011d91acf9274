/*
 * Holds a host's call cover as read: price text in how_pay, the signature, and picture addresses
 * in pic. Nothing here initialises pic, so it stays null when none were set.
 */
package com.calrovel.live.peiliao.model;

import java.util.List;

/**
 * A host's call cover: price, signature and pictures.
 */
public class ChattingCoverDetailModel {
    private String how_pay;
    private String signature;
    private List<String> pic;

    public String getHow_pay() {
        return how_pay;
    }

    public String getSignature() {
        return signature;
    }

    public List<String> getPic() {
        return pic;
    }
}
