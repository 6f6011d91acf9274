/*
 * Binds each manager record to a row with its nickname, a coloured "ID" label followed by the uid,
 * a coloured join-time prefix followed by the formatted join time, and a circular avatar. The
 * optional callback is the only link out of the adapter: tapping the row's follow button hands it
 * the record's uid.
 */
package com.calrovel.live.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calrovel.live.R;
import com.calrovel.live.funaction.AdapterCallBack;
import com.calrovel.live.model.MangerModel;
import com.calrovel.live.utils.Utility;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class ManagerAdapter extends CommonAdapter<MangerModel> {

    /**
     * May be null, in which case follow-button taps are ignored.
     */
    private AdapterCallBack callBack;

    public ManagerAdapter(Context context, int layoutId, List<MangerModel> datas, AdapterCallBack callBack) {
        super(context, layoutId, datas);
        this.callBack=callBack;
    }

    @Override
    protected void convert(ViewHolder holders, final MangerModel manger, int position) {
        // The ID label's colour goes through the 0xFFFFFF mask, which drops the alpha byte so the
        // font tag gets six hex digits; 0xFF123456 becomes #123456.
        holders.setText(R.id.nickname,manger.getNickname());
        // The "ID" label is coloured by putting the resolved colour as a hex value into a font tag. The uid
        // is then appended as plain text.
        ((TextView) holders.getView(R.id.userId)).setText(TextUtils.concat(Html.fromHtml("<font color='"+ String.format("#%06X", 0xFFFFFF & ContextCompat.getColor(mContext,R.color.font_b))+"'> ID </font>"),String.valueOf(manger.getUid())));
        // join_time must be a string holding a decimal number. Long.parseLong throws
        // NumberFormatException on null or on any other text, which aborts binding this row.
        String time= Utility.formatTime("yyyy-MM-dd HH:mm:ss",Long.parseLong(manger.getJoin_time()));
        ((TextView) holders.getView(R.id.content)).setText(TextUtils.concat(Html.fromHtml(String.format(mContext.getString(R.string.add_time),ContextCompat.getColor(mContext,R.color.color_929292))),time));
        String url = manger.getAvatar();
        // The avatar is requested at 60x60 and cropped to a circle, with a tenth-size thumbnail
        // shown first. The same default drawable covers both loading and failure.
        Glide.with(holders.getView(R.id.headImg).getContext()).load(url).placeholder(R.drawable.defult_crop).error(R.drawable.defult_crop).override(60, 60).bitmapTransform(new CropCircleTransformation(holders.getView(R.id.headImg).getContext())).thumbnail(0.1F)
                .into((ImageView) holders.getView(R.id.headImg));
        // The listener is set again on every bind, so a recycled row reports the uid of the record
        // it now shows, not the one it was first built for.
        holders.setOnClickListener(R.id.btnFollow, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(callBack!=null){
                    callBack.onUidClick(manger.getUid());
                }
            }
        });
    }
}
