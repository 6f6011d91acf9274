package com.calrovel.live.utils;

import android.icu.text.Transliterator;

import java.util.Locale;

/**
 * Chinese names in lower-case pinyin without tones or spaces ("张三" gives "zhangsan"), other
 * letters lower-cased, so a search matches names by their pinyin.
 */
public class PinyinUtils {
    private static Transliterator toLatin;

    public static synchronized String toPinyin(String text) {
        if (text == null) {
            return "";
        }
        if (toLatin == null) {
            toLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        return toLatin.transliterate(text).replace(" ", "").toLowerCase(Locale.ROOT);
    }
}
