/*
 * Binds PeiLiaoViewerFragment's views: the constructor first lets the base binding do its work,
 * then looks up six views in the inflated layout. It stores the toggle and the gift icon in the
 * fragment's fields and gives all six views a debouncing click listener that forwards to
 * onClickEvent. unbind undoes the same steps in reverse: it clears the fragment fields, detaches
 * and drops each listener, and then calls the base unbind.
 */
package com.calrovel.live.peiliao.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ToggleButton;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrovel.live.R;

public class PeiLiaoViewerFragment_ViewBinding extends PeiLiaoBaseFragment_ViewBinding {
    /**
     * Becomes null in unbind, which marks the bindings as cleared.
     */
    private PeiLiaoViewerFragment target;
    /**
     * The views are kept so unbind can remove their listeners, including those with no matching
     * field in the fragment.
     */
    private View tbSwitchView;
    private View ivGiftView;
    private View onClickOutView;
    private View sendMsgView;
    private View faceView;
    private View timeCountView;

    @UiThread
    public PeiLiaoViewerFragment_ViewBinding(final PeiLiaoViewerFragment target, View source) {
        super(target, source);
        this.target = target;
        // findRequiredView throws when the id is missing from the layout, and the description
        // string names the field and method in that error.
        View view = Utils.findRequiredView(source, R.id.tb_switch_viewer, "field 'tbSwitchCamera' and method 'onClickEvent'");
        target.tbSwitchCamera = Utils.castView(view, R.id.tb_switch_viewer, "field 'tbSwitchCamera'", ToggleButton.class);
        tbSwitchView = view;
        // A debouncing listener ignores a second quick click, which stops one tap from running
        // onClickEvent twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickEvent(p0);
            }
        });
        View view1 = Utils.findRequiredView(source, R.id.ivGift, "field 'ivGift' and method 'onClickEvent'");
        target.ivGift = Utils.castView(view1, R.id.ivGift, "field 'ivGift'", ImageView.class);
        this.ivGiftView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickEvent(p0);
            }
        });
        // onClickOut, btnSendMsg, ivFace and layoutTimeCount have no fragment field, so they are
        // bound for clicks only.
        View view2 = Utils.findRequiredView(source, R.id.onClickOut, "method 'onClickEvent'");
        onClickOutView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickEvent(p0);
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.btnSendMsg, "method 'onClickEvent'");
        this.sendMsgView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickEvent(p0);
            }
        });
        View view4 = Utils.findRequiredView(source, R.id.ivFace, "method 'onClickEvent'");
        this.faceView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickEvent(p0);
            }
        });
        View view5 = Utils.findRequiredView(source, R.id.layoutTimeCount, "method 'onClickEvent'");
        this.timeCountView = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickEvent(p0);
            }
        });
    }

    @Override
    public void unbind() {
        PeiLiaoViewerFragment target = this.target;
        // Calling unbind a second time fails here instead of hitting null views further down.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.tbSwitchCamera = null;
        target.ivGift = null;
        tbSwitchView.setOnClickListener(null);
        tbSwitchView = null;
        ivGiftView.setOnClickListener(null);
        ivGiftView = null;
        onClickOutView.setOnClickListener(null);
        onClickOutView = null;
        sendMsgView.setOnClickListener(null);
        sendMsgView = null;
        faceView.setOnClickListener(null);
        faceView = null;
        timeCountView.setOnClickListener(null);
        timeCountView = null;
        // The base bindings are cleared last, after this class has released its own views.
        super.unbind();
    }
}
