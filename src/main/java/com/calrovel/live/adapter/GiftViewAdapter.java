/*
 * Binds one page of the gift grid and keeps the selection state that decides which cell is
 * highlighted. The selected cell is found by a global index, page size times page index plus
 * position, which updateSelection sets and reset clears; binding the selected cell also reports it
 * to the listener with a count. Cells with cid 1 show a multiplier from App.multiLickList at a
 * dice index that advances when the same key is chosen again. Each cell also gets a category icon,
 * an optional lock overlay, a name, a price with a coin icon and its image.
 */
package com.calrovel.live.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calrovel.live.R;
import com.calrovel.live.application.App;
import com.calrovel.live.model.GiftModel2;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * 礼物左右滑动适配器
 */
public class GiftViewAdapter extends CommonAdapter<GiftModel2.DataBean.GrabsBean> {

    /**
     * Global index of the selected cell, compared with itemIndex during binding; reset sets it to
     * -1.
     */
    private int selectedPosition;
    private boolean selected;
    private String selectedKey="";

    private OnClickItemListener listener;
    private int pageSize;
    private int pageIndex;

    /**
     * Overwritten on each bind with the global index of the cell being bound: page size 8, page 2
     * and position 3 give 19.
     */
    private int itemIndex;//第几个
    /**
     * Index into App.multiLickList for the multiplier shown on a selected cid 1 gift.
     */
    private int diceIndex=0;//骰子选择索引值
    public interface OnClickItemListener {
        void onItemSelected(String count,GiftModel2.DataBean.GrabsBean grabsBean);
    }

    public GiftViewAdapter(Context context, int layoutId, List<GiftModel2.DataBean.GrabsBean> datas, int pageSize, int pageIndex, OnClickItemListener listener) {
        super(context, layoutId, datas);
        this.mDatas = datas;
        this.listener = listener;
        this.pageSize=pageSize;
        this.pageIndex=pageIndex;
    }


