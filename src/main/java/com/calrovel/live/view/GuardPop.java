/*
 * Extends the guard purchase popup with one anchor's guard list and, depending on the viewer, a
 * panel for renewing or buying. The superclass constructor runs first and looks up its purchase
 * options in contentView. Whichever layout this class's createContentView supplies must therefore
 * hold those ids as well. Rows report taps through onUidClick, which closes the popup and passes
 * the uid to the same GuardBuyCallback the superclass holds.
 */
package com.calrovel.live.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrovel.live.R;
import com.calrovel.live.adapter.GuardAdapter;
import com.calrovel.live.application.App;
import com.calrovel.live.fragment.newChatRoom.GuardBuyCallback;
import com.calrovel.live.model.GuardModel;
import com.calrovel.live.utils.Gilde.GlideHelper;

import java.text.DecimalFormat;

public class GuardPop extends GuardWaitPop implements GuardAdapter.CallBack {

    ImageView headImage,currentGuardImage;
    TextView guardListTitle, currentGuardName,remainTimeText,continueChargeText;
    View hideView2,chargeView,buyView;
    ListView guardList;
    GuardAdapter adapter;

    GuardBuyCallback buyCallback2;

    public GuardPop(Context context,GuardModel model, boolean isAh,final GuardBuyCallback buyCallback) {
        super(context,buyCallback);

        // A second reference to the callback, used by onUidClick. It is the same object the
        // superclass stores as buyCallback.
        this.buyCallback2 = buyCallback;

        guardList = (ListView)contentView.findViewById(R.id.lv_guard);
        guardListTitle = (TextView)contentView.findViewById(R.id.tv_guard_list);
        // Same id as the superclass's hideView, so this is the same view. The listener set below
        // replaces GuardWaitPop's handler on it, and both handlers only dismiss.
        hideView2 = contentView.findViewById(R.id.view_hide_guard);
        headImage = (ImageView)contentView.findViewById(R.id.iv_guard_head);
        chargeView = contentView.findViewById(R.id.include_guard_charge);
        buyView = contentView.findViewById(R.id.include_guard_buy);
        currentGuardImage = (ImageView)contentView.findViewById(R.id.iv_current_guard);
        currentGuardName = (TextView)contentView.findViewById(R.id.tv_current_guard);
        remainTimeText = (TextView)contentView.findViewById(R.id.tv_guard_time);
        continueChargeText = (TextView)contentView.findViewById(R.id.tv_continue_charge);
        guardListTitle.setText(model.getAnchorInfo().getNickname() + "守护列表");
        GlideHelper.loadImage(headImage,model.getAnchorInfo().getAvatar());

        // The adapter calls back into this popup through GuardAdapter.CallBack, which ends in
        // onUidClick.
        adapter = new GuardAdapter(context,R.layout.item_guard,model.getData(),this);

        guardList.setAdapter(adapter);

        hideView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Calls onGuardDialogClosed without dismissing the popup.
        continueChargeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(buyCallback != null){
                    buyCallback.onGuardDialogClosed();
                }
            }
        });

        // When isAh is true, both panels are hidden and only the list shows. Otherwise a guard
        // sees the charge panel and a non-guard sees the buy panel; the panel not chosen keeps the
        // visibility set in the layout.
        if(isAh){
            chargeView.setVisibility(View.GONE);
            buyView.setVisibility(View.GONE);
        }else {
            if(model.isIsguards()){
                chargeView.setVisibility(View.VISIBLE);

                GlideHelper.loadImage(currentGuardImage,App.userInfo.avatar);
                currentGuardName.setText(App.userInfo.nickname);

                // Finds the current user's entry by uid to show the remaining time. If no entry
                // matches, remainTimeText keeps its layout text. getUid() must be non-null for
                // equals to work.
                for(GuardModel.DataBean bean: model.getData()){
                    if(bean.getUid().equals(App.userInfo.uid)){
                        DecimalFormat df = new DecimalFormat("#.0");
                        // The cast makes the division floating point. Expire "5400" gives 1.5 and
                        // prints "1.5", while "1800" gives 0.5 and prints ".5" because the #
                        // pattern drops a zero integer part. A non-numeric expire throws
                        // NumberFormatException.
                        float timeNow = (float)Long.parseLong(bean.getExpire()) / 3600;

                        remainTimeText.setText("剩余守护时长：" + df.format(timeNow) + "小时");
                        break;
                    }
                }
            }else {
                buyView.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public View createContentView() {
        contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.guard_pup, null);
        return contentView;
    }

    @Override
    public void showAt(Activity activity) {
        super.showAt(activity);
    }

    @Override
    public void onUidClick(String uid) {
        dismiss();
        if(buyCallback2 != null){
            buyCallback2.onGuardPurchased(uid);
        }

    }

}
