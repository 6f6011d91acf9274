package com.galmeto.base.bean.common;

import java.io.Serializable;
import java.util.List;

/**
 * A list answer; a family's room list also names the family and its level.
 */
public class CommonListResult<T> implements Serializable {
    public List<T> data;
    public String familyname;
    public String familyLevel;
}
