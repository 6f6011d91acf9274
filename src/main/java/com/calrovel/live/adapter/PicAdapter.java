/*
 * Pages banner images in a ViewPager by inflating one layout per page, loading that banner's image
 * into it, and passing any tap to the adapter's own callback interface.
 */
package com.calrovel.live.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calrovel.live.R;
import com.calrovel.live.model.BannerModel;

import java.util.ArrayList;

public class PicAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<BannerModel> banners;
    /**
     * The page count is fixed to the list size at construction, so later changes to the list do
     * not change getCount.
     */
    private int count;
    private int currentPosition;
    private AdapterCallBack callBack;
    public PicAdapter(Context context, ArrayList<BannerModel> banners, AdapterCallBack callBack) {
        this.context = context;
        this.banners=banners;
        this.count=banners.size();
        this.callBack=callBack;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Each page is identified by its root view, which instantiateItem returns and destroyItem
        // removes.
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_recommend_page, container,false);
        ImageView imageView = (ImageView) view.findViewById(R.id.image);
        currentPosition = position;
         // The image is loaded only when the list has items, and a tenth-size thumbnail is shown
         // first.
         if(banners.size()>0){
             Glide.with(context).load(banners.get(position).getImg()).thumbnail(0.1F).into(imageView);
        }
         imageView.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 if(callBack!=null){
                     // The callback receives no position, so the listener cannot tell which banner
                     // was tapped.
                     callBack.onClick();
                 }
             }
         });
        container.addView(view);
        return view;
    }


    /**
     * Implemented by the caller to react to a banner tap.
     */
    public interface AdapterCallBack {
        void onClick();
    }
}
