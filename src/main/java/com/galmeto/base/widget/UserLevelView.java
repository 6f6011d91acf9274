/*
 * A text view that shows a level after a "Lv." prefix, e.g. level "12" reads "Lv.12". A null level
 * reads "Lv.null" by Java string joining.
 */
package com.galmeto.base.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A user's level badge.
 */
public class UserLevelView extends AppCompatTextView {

    public UserLevelView(Context context) {
        super(context);
    }

    public UserLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLevel(String level) {
        setText("Lv." + level);
    }
}
