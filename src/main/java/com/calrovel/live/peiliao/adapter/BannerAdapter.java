package com.calrovel.live.peiliao.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calrovel.live.R;

import java.util.ArrayList;

public class BannerAdapter extends PagerAdapter {

    private int count;

    private Context context;

    private ArrayList<String> images;

    private AdapterCallBack callback;

    private int currentPosition;

    public BannerAdapter(Context context, ArrayList<String> images) {
        this.context = context;
        this.images = images;
        count = images.size();
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.banner_item, container, false);
        ImageView image = (ImageView) inflate.findViewById(R.id.image);
        currentPosition = position;
        if (images.size() > 0) {
            Glide.with(context).load(images.get(position)).dontAnimate().error(R.drawable.defult_item_bg).into(image);
        }
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null)
                    callback.onClick();
            }
        });
        container.addView(inflate);
        return inflate;
    }

    public interface AdapterCallBack {
        void onClick();
    }

}
