/*
 * Serializable holder for a world notice: the sender's nickname and a nested ContentsBean with its
 * details. There are getters only. Every value, price and coins included, is kept as a string, so
 * callers parse any numbers themselves.
 */
package com.calrovel.live.model;

import java.io.Serializable;

/**
 * A world notice: who sent what to whom.
 */
public class AllWorldModel implements Serializable {
    private String nickname;
    private ContentsBean contents;

    public String getNickname() {
        return nickname;
    }

    public ContentsBean getContents() {
        return contents;
    }

    /**
     * Detail fields of the notice; mutil and goldtype are handed out as they stand, with no
     * parsing or checks here.
     */
    public static class ContentsBean implements Serializable {
        private String anchor;
        private String grab;
        private String price;
        private String mutil;
        private String goldtype;
        private String coins;

        public String getAnchor() {
            return anchor;
        }

        public String getGrab() {
            return grab;
        }

        public String getPrice() {
            return price;
        }

        public String getMutil() {
            return mutil;
        }

        public String getGoldtype() {
            return goldtype;
        }

        public String getCoins() {
            return coins;
        }
    }
}
