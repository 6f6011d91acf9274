package com.pince.toast.builder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Stand-in for the maker's toast library: a toast with an icon above its text.
 */
public class IconToastBuilder {
    private final Context context;
    private CharSequence message;
    private Drawable icon;
    private int gravity = Gravity.CENTER;
    private int duration = Toast.LENGTH_SHORT;

    public IconToastBuilder(Context context) {
        this.context = context;
    }

    public IconToastBuilder setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public IconToastBuilder setIcon(Drawable icon) {
        this.icon = icon;
        return this;
    }

    public IconToastBuilder setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public IconToastBuilder setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public Toast build() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        ImageView iconView = new ImageView(context);
        iconView.setImageDrawable(icon);
        TextView textView = new TextView(context);
        textView.setText(message);
        layout.addView(iconView);
        layout.addView(textView);
        Toast toast = new Toast(context);
        toast.setView(layout);
        toast.setGravity(gravity, 0, 0);
        toast.setDuration(duration);
        return toast;
    }
}
