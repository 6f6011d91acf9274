/*
 * Renders official notice rows: a time label whose format depends on how the publish day relates
 * to today, the title, optional content text, the launcher icon as sender avatar, and an optional
 * banner image. getDayOffset sorts the publish timestamp, given in seconds, into yesterday, today
 * or other, and convert picks the time format from that result.
 */
package com.calrovel.live.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calrovel.live.R;
import com.calrovel.live.model.SystemmsgModel;
import com.calrovel.live.utils.Utility;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import jp.wasabeef.glide.transformations.CropCircleTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class OfficialNoticeAdapter extends CommonAdapter<SystemmsgModel> {

    public OfficialNoticeAdapter(Context context, int layoutId, ArrayList<SystemmsgModel> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holders, SystemmsgModel systemmsgModel, int position) {

        // getDayOffset is evaluated up to twice per bind. A result of -1 gives the 昨天 HH:mm form,
        // 0 gives HH:mm alone, and anything else gives the full year-month-day form.
        if (getDayOffset(systemmsgModel.getPubtime()) == -1) {
            holders.setText(R.id.tv_official_notice_time, Utility.formatTime("昨天 HH:mm", systemmsgModel.getPubtime()));
        } else if (getDayOffset(systemmsgModel.getPubtime()) == 0) {
            holders.setText(R.id.tv_official_notice_time,  Utility.formatTime("HH:mm", systemmsgModel.getPubtime()));
        } else {
            holders.setText(R.id.tv_official_notice_time, Utility.formatTime("yyyy年MM月dd日 HH:mm", systemmsgModel.getPubtime()));
        }

        holders.setText(R.id.tv_official_notice_title,systemmsgModel.getTitle());
        TextView contentView = (TextView) holders.getView(R.id.tv_official_notice_content);
        // Empty content hides the text view and non-empty content shows it again. Both states are
        // set because the row may be recycled.
        if(systemmsgModel.getContent().isEmpty()){
            contentView.setVisibility(View.GONE);
        }else {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(systemmsgModel.getContent());
        }
        holders.setText(R.id.tv_official_notice_content,systemmsgModel.getContent());
        ImageView iv_href = (ImageView) holders.getView(R.id.iv_href);
        ImageView iv_head = (ImageView) holders.getView(R.id.iv_official_notice_head);

        // The avatar is always the launcher icon, cropped to a circle, whatever the notice.
        Glide.with(iv_href.getContext())
                .load(Integer.valueOf(R.mipmap.ic_launcher))
                .placeholder(R.mipmap.ic_launcher)
                .error(R.mipmap.ic_launcher)
                .bitmapTransform(new CropCircleTransformation(iv_head.getContext()))
                .into(iv_head);
        // The banner is shown only for a non-null, non-empty image URL, with its top corners
        // rounded at radius 30 and no margin. Otherwise the view is removed from the layout.
        if (systemmsgModel.getImg() != null && !systemmsgModel.getImg().equals("")) {
            iv_href.setVisibility(View.VISIBLE);
            Glide.with(iv_href.getContext())
                    .load(systemmsgModel.getImg())
                    .bitmapTransform(new RoundedCornersTransformation(iv_href.getContext(), 30, 0, RoundedCornersTransformation.CornerType.TOP))
                    .into(iv_href);
        } else {
            iv_href.setVisibility(View.GONE);
        }
    }


    /**
     * 将以秒为单位的时间戳与当前日期比较
     * 参数：
     * timestamp 时间戳（精确到秒）
     * 返回值：
     * -1 昨天    0 今天（或以后的年份）    1 其他
     */
    public int getDayOffset(long timestamp) {
        Calendar curCal = Calendar.getInstance();
        curCal.setTime(new Date(System.currentTimeMillis()));
        Calendar targetCal = Calendar.getInstance();
        // The timestamp is in seconds, so it is scaled to milliseconds for Date.
        targetCal.setTime(new Date(timestamp * 1000));
        //同年比较，具体到那一天
        int offset = 0;
        // Within the same year the offset is the difference in day of year. If today is day 100, a
        // target on day 99 gives -1, day 100 gives 0 and day 101 gives 1.
        if (targetCal.get(Calendar.YEAR) == curCal.get(Calendar.YEAR)) {
            //一年中的第几天
            offset = targetCal.get(Calendar.DAY_OF_YEAR) - curCal.get(Calendar.DAY_OF_YEAR);
        } else if (targetCal.get(Calendar.YEAR) < curCal.get(Calendar.YEAR)) {
            offset = 1; //小于当前年直接返回 1
        }
        // Any offset other than -1 or 0 collapses to 1, so earlier days and later days alike get
        // the full date. A target on 31 December seen on 1 January falls in an earlier year and
        // also gets 1, not -1.
        return offset == -1  ? -1 : (offset == 0 ? 0 : 1) ;
    }
}
