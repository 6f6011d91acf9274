package com.galmeto.base.utils;

import java.util.Random;

/**
 * The labels of the "me" page's entries, each picked at random among its synonyms.
 */
public class RandomMemu {
    private static final Random RANDOM = new Random();

    private static String pick(String... names) {
        return names[RANDOM.nextInt(names.length)];
    }

    public static String getFans() {
        return pick("粉丝榜", "粉丝贡献榜");
    }

    public static String getVip() {
        return pick("贵族特权", "VIP特权");
    }

    public static String getWallet() {
        return pick("我的钱包", "钱包");
    }

    public static String getLevel() {
        return pick("我的等级", "等级");
    }

    public static String getAchievement() {
        return pick("我的成就", "成就");
    }

    public static String getManger() {
        return pick("房间管理", "管理");
    }

    public static String getFamily() {
        return pick("我的家族", "家族");
    }

    public static String getState() {
        return pick("实名认证", "身份认证");
    }

    public static String getService() {
        return pick("联系客服", "客服");
    }
}
