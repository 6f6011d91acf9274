/*
 * Binds the dialog layout's views into PersonalInfoDialog's fields and wires the cover image and
 * submit button to onClickUpCover and confimInfo. unbind reverses this: it clears the fields and
 * listeners and drops the target, so a second unbind throws.
 */
package com.calrovel.live.peiliao.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrovel.live.R;

public class PersonalInfoDialog_ViewBinding implements Unbinder {
    private PersonalInfoDialog target;

    private View uploadCoverView;
    private View openChattingStateView;

    @UiThread
    public PersonalInfoDialog_ViewBinding(final PersonalInfoDialog target, View source) {
        this.target = target;


        View view;
        // findRequiredView throws if the id is missing; the description string is used in that
        // exception's message.
        view = Utils.findRequiredView(source, R.id.iv_upload_cover, "field 'ivUploadCover' and method 'onClickUpCover'");
        target.ivUploadCover = Utils.castView(view, R.id.iv_upload_cover, "field 'ivUploadCover'", ImageView.class);
        uploadCoverView = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not start the
        // action twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickUpCover();
            }
        });
        target.etSign = Utils.findRequiredViewAsType(source, R.id.et_sign, "field 'etSign'", EditText.class);
        target.etCoins = Utils.findRequiredViewAsType(source, R.id.et_coins, "field 'etCoins'", EditText.class);

        view = Utils.findRequiredView(source, R.id.btn_open_chatting_state, "field 'btnOpenChattingState' and method 'confimInfo'");
        target.btnOpenChattingState = Utils.castView(view, R.id.btn_open_chatting_state, "field 'btnOpenChattingState'", Button.class);
        openChattingStateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.confimInfo();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PersonalInfoDialog target = this.target;
        // A null target means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivUploadCover = null;
        target.etSign = null;
        target.etCoins = null;
        target.btnOpenChattingState = null;

        // Removing the listeners releases their anonymous classes, which hold a reference to the
        // target.
        uploadCoverView.setOnClickListener(null);
        uploadCoverView = null;
        openChattingStateView.setOnClickListener(null);
        openChattingStateView = null;

    }
}
