/*
 * Supplies banner pages to a carousel ViewPager. The carousel base class asks for the real page
 * count and for a view at each real position. Each page is an ImageView loaded from its banner's
 * image URL, and a tap passes that banner to an optional listener.
 */
package com.calrovel.live.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calrovel.live.R;
import com.calrovel.live.model.BannerModel;
import com.calrovel.live.view.CarouselPagerAdapter;
import com.calrovel.live.view.CarouselViewPager;

import java.util.ArrayList;

/**
 * 轮播图的ViewPager适配器
 */
public class ImagePagerAdapter extends CarouselPagerAdapter<CarouselViewPager> {
    /**
     * The constructor replaces this initial list with the caller's list, which may be null.
     * getRealCount counts a null list as zero pages.
     */
    private ArrayList<BannerModel> banners = new ArrayList<>();
    private Context context;
    private setOnClickListener clickListener;
    public ImagePagerAdapter(Context context, CarouselViewPager container,ArrayList<BannerModel> banners,  setOnClickListener clickListener) {
        super(container);
    this.banners=banners;
    this.context=context;
    this.clickListener=clickListener;
    }


    @Override
    public int getRealCount() {
        return banners!=null?banners.size():0;
    }

    @Override
    public Object instantiateRealItem(ViewGroup container, final int position) {
        ImageView imageView = new ImageView(container.getContext());
        // Pages are built only for positions below getRealCount, so banners is non-empty whenever
        // this get runs. The default drawable shows both while loading and after a failed load.
        Glide.with(context).load(banners.get(position).getImg()).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.defult).placeholder(R.drawable.defult).into(imageView);
        LinearLayout.LayoutParams lp= new  LinearLayout.LayoutParams(72, 72);
        imageView.setLayoutParams(lp);
        imageView.setAdjustViewBounds(true);
        // FIT_XY stretches the image to fill the view's bounds without keeping its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The page is attached to the container and also returned, and the returned object
        // identifies this page to the pager.
        container.addView(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 if (clickListener!=null)
                 {
                     // Looks up the banner at click time, so it reads whatever the list holds at
                     // that index when the tap happens.
                     clickListener.onClick(banners.get(position));
                 }
            }
        });
        return imageView;
    }
    /**
     * Callback receiving the tapped banner.
     */
    public interface setOnClickListener{
        void onClick(BannerModel model);
    }
}
