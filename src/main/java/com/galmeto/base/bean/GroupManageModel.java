package com.galmeto.base.bean;

/**
 * The result of a room manager search: how many entries matched.
 */
public class GroupManageModel {
    public int countNum;
}
