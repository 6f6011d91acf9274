/*
 * Wraps a ViewPager that pages through a copy of the list given to setData, turned by an
 * AccordionTransformer. Each page is built by a new holder from the HolderCreator, which creates
 * the view and binds the item at that position. The creator must be set before setData, since the
 * pager asks for pages once an adapter is set.
 */
package com.calvetro;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calvetro.transformer.AccordionTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner: pages of items made by the holders of its holder creator, turned with the accordion
 * transformer.
 */
public class Banner extends FrameLayout {

    /** Makes the holder of each page. */
    public interface HolderCreator {
        /**
         * Called once for every page the pager instantiates, so holders are not reused.
         */
        ViewHolder createViewHolder();
    }

    /** Makes a page's view and shows an item in it. */
    public interface ViewHolder<T> {
        /**
         * The returned view is the page itself and the adapter's key object.
         */
        View createView(Context context);

        /**
         * Receives the item at the page's position in the banner's data list.
         */
        void onBind(Context context, int position, T data);
    }

    /**
     * Fills the banner; its layout params can be read or replaced through the two accessors.
     */
    private final ViewPager pager;
    private HolderCreator holderCreator;
    /**
     * Owned by the banner; setData empties it and copies the new items in.
     */
    private final List<Object> data = new ArrayList<>();

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        // The transformer is set once here and applies to every adapter set later.
        pager.setPageTransformer(false, new AccordionTransformer());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The cast holds because the pager was added with FrameLayout params, unless
     * setBannerLayoutParams was passed another kind.
     */
    public LayoutParams getBannerLayoutParams() {
        return (LayoutParams) pager.getLayoutParams();
    }

    public void setBannerLayoutParams(LayoutParams params) {
        pager.setLayoutParams(params);
    }

    public void setHolderCreator(HolderCreator holderCreator) {
        this.holderCreator = holderCreator;
    }

    public void setData(List<?> items) {
        data.clear();
        data.addAll(items);
        // A new adapter on each call makes the pager rebuild its pages from the fresh data.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return data.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @SuppressWarnings("unchecked")
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Throws if no holder creator has been set.
                ViewHolder<Object> holder = holderCreator.createViewHolder();
                View view = holder.createView(getContext());
                holder.onBind(getContext(), position, data.get(position));
                container.addView(view);
                // Returning the view itself lets isViewFromObject match pages by identity.
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The key object is the page view, so it is removed directly.
                container.removeView((View) object);
            }
        });
    }
}
