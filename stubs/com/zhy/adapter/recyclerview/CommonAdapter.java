package com.zhy.adapter.recyclerview;

import android.content.Context;

import java.util.List;

/**
 * Replacement for the zhy base-adapter library (not served): rows of one layout.
 */
public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {
    protected int mLayoutId;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        super(context, datas);
        mLayoutId = layoutId;
    }

    @Override
    protected int layoutId() {
        return mLayoutId;
    }
}
