package com.galmeto.base.env;

/**
 * Values of the signed-in user that the backend sends and several screens read: whether a first
 * charge is asked for (isXBCharge) and whether the user has charged already (isReCharge).
 */
public class ConstantCacha {
    public static boolean isXBCharge;
    public static boolean isReCharge;
}
