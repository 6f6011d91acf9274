package com.calvetro.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * A pager page transformer that gets each page's position clamped to the visible range [-1, 1].
 */
public abstract class BasePageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        onTransform(page, Math.max(-1f, Math.min(1f, position)));
    }

    protected abstract void onTransform(View page, float position);
}
