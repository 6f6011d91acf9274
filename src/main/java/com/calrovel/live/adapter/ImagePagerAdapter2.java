/*
 * Supplies recommended live rooms as carousel pages. Each page inflates item_tj_view, loads a
 * rounded-corner cover and a circle-cropped host avatar, and shows the watch count and host name.
 * The carousel base class drives it through getRealCount and instantiateRealItem, and a tap hands
 * that page's live model to an optional listener.
 */
package com.calrovel.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calrovel.live.R;
import com.calrovel.live.model.LiveModel;
import com.calrovel.live.utils.ScreenUtils;
import com.calrovel.live.view.CarouselPagerAdapter;
import com.calrovel.live.view.CarouselViewPager;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.CropCircleTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 轮播图的ViewPager适配器
 */
public class ImagePagerAdapter2 extends CarouselPagerAdapter<CarouselViewPager> {
    private ArrayList<LiveModel> liveList;
    private Context context;
    private setOnClickListener clickListener;

    @Override
    public int getRealCount() {
        // A null list counts as zero pages, so the carousel then has nothing to instantiate.
        return liveList != null ? liveList.size() : 0;
    }

    @Override
    public Object instantiateRealItem(ViewGroup container, int position) {
        // Inflated with a null parent, so the layout's root view gets no layout params from the
        // container at inflation time.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_tj_view, null);
        ImageView live_cover = (ImageView) view.findViewById(R.id.live_cover);
        ImageView headImg = (ImageView) view.findViewById(R.id.headImg);
        final TextView watchNum = (TextView) view.findViewById(R.id.watchNum);
        final TextView nickname = (TextView) view.findViewById(R.id.nickname);
        // The model is captured once here, so the click listener reports this page's room. The
        // host must be non-null because the avatar and name both read it.
        final LiveModel liveModel = liveList.get(position);
        // The cover corners use an 8dp radius converted to screen pixels, with a margin of 0.
        RoundedCornersTransformation roundedCornersTransformation = new RoundedCornersTransformation(context, ScreenUtils.dp2px(context,8),0);
        Glide.with(live_cover.getContext()).load(liveModel.getCover()).bitmapTransform(roundedCornersTransformation).into(live_cover);
        Glide.with(headImg.getContext()).load(liveModel.getHost().getAvatar()).bitmapTransform(new CropCircleTransformation(headImg.getContext())).into(headImg);
        watchNum.setText(liveModel.getWatchCount());
        nickname.setText(liveModel.getHost().getUsername());

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 if (clickListener!=null){
                     clickListener.onClick(liveModel);
                 }
            }
        });

        // The page view is added to the container and then returned as the object that identifies
        // the page.
        container.addView(view);
        return view;
    }


    /**
     * Keeps the passed list by reference rather than copying it.
     */
    public ImagePagerAdapter2(Context context, CarouselViewPager container, ArrayList<LiveModel> liveList, setOnClickListener clickListener) {
        super(container);
        this.liveList = liveList;
        this.context = context;
        this.clickListener = clickListener;
    }

    /**
     * Listener receiving the live room shown on the tapped page.
     */
    public interface setOnClickListener{
        void onClick(LiveModel model);
    }
}
