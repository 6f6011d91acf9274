package com.galmeto.base.bean.common;

import java.io.Serializable;
import java.util.List;

/**
 * A page of a list: its items and how many there are in all.
 */
public class CommonListResult<T> implements Serializable {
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
