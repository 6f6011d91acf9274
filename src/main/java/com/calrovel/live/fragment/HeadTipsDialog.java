/*
 * Shows a dialog with two tappable text options, one for the photo entry and one for the personal
 * entry, and forwards each tap to a callback supplied by the caller. The constructor stores the
 * cancel flags and the callback. onCreate inflates the layout and wires both taps. onTouchEvent
 * dismisses the dialog when a touch is released outside the content view. onCreate must run before
 * any touch is handled, because the hit test reads contentView and only onCreate assigns it.
 */
package com.calrovel.live.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.calrovel.live.R;

public class HeadTipsDialog extends Dialog {
    private int maxWidth;
    private View contentView;
    private OnClickCallBack callback;
    private boolean cancelable;
    private boolean canceledOnTouchOutside;


    interface OnClickCallBack {
        void onPhotoClick();

        void onPersonalClick();
    }


    public HeadTipsDialog(Context context, boolean cancelable, boolean canceledOnTouchOutside, OnClickCallBack callback) {
        super(context);
        maxWidth = maxWidth;
        this.cancelable = cancelable;
        this.callback = callback;
        setCancelable(cancelable);
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        setCanceledOnTouchOutside(canceledOnTouchOutside);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This override never calls super and always returns true. So only this check decides
        // whether a touch outside dismisses the dialog, and it needs both flags to be true.
        if (canceledOnTouchOutside && cancelable) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (!isTouchInside(contentView, event)) {
                    super.dismiss();
                }
            }
        }
        return true;
    }


    private boolean isTouchInside(View view, MotionEvent event) {
        Rect rect = new Rect();
        view.getHitRect(rect);
        // Edges count as inside: a touch exactly at rect.right or rect.bottom returns true.
        // getHitRect gives the view's bounds in its parent's coordinates.
        return !(event.getX() < rect.left || event.getX() > rect.right || event.getY() < rect.top || event.getY() > rect.bottom);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_head_tips);
        //为什么这么写？点击dialog外部取消框
        contentView = getWindow().getDecorView().findViewById(android.R.id.content);

        TextView textPersonalCenter = contentView.findViewById(R.id.tv_head_go_personal);
        TextView textGoPhoto = contentView.findViewById(R.id.tv_head_go_photo);

        textPersonalCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is used without a null check, so the constructor must be given a
                // non-null one.
                callback.onPersonalClick();
            }
        });

        textGoPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onPhotoClick();
            }
        });
    }
}
