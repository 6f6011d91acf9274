package com.calrovel.live.model.base;

import java.util.List;

/**
 * An API answer with a list: {"code":"200","message":...,"data":[...]}.
 */
public class CommonListResult<T> extends CommonModel {
    public List<T> data;
}
