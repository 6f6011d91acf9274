/*
 * Base for full-screen popups: the constructor asks the subclass for its content view, sizes the
 * window to fill its parent, and applies the chat-link animation and a transparent background.
 * showAtLocation2 then centres the popup over an activity's content view.
 */
package com.calrovel.live.peiliao.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.calrovel.live.R;

public  abstract class BasePopup extends PopupWindow {
    public Context context;
    public View contentView;
    abstract public View createContentView();

    public BasePopup(Context context) {
        super(context);
        this.context = context;
        // createContentView runs inside this constructor, before the subclass's own field
        // initializers, so it may rely on context but not on subclass fields.
        contentView = createContentView();
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.anim_chat_link_pup);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    }

    public void showAtLocation2(Activity activity) {
        this.showAtLocation((View) activity.getWindow().getDecorView()
                .findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
    }
}
