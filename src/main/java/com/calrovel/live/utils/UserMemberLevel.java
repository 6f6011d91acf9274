/*
 * Small lookups for user display: whether an id counts as short, and which drawable resource
 * stands for a member level.
 */
package com.calrovel.live.utils;

import com.calrovel.live.R;

public class UserMemberLevel {
    // ID长度小于7时返回 true
    public static boolean isShortId(String id) {
        // A null id throws.
        return id.length()<7;
    }
    public static int getMemberLevelIcon(String member) {
        // Null or empty input returns 0, meaning no resource. "2" and any other unlisted value get
        // the default drawable, while "1" maps to level_25.
        int bg_buy_member_level = 0;
        if (null != member && !member.isEmpty()) {
            switch (member) {
                case "1":
                    bg_buy_member_level = R.drawable.level_25;
                    break;
                case "3":
                    bg_buy_member_level = R.drawable.level_3;
                    break;
                case "4":
                    bg_buy_member_level = R.drawable.level_4;
                    break;
                case "5":
                    bg_buy_member_level = R.drawable.level_5;
                    break;
                case "6":
                    bg_buy_member_level = R.drawable.level_6;
                    break;
                case "7":
                    bg_buy_member_level = R.drawable.level_7;
                    break;
                case "8":
                    bg_buy_member_level = R.drawable.level_8;
                    break;
                default:
                    bg_buy_member_level = R.drawable.defult;
                    break;
            }
        }
        return bg_buy_member_level;
    }

}
