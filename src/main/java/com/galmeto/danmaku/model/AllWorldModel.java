package com.galmeto.danmaku.model;

import android.text.Html;
import android.text.TextUtils;

import java.io.Serializable;

/**
 * A big-gift notice shown across rooms: who sent which gift, worth how much, to which anchor.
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

    /** The notice of a gift bought in the shop: "nickname 购买了 grab". */
    public CharSequence getSMPushMessage() {
        return Html.fromHtml("<font color='#FFEE00'>" + TextUtils.htmlEncode(String.valueOf(nickname)) + "</font> 购买了 <font color='#FFEE00'>"
                + TextUtils.htmlEncode(String.valueOf(contents == null ? "" : contents.grab)) + "</font>");
    }

    public static class ContentsBean implements Serializable {
        private String anchor;
        private String grab;
        private String price;
        private String mutil;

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
    }
}
