/*
 * Builds an InputFilter that caps text at a byte-like budget: each char below 0x80 counts 1 and
 * any other char counts 3, so inserted text is trimmed or rejected once the total would pass the
 * limit.
 */
package com.calrovel.live.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 限制输入字节数，一个汉字3字节，字母数字1字节
 */
public class EditTextFilter {
    /**
     * @param len 最大字节数
     * @return 限制字节数的InputFilter
     */
    public static InputFilter createLengthFilter(final int len) {
        InputFilter lengthfilter = new InputFilter() {
            final int maxLength = len;

            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {

                int leng = 0;
                int i;
                // 求当前已经输入的字符长度
                for (i = 0; leng <= maxLength && i < dest.length(); i++) {
                    if (i >= dstart && i < dend) {
                        continue;
                    }
                    char ch = dest.charAt(i);
                    // 小于0x80的字符按1字节计，其余按3字节计
                    if (ch < 0x80) {
                        leng = leng + 1;
                    } else {
                        leng = leng + 3;
                    }
                }
                // The text that stays already exceeds the budget, so the whole insertion is
                // rejected.
                if (leng > maxLength) {
                    return "";
                }
                int leng2 = 0;
                // 截取存入的字符长度
                for (i = 0; leng + leng2 <= maxLength && i < source.length(); i++) {
                    char ch = source.charAt(i);
                    if (ch < 0x80) {
                        leng2 = leng2 + 1;
                    } else {
                        leng2 = leng2 + 3;
                    }
                }

                if (leng + leng2 > maxLength) {
                    return source.subSequence(0, i - 1);
                }

                // The whole source fits, since i reached source.length().
                return source.subSequence(0, i);
            }
        };
        return lengthfilter;
    }
}
