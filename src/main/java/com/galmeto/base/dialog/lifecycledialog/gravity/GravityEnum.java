package com.galmeto.base.dialog.lifecycledialog.gravity;

import android.view.Gravity;

/**
 * Where a dialog sits in its window.
 */
public enum GravityEnum {
    Top(Gravity.TOP),
    Center(Gravity.CENTER),
    Bottom(Gravity.BOTTOM);

    public final int gravity;

    GravityEnum(int gravity) {
        this.gravity = gravity;
    }
}
