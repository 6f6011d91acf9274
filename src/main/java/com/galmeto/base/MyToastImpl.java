/*
 * Supplies the toasts created through ToastFactory. Plain messages get a custom centred layout,
 * and some network error texts are replaced with Chinese notices. Icon, layout and view toasts are
 * built by the library builders and shown at once. Only the plain path keeps state: it holds the
 * last toast, so a new message cancels the previous one.
 */
package com.galmeto.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pince.toast.ToastFactory;
import com.pince.toast.builder.IconToastBuilder;
import com.pince.toast.builder.ViewToastBuilder;
import com.pince.ut.AppCache;
import com.pince.ut.MainThreadHelper;

/**
 * 自定义Toast
 */
public class MyToastImpl implements ToastFactory.ToastCreator {
    private TextView tvMsg;

    private Toast toast;

    @Override
    public Toast show(Context context, CharSequence message, int duration, int gravity, int xOffset, int yOffset) {
        try {
            // These are substring checks on the raw text. A message containing either network
            // phrase becomes a Chinese "network unavailable" notice, and one containing "time out"
            // becomes a Chinese timeout notice. The replacement text does not contain "time out",
            // so a message with both kinds of phrase ends as the network notice. A null message
            // throws here and goes to the catch block.
            if (message.toString().contains("failed to connect") || message.toString().contains("Unable to resolve host")) {
                message = "网络不可用，请检查你的网络设置";
            }
            if (message.toString().contains("time out")) {
                message = "超时异常！";
            }
            View view = LayoutInflater.from(context).inflate(R.layout.toast_layout, null);
            tvMsg = (TextView) view.findViewById(R.id.tvMsg);

            if (toast != null) {
                // Cancelling the previous toast keeps messages from queueing behind each other.
                toast.cancel();
            }

            tvMsg.setText(message);
            toast = new Toast(context);
            // The gravity argument is not used: the toast is always centred, and only the offsets
            // apply.
            toast.setGravity(Gravity.CENTER, xOffset, yOffset);
            toast.setView(view);
            toast.setDuration(duration);
            // The toast is shown 200 ms later on the main thread. The runnable reads the toast
            // field when it runs, so if a second call replaces the field within that delay, both
            // runnables show the newer toast.
            MainThreadHelper.postDelayed(new Runnable() {
                @Override
                public void run() {
                    toast.show();
                }
            }, 200L);
        } catch (Exception ex) {
            // 出错时在主线程用系统Toast显示
            final CharSequence fallbackMessage = message;
            MainThreadHelper.postDelayed(new Runnable() {
                @Override
                public void run() {
                    toast = Toast.makeText(AppCache.getContext(), fallbackMessage, Toast.LENGTH_SHORT);
                    toast.show();
                }
            }, 0L);
        }
        return toast;
    }

    @Override
    public Toast showIcon(Context context, CharSequence message, Drawable icon, int duration, int gravity) {
        // Built and shown at once on the calling thread, unlike show. It is kept in a local, so a
        // later show call never cancels it.
        Toast toast = new IconToastBuilder(context)
                .setMessage(message)
                .setIcon(icon)
                .setGravity(gravity)
                .setDuration(duration)
                .build();
        toast.show();
        return toast;
    }

    @Override
    public Toast showLayout(Context context, int layoutId, int duration, int gravity, int xOffset, int yOffset) {
        Toast toast = new ViewToastBuilder(context)
                .setLayoutId(layoutId)
                .setDuration(duration)
                .setGravity(gravity)
                .setXOffset(xOffset)
                .setYOffset(yOffset)
                .build();
        toast.show();
        return toast;
    }

    @Override
    public Toast showView(Context context, View view, int duration, int gravity, int xOffset, int yOffset) {

        Toast toast = new ViewToastBuilder(context)
                .setView(view)
                .setDuration(duration)
                .setGravity(gravity)
                .setXOffset(xOffset)
                .setYOffset(yOffset)
                .build();
        toast.show();
        return toast;
    }
}
