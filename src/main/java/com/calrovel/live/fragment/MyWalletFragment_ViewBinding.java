/*
 * Binds the coin, integral and profit TextViews of MyWalletFragment, each paired with a CardView,
 * plus the title and back button: eight fields in all. It nulls them on unbind.
 */
package com.calrovel.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrovel.live.R;

/**
 * Binds the views of MyWalletFragment. Each lookup throws if the id is missing or the view is of another
 * type.
 */
public class MyWalletFragment_ViewBinding implements Unbinder {
    private MyWalletFragment target;

    @UiThread
    public MyWalletFragment_ViewBinding(MyWalletFragment target, View source) {
        // target is kept so that unbind can reach the fragment later.
        this.target = target;

        target.strCoins = Utils.findRequiredViewAsType(source, R.id.strCoins, "field 'strCoins'", TextView.class);
        // myCoins, myIntegral and myProfit are checked as the support library CardView, so the
        // layout must use that class or a subclass for those three ids.
        target.myCoins = Utils.findRequiredViewAsType(source, R.id.myCoins, "field 'myCoins'", CardView.class);
        target.strIntegral = Utils.findRequiredViewAsType(source, R.id.strIntegral, "field 'strIntegral'", TextView.class);
        target.myIntegral = Utils.findRequiredViewAsType(source, R.id.myIntegral, "field 'myIntegral'", CardView.class);
        target.strProfit = Utils.findRequiredViewAsType(source, R.id.strProfit, "field 'strProfit'", TextView.class);
        target.myProfit = Utils.findRequiredViewAsType(source, R.id.myProfit, "field 'myProfit'", CardView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is taken into a local and the field is cleared first, so only the first unbind
        // clears the views; later calls throw IllegalStateException.
        MyWalletFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.strCoins = null;
        target.myCoins = null;
        target.strIntegral = null;
        target.myIntegral = null;
        target.strProfit = null;
        target.myProfit = null;
        target.title = null;
        target.btnBack = null;
    }
}