    @Override
    protected void convert(ViewHolder holder, final GiftModel2.DataBean.GrabsBean giftModel, final int position) {
        itemIndex=pageSize*pageIndex+position;

        if(giftModel.getCid()!=null&&giftModel.getCid().equals("1")){//数字显示
            holder.setVisible(R.id.strJiang,true);

            if(selectedPosition == itemIndex && selected){
                holder.setVisible(R.id.strNum, true);
                // The label and the count reported to the listener come from the same diceIndex,
                // so they always agree.
                holder.setText(R.id.strNum, String.format("x%s", App.multiLickList.get(diceIndex)));

                // The listener fires from convert, so every rebind of the selected cell reports it
                // again, not only the tap that selected it.
                if (listener != null)
                    listener.onItemSelected(App.multiLickList.get(diceIndex),giftModel);

                //选中时布局
                holder.setBackgroundRes(R.id.rootGiftView, R.drawable.giftview_bg);
                holder.setBackgroundRes(R.id.strJiang, R.drawable.gift_item_selected);
            }else {
                holder.setVisible(R.id.strNum, false);
                //未选中时布局
                holder.setBackgroundRes(R.id.rootGiftView, R.drawable.giftview_tre);
                holder.setBackgroundRes(R.id.strJiang, R.drawable.gift_item_bg);
            }
        }else{//普通礼物显示
            holder.setVisible(R.id.strJiang,true);

            /**
             * 普通礼物类型布局设置
             */
            if(selectedPosition == itemIndex && selected){
                if (listener != null)
                    listener.onItemSelected("1",giftModel);

                // Categories other than 2, 3 and 4 load no icon, leaving strJiang with whatever
                // the recycled holder last showed; is_luck must be non-null for category 2.
                switch (giftModel.getCategory()){
                    case "2"://豪华礼物
                       if(giftModel.getIs_luck().equals("1")){//幸运礼物
                           loadCategoryIcon(holder,R.drawable.icon_gift_special_effects_pre);
                       }else{
                           loadCategoryIcon(holder,R.drawable.icon_gift_luxurious_pre);
                       }
                        break;
                    case "3"://特殊礼物
                        loadCategoryIcon(holder,R.drawable.icon_gift_special_pre);
                        break;
                    case "4"://积分兑换礼物
                        loadCategoryIcon(holder,R.drawable.icon_gift_integral_pre);
                        break;
                }

                //选中时布局
                holder.setBackgroundRes(R.id.rootGiftView, R.drawable.giftview_bg);
            }else{
                switch (giftModel.getCategory()){
                    case "2"://豪华礼物
                        if(giftModel.getIs_luck().equals("1")){//幸运礼物
                            loadCategoryIcon(holder,R.drawable.icon_gift_special_effects);
                        }else {
                            loadCategoryIcon(holder,R.drawable.icon_gift_luxurious);
                        }

                        break;
                    case "3"://特殊礼物
                        loadCategoryIcon(holder,R.drawable.icon_gift_special);
                        break;
                    case "4"://积分兑换礼物
                        loadCategoryIcon(holder,R.drawable.icon_gift_integral);
                        break;
                }

                //未选中时布局
                holder.setBackgroundRes(R.id.rootGiftView, R.drawable.giftview_tre);
            }
        }
        /**
         * 判断是否需要显示封面
         */
        if(giftModel.isLook()){//需要显示
            holder.setVisible(R.id.iv_lock,true);
            // A looktype outside the five listed keeps iv_lock visible with its previous image.
            switch (giftModel.getLooktype()){
                case "chongzhi":
                    Glide.with(holder.getView(R.id.iv_lock).getContext()).load(R.drawable.unlock_lock).into((ImageView) holder.getView(R.id.iv_lock));
                    break;
                case "bojue":
                    Glide.with(holder.getView(R.id.iv_lock).getContext()).load(R.drawable.unlock_bojue).into((ImageView) holder.getView(R.id.iv_lock));
                    break;
                case "qishi":
                    Glide.with(holder.getView(R.id.iv_lock).getContext()).load(R.drawable.unlock_qishi).into((ImageView) holder.getView(R.id.iv_lock));
                    break;
                case "nanjue":
                    Glide.with(holder.getView(R.id.iv_lock).getContext()).load(R.drawable.unlock_nanjue).into((ImageView) holder.getView(R.id.iv_lock));
                    break;
                case "zijue":
                    Glide.with(holder.getView(R.id.iv_lock).getContext()).load(R.drawable.unlock_zijue).into((ImageView) holder.getView(R.id.iv_lock));
                    break;
            }
        }else{//不需要显示
            holder.setVisible(R.id.iv_lock,false);
        }

        holder.setText(R.id.strName,giftModel.getGrab_name());
        holder.setText(R.id.strPic,giftModel.getGrab_price());

        /**
         * 金币或银币绘制
         */
        if(giftModel.getSilver()!=null&&!giftModel.getSilver().equals("0")){
            // setCompoundDrawables uses the drawable's own bounds, so the 32 by 32 pixel setBounds
            // is what gives the coin icon a size; a null or "0" silver value gets the gold coin
            // instead.
            Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.icon_sliver_coins_1);
            drawable.setBounds(0, 0, 32, 32);
            ((TextView)holder.getView(R.id.strPic)).setCompoundDrawables(drawable, null, null, null);
        }else{
            Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.icon_gold_coins_1);
            drawable.setBounds(0, 0, 32, 32);
            ((TextView)holder.getView(R.id.strPic)).setCompoundDrawables(drawable, null, null, null);
        }

        // Two ids override the coin step: 1000 removes the coin icon and shows the pangxie
        // drawable, while 1001 forces the gold coin, cuts the price at its first dot and draws a
        // dice bitmap. All other ids load their image URL at 120 by 120.
        switch (giftModel.getId()){
            case "1000":
                ((TextView)holder.getView(R.id.strPic)).setCompoundDrawables( null, null, null,null);
                holder.setImageDrawable(R.id.giftView,ContextCompat.getDrawable(mContext,R.drawable.pangxie));
                break;
            case "1001":
                Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.icon_gold_coins_1);
                drawable.setBounds(0, 0, 32, 32);
                ((TextView)holder.getView(R.id.strPic)).setCompoundDrawables(drawable, null, null, null);
                // A price of 12.50 shows as 12; the else branch runs only when split returns no
                // parts, as for a price made only of dots.
                if(giftModel.getGrab_price().split("\\.").length>0) {
                    String top = giftModel.getGrab_price().split("\\.")[0];
                    ((TextView) holder.getView(R.id.strPic)).setText(top);
                }else{
                    ((TextView) holder.getView(R.id.strPic)).setText(giftModel.getGrab_price());
                }
                holder.setImageBitmap(R.id.giftView,loadDiceBitmap(6));
                break;
            default:
                Glide.with(mContext).load(giftModel.getImg())
                        .override(120, 120)
                        .placeholder(R.drawable.defult)
                        .into((ImageView) holder.getView(R.id.giftView));
                break;
        }
    }

    /**
     * Skips the Glide load when the view's tag already equals this resource id, so rebinding the
     * same icon does not restart a load. The tag is cleared before Glide targets the view and set
     * to the icon afterwards.
     */
    private void loadCategoryIcon(ViewHolder holder, Object icon){
        if(!icon.equals(holder.getView(R.id.strJiang).getTag())){
            holder.getView(R.id.strJiang).setTag(null);
            Glide.with(holder.getView(R.id.strJiang).getContext()).load(icon).into((ImageView) holder.getView(R.id.strJiang));
            holder.getView(R.id.strJiang).setTag(icon);
        }
    }

    //更新当前选中礼物的下标
    public void updateSelection(int position, int itemIndex,boolean selected,String key) {
        // Choosing the same key again with a real position advances the dice index, wrapping at
        // the list size: with four multipliers, repeated picks show indices 0, 1, 2, 3, 0. A new
        // key or a position of -1 restarts at 0 and stores the key.
        if(key.equals(selectedKey) && position!=-1){//前后选择的骰子相同,多次赠送
            diceIndex++;
            if(diceIndex == App.multiLickList.size()){
                diceIndex=0;
            }
        }else {
            diceIndex=0;
            selectedKey=key;
        }

        // Only the global index is stored; position serves just the -1 test above. Nothing here
        // notifies the adapter, so the highlight changes on the next bind.
        this.selectedPosition = itemIndex;
        this.selected = selected;
    }

    //重置
    public void reset() {
        // -1 cannot equal any itemIndex built from non-negative page values, so no cell is
        // highlighted until the next updateSelection.
        selectedPosition=-1;
        selected = false;
        itemIndex =0;
        diceIndex=0;
        selectedKey="";
    }

    private Bitmap loadDiceBitmap(int vipLevel){
        // Reads dice plus the given number as a PNG from the classpath assets path; a missing
        // resource gives a null stream, and the finally block closes the stream only when one was
        // opened.
        InputStream inputStream = getClass().getResourceAsStream("/assets/vip/dice"+String.valueOf(vipLevel)+".png");
        try {
            return BitmapFactory.decodeStream(inputStream);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
