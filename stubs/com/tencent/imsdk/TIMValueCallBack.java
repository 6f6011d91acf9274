package com.tencent.imsdk;

/**
 * Stand-in for the Tencent IM SDK (not served): the outcome of a call that answers a value.
 */
public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T t);
}
