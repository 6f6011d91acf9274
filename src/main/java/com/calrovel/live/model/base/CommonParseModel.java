package com.calrovel.live.model.base;

/**
 * An API answer with its payload: {"code":"200","message":...,"data":...}.
 */
public class CommonParseModel<T> extends CommonModel {
    public T data;
}
