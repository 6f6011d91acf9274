/*
 * Shows a panel of four beauty pages (skin, shape, filter and mask) and applies saved beauty
 * settings to the FURenderer instance each time its view is created. initEffects restores the
 * saved effect and replays each stored parameter. initPages then builds one PeiLiaoBeautyItemView
 * per page and keeps the ViewPager and RadioGroup in step in both directions. show and hide toggle
 * rlRoot, and hide writes FURenderer.a through saveBeautyParams.
 */
package com.calrovel.live.peiliao.beauty;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.faceunity.FURenderer;
import com.faceunity.entity.Effect;
import com.calrovel.live.R;
import com.calrovel.live.fragment.BaseLazyFragment;
import com.calrovel.live.fragment.FaceView.CustomerPageAdapter;
import com.calrovel.live.utils.SharedPreferencesTool;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 美颜选项（美肤、美型、滤镜、道具选择）
 */
public class PeiLiaoBeautyFragment extends BaseLazyFragment {
    @BindView(R.id.vp_beauty)
    ViewPager vpBeauty;
    @BindView(R.id.rg_beauty)
    RadioGroup rgBeauty;
    @BindView(R.id.rb_skin)
    RadioButton rbSkin;
    @BindView(R.id.rb_shape)
    RadioButton rbShape;
    @BindView(R.id.rb_filter)
    RadioButton rbFilter;
    @BindView(R.id.rb_mask)
    RadioButton rbMask;
    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;

    /**
     * Page views in pager order; indexes 0 to 3 match the index given to each
     * PeiLiaoBeautyItemView and the order of the radio buttons.
     */
    List<View> pageViews = new ArrayList<>();
    CustomerPageAdapter pageAdapter;
    FURenderer renderer;

    PeiLiaoBeautyItemView skinItemView;
    PeiLiaoBeautyItemView shapeItemView;
    PeiLiaoBeautyItemView filterItemView;
    PeiLiaoBeautyItemView maskItemView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.beauty_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        initEffects();
        initPages();
        return view;
    }

    private void initEffects() {
        renderer = FURenderer.getInstance(getActivity());
        Map<String, Object> mapParams = SharedPreferencesTool.getBeautyParams(getActivity());
        Effect effect = SharedPreferencesTool.getBeautyEffect(getActivity());
        // The saved effect is restored even when no parameter map was stored.
        renderer.restoreEffect(effect);
        if (mapParams != null) {
            Iterator<Map.Entry<String, Object>> iterator = mapParams.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = iterator.next();
                String key = entry.getKey();
                Object value = entry.getValue();
                // Two keys are special: filter_name must hold a String and selects the filter, and
                // filter_level must hold a boxed Double scaled by 100 against a maximum of 100, so
                // 0.5 becomes 50 and 0.999 truncates to 99. Any other key goes straight to
                // setBeautyLevel. A value of another type makes the cast throw ClassCastException.
                if (key.equals("filter_name")) {
                    renderer.onFilterNameSelected((String) value);
                } else if (key.equals("filter_level")) {
                    renderer.setFilterLevel((int) ((double) value * 100), 100);
                } else {
                    FURenderer.setBeautyLevel(key, value);
                }
            }
        }
    }

    private void initPages() {
        skinItemView = new PeiLiaoBeautyItemView(getActivity(), 0);
        shapeItemView = new PeiLiaoBeautyItemView(getActivity(), 1);
        filterItemView = new PeiLiaoBeautyItemView(getActivity(), 2);
        maskItemView = new PeiLiaoBeautyItemView(getActivity(), 3);
        // Cleared first so a recreated view does not add a second set of pages to the same list.
        pageViews.clear();
        pageViews.add(skinItemView.getView());
        pageViews.add(shapeItemView.getView());
        pageViews.add(filterItemView.getView());
        pageViews.add(maskItemView.getView());

        pageAdapter = new CustomerPageAdapter(getActivity(), pageViews);

        vpBeauty.setAdapter(pageAdapter);
        // Swiping checks the matching radio button, and checking a button moves the pager. Each
        // listener triggers the other, but the loop stops because checking the already-checked
        // button and moving to the current page change nothing.
        vpBeauty.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        rgBeauty.check(rbSkin.getId());
                        break;
                    case 1:
                        rgBeauty.check(rbShape.getId());
                        break;
                    case 2:
                        rgBeauty.check(rbFilter.getId());
                        break;
                    case 3:
                        rgBeauty.check(rbMask.getId());
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        rgBeauty.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == rbSkin.getId()) {
                    vpBeauty.setCurrentItem(0);
                } else if (checkedId == rbShape.getId()) {
                    vpBeauty.setCurrentItem(1);
                } else if (checkedId == rbFilter.getId()) {
                    vpBeauty.setCurrentItem(2);
                } else if (checkedId == rbMask.getId()) {
                    vpBeauty.setCurrentItem(3);
                }
            }
        });
        // Starts with the skin tab checked, matching page 0.
        rgBeauty.check(rbSkin.getId());
        pageAdapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);

    }


    public void show() {
        rlRoot.setVisibility(View.VISIBLE);
    }

    public void hide() {
        rlRoot.setVisibility(View.GONE);
        // Hiding also saves FURenderer.a through saveBeautyParams, which initEffects reads back
        // with getBeautyParams the next time the view is created.
        SharedPreferencesTool.saveBeautyParams(getActivity(), FURenderer.a);
    }

    public boolean isShowing() {
        // isShown is true only when rlRoot and all its ancestors are visible and attached, so a
        // hidden parent also reads as not showing.
        return rlRoot.isShown();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings made in onCreateView; all view fields are null afterwards.
        unbinder.unbind();
    }

}
