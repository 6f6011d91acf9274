/*
 * Supplies one ImageView page per banner to the ViewPager. Each page loads the banner's image and,
 * on click, opens the banner's href in WebActivity. Pages are built in instantiateItem and removed
 * in destroyItem, and getItemPosition returns POSITION_NONE so every page is rebuilt after
 * notifyDataSetChanged.
 */
package com.galmeto.live.room.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calrovel.live.activity.WebActivity;
import com.calrovel.live.model.WebTransportModel;
import com.galmeto.base.bean.BannerModel;
import com.pince.imageloader.ImageLoader;

import java.util.List;

/**
 * The room's banners: each shows its image and opens its page (for the anchor given as its flag).
 */
public class ViewLivePagerAdapter extends PagerAdapter {
    private final Context context;
    private final List<BannerModel> banners;
    private final ViewPager pager;

    public ViewLivePagerAdapter(Context context, List<BannerModel> banners, ViewPager pager) {
        this.context = context;
        // Keeps the caller's list rather than a copy, so changes to it show once
        // notifyDataSetChanged runs.
        this.banners = banners;
        this.pager = pager;
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object is the view itself, because instantiateItem returns the ImageView it
        // adds.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BannerModel banner = banners.get(position);
        ImageView image = new ImageView(context);
        image.setContentDescription(banner.getTitle());
        ImageLoader.with(context).url(banner.getImg()).into(image);
        image.setOnClickListener(v -> {
            WebTransportModel web = new WebTransportModel();
            web.url = banner.getHref();
            web.title = banner.getTitle();
            // The banner's flag is passed to the web page as auid.
            web.auid = banner.getFlag();
            WebActivity.startWebActivity(context, web);
        });
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page counts as changed, so on notifyDataSetChanged the pager destroys and
        // recreates all pages, which picks up replaced banners but reloads every image.
        return POSITION_NONE;
    }
}
