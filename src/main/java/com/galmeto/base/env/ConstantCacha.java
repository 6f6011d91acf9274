package com.galmeto.base.env;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Fixed lists the screens offer, and values of the signed-in user that the backend sends and
 * several screens read: whether a first charge is asked for (isXBCharge) and whether the user has
 * charged already (isReCharge).
 */
public class ConstantCacha {
    /** The reasons a viewer can report an anchor for. */
    public static ArrayList<String> repostList = new ArrayList<>(Arrays.asList(
            "色情低俗", "政治敏感", "违法犯罪", "垃圾广告", "侮辱谩骂", "其他"));
    public static boolean isXBCharge;
    public static boolean isReCharge;
}
