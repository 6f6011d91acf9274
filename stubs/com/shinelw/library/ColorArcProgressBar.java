package com.shinelw.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Replacement for the shinelw arc progress bar (not served): a progress bar set by its maximum and
 * current values (drawn as a plain bar).
 */
public class ColorArcProgressBar extends ProgressBar {
    public ColorArcProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public void setMaxValues(float max) {
        setMax((int) max);
    }

    public void setCurrentValues(float current) {
        setProgress((int) current);
    }
}
