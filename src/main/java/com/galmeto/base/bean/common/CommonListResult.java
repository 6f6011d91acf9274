package com.galmeto.base.bean.common;

import java.io.Serializable;
import java.util.List;

/**
 * A list answer; a family's room list also names the family and its level. A page of a list
 * holds its items and how many there are in all.
 */
public class CommonListResult<T> implements Serializable {
    public List<T> data;
    public String familyname;
    public String familyLevel;
    private int countNum;
    private List<T> list;

    public int getCountNum() {
        return countNum;
    }

    public void setCountNum(int countNum) {
        this.countNum = countNum;
    }

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }
}
