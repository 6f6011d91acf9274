/*
 * Fills a ListView row for each guard entry with the avatar, an online or offline icon, a level
 * badge read from app assets, the nickname, the remaining time and the uid. Taps on the avatar
 * container go to the optional callback with the entry's uid, so the screen that owns the list
 * decides what happens next.
 */
package com.calrovel.live.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calrovel.live.R;
import com.calrovel.live.model.GuardModel;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.text.DecimalFormat;
import java.util.List;

public class GuardAdapter extends CommonAdapter<GuardModel.DataBean> {

    public GuardAdapter(Context context, int layoutId, List<GuardModel.DataBean> datas, CallBack callBack) {
        super(context, layoutId, datas);
       this.callBack=callBack;
    }
    /**
     * May be null, in which case avatar taps do nothing.
     */
    private CallBack callBack;
    @Override
    protected void convert(ViewHolder holder, final GuardModel.DataBean model, int position) {
        GlideHelper.loadImage((ImageView) holder.getView(R.id.iv_item_guard_avatar), model.getAvatar());
        if (model.isIsonline()){
            ((ImageView) holder.getView(R.id.iv_guard_state)).setImageResource(R.drawable.guard_on_line);
        }else {
            ((ImageView) holder.getView(R.id.iv_guard_state)).setImageResource(R.drawable.guard_off_line);
        }
        // Level badges are bundled assets named by level number; for example, level 12 loads
        // level/12.png. RESULT caches only the decoded, transformed image.
        Glide.with(mContext).load("file:///android_asset/level/" + model.getLevel() + ".png")
                .diskCacheStrategy(DiskCacheStrategy.RESULT).into((ImageView) holder.getView(R.id.iv_guard_level));

        ((TextView) holder.getView(R.id.tv_guard_name)).setText(model.getNickname());
        // Expire is parsed as a whole number of seconds and shown as hours with one decimal. For
        // example, "5400" gives 1.5, shown as "1.5", while "1800" gives 0.5, shown as ".5" because
        // the pattern has no required leading digit. A non-numeric string throws here.
        float hours = Long.parseLong(model.getExpire()) / 3600F;
        DecimalFormat df = new DecimalFormat("#.0");
        ((TextView) holder.getView(R.id.tv_guard_duration)).setText("剩余守护时长："+df.format(hours)+"小时");
        ((TextView) holder.getView(R.id.tv_guard_id)).setText( "id："+model.getUid());
        holder.setOnClickListener(R.id.rl_item_guard_avatar, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (callBack!=null){
                    callBack.onUidClick(model.getUid());
                }
            }
        });
    }

    /**
     * Receives the uid of the row whose avatar was tapped.
     */
    public interface CallBack{
        void onUidClick(String uid);
    }
}
