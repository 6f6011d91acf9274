package com.galmeto.base.bean.common;

import java.io.Serializable;

/**
 * An answer that carries its data under "data".
 */
public class CommonParseModel<T> implements Serializable {
    public String code;
    public String msg;
    public T data;
}
