/*
 * Popup offering three guard purchase options and a hide area, all handled by one click method.
 * Each option dismisses the popup and then calls a different GuardBuyCallback method; the hide
 * area only dismisses. The views are looked up in contentView during construction, so contentView
 * must already be set when super(context) returns.
 */
package com.calrovel.live.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calrovel.live.R;
import com.calrovel.live.fragment.newChatRoom.GuardBuyCallback;

public class GuardWaitPop extends BasePopup implements View.OnClickListener{
    TextView openOneText, openThreeText, openYearText;
    View hideView;

    GuardBuyCallback buyCallback;

    public GuardWaitPop(Context context, GuardBuyCallback buyCallback) {
        super(context);

        this.buyCallback = buyCallback;
        openOneText = (TextView) contentView.findViewById(R.id.tv_open_one);
        openThreeText = (TextView) contentView.findViewById(R.id.tv_open_three);
        openYearText = (TextView) contentView.findViewById(R.id.tv_open_year);
        hideView = contentView.findViewById(R.id.view_hide_guard);

        openOneText.setOnClickListener(this);
        openThreeText.setOnClickListener(this);
        openYearText.setOnClickListener(this);
        hideView.setOnClickListener(this);


        // These labels are set in code and override any text the layout holds.
        openOneText.setText("开通1月\n100元");
        openThreeText.setText("开通3月\n300元");
        openYearText.setText("开通12月\n1000元");

    }

    @Override
    public View createContentView() {
        contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.guard_buy_pup, null);
        return contentView;
    }

    @Override
    public void showAt(Activity activity) {
        super.showAt(activity);
    }

    @Override
    public void onClick(View v) {

        // Views are matched by reference. openOneText maps to onGuardCancelled, openThreeText to
        // onGuardRenewed and openYearText to onGuardPriceLoaded. A subclass that sets its own
        // listener on one of these views bypasses this method, as GuardPop does for the hide area.
        if(v == openOneText){
            dismiss();
            if(buyCallback != null){
                buyCallback.onGuardCancelled();
            }

        }else if(v == openThreeText){
            dismiss();
            if(buyCallback != null){
                buyCallback.onGuardRenewed();
            }

        }else if(v == openYearText){
            dismiss();
            if(buyCallback != null){
                buyCallback.onGuardPriceLoaded();
            }
        }else if(v == hideView){
            dismiss();
        }
    }
}
