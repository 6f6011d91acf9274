/*
 * Folds a page sideways as it leaves centre, pinning the edge nearest centre and shrinking its
 * width linearly.
 */
package com.calvetro.transformer;

import android.view.View;

public class AccordionTransformer extends BasePageTransformer {
    @Override
    protected void onTransform(View page, float position) {
        float scaleX = position < 0 ? 1 + position : 1 - position;

        page.setPivotX(position < 0 ? 0 : page.getWidth());
        page.setScaleX(scaleX);
    }
}
