/*
 * Shrinks a page evenly as it moves off centre, at scale 1 minus the distance: position -0.25
 * gives 0.75, 0.4 gives 0.6.
 */
package com.calvetro.transformer;

import android.view.View;

public class ScaleInOutTransformer extends BasePageTransformer {

    @Override
    protected void onTransform(View page, float position) {
        float scaleXY = position < 0 ? 1 + position : 1 - position;
        page.setPivotX(position < 0 ? 0 : page.getWidth());
        page.setPivotY(page.getHeight() / 2.0f);
        page.setScaleX(scaleXY);
        page.setScaleY(scaleXY);
    }
}
