package com.calrovel.live.utils;

/**
 * Strips HTML tags from text typed by the user.
 */
public class DelHtml {
    public static String delHtmlTag(String text) {
        return text.replaceAll("<[^>]*>", "");
    }
}
