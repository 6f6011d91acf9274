/*
 * Full-screen PopupWindow base that dims the screen behind it with a separate overlay view added
 * directly to the WindowManager. showAt() adds the overlay, shows the popup centered over the
 * activity's content and fades the overlay in. dismiss() closes the popup at once and removes the
 * overlay after a 200 ms fade-out. Subclasses supply only the content view.
 */
package com.calrovel.live.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.calrovel.live.R;

public abstract class BasePopup extends PopupWindow {
    public Context context;
    private WindowManager windowManager;
    public View overlayView;
    public View contentView;

    public BasePopup(Context context) {
        super(context);
        this.context = context;
        windowManager = ((WindowManager) context.getSystemService("window"));
        // createContentView() runs from this constructor, so a subclass implementation executes
        // before that subclass's own field initializers and constructor body.
        this.contentView = createContentView();
        setContentView(this.contentView);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        //设置遮罩层是否可点击
        setOutsideTouchable(false);
        setAnimationStyle(R.style.anim_chat_link_pup);
        ColorDrawable localColorDrawable = new ColorDrawable(0);
        setBackgroundDrawable(localColorDrawable);
    }

    /**
     * The overlay must be added first, because the fade-in animator below targets the overlayView
     * field that addOverlay sets.
     */
    public void showAt(Activity parent) {
        addOverlay(parent.getWindow().getDecorView().findViewById(android.R.id.content).getWindowToken());
        this.showAtLocation((View) parent.getWindow().getDecorView().findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
        ObjectAnimator localObjectAnimator = ObjectAnimator.ofFloat(this.overlayView, "Alpha", new float[]{0.0F, 1.0F});
        localObjectAnimator.setDuration(200L);
        localObjectAnimator.start();
    }

    private void addOverlay(IBinder paramIBinder) {
        WindowManager.LayoutParams localWindowManager = new WindowManager.LayoutParams();
        localWindowManager.width = -1;
        localWindowManager.height = -1;
        localWindowManager.format = -3;
        localWindowManager.type = 1000;
        localWindowManager.token = paramIBinder;
        this.overlayView = new View(this.context);
        this.overlayView.setBackgroundColor(2130706432);
        this.overlayView.setFitsSystemWindows(false);
        this.windowManager.addView(this.overlayView, localWindowManager);
    }

    private void removeOverlay() {
        // Removal is guarded by API 19 because isAttachedToWindow exists from that level; on older
        // versions this method does nothing.
        if (Build.VERSION.SDK_INT >= 19) {
            if ((this.overlayView != null) && (this.overlayView.isAttachedToWindow())) {
                this.windowManager.removeViewImmediate(this.overlayView);
                this.overlayView = null;
            }
        }
    }

    @Override
    public void dismiss() {

        // Keeps the overlay that is fading now. If showAt() runs again before the fade ends,
        // overlayView points at a new view; the end callback then removes only this old one and
        // leaves the new overlay in place.
        final View fadingOverlay = this.overlayView;
        ObjectAnimator localObjectAnimator = ObjectAnimator.ofFloat(this.overlayView, "Alpha", new float[]{1.0F, 0.0F});
        localObjectAnimator.setDuration(200L);
        localObjectAnimator.start();
        localObjectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator paramAnimator) {
                super.onAnimationEnd(paramAnimator);
                if (BasePopup.this.overlayView == fadingOverlay) {
                    BasePopup.this.removeOverlay();
                } else if (Build.VERSION.SDK_INT >= 19 && fadingOverlay != null && fadingOverlay.isAttachedToWindow()) {
                    BasePopup.this.windowManager.removeViewImmediate(fadingOverlay);
                }
            }
        });
        // The popup itself closes immediately; only the overlay waits for the animation.
        super.dismiss();
    }

    /**
     * Called once from the constructor; the returned view becomes the popup content and is also
     * kept in contentView.
     */
    public abstract View createContentView();
}
