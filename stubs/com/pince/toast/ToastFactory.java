package com.pince.toast;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Toast;

/**
 * Stand-in for the maker's toast library (com.pince.toast): the app registers the creator that
 * draws its toasts; until then a plain system toast is shown.
 */
public class ToastFactory {

    public interface ToastCreator {
        Toast show(Context context, CharSequence message, int duration, int gravity, int xOffset, int yOffset);

        Toast showIcon(Context context, CharSequence message, Drawable icon, int duration, int gravity);

        Toast showLayout(Context context, int layoutId, int duration, int gravity, int xOffset, int yOffset);

        Toast showView(Context context, View view, int duration, int gravity, int xOffset, int yOffset);
    }

    private static ToastCreator creator;

    public static void setCreator(ToastCreator toastCreator) {
        creator = toastCreator;
    }

    static Toast show(Context context, CharSequence message) {
        if (creator == null) {
            Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
            toast.show();
            return toast;
        }
        return creator.show(context, message, Toast.LENGTH_SHORT, 0, 0, 0);
    }
}
