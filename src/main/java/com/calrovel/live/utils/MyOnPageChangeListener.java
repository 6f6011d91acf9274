package com.calrovel.live.utils;

import android.app.Activity;
import android.graphics.Matrix;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.calrovel.live.activity.FollewOrFansActivity;
import com.calrovel.live.fragment.GuardianRankingControlFragment;
import com.calrovel.live.fragment.LogisticsInformationFragment;
import com.calrovel.live.fragment.MyAchievementFragment;
import com.calrovel.live.fragment.RankingListControlFragment;
import com.calrovel.live.fragment.newChatRoom.GiftAminViewFragment;

/**
 * Moves a tab indicator under a ViewPager and keeps each host screen's remembered tab index in
 * step with the selected page. initIndicator sizes the indicator to one tab width and computes the
 * x offsets of tabs 1 to 3 from the screen width and the tab count chosen by pageName; until it
 * runs, no animation plays. On each selection, onPageSelected reads the previous index from the
 * host's static field, slides the indicator from that tab's offset to the new one, writes the new
 * index back to the same field, then notifies the optional listener. Pages above index 3 get no
 * animation.
 */
public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {


    // 图片偏移量
    private int pageWidth;
    private int originalWidth;
    /**
     * Pixel offsets of tabs 1, 2 and 3; tab 0 sits at 0.
     */
    private int firstOffset;
    private int secondOffset;
    private int thirdOffset;
    /**
     * Never changed from 0, so it is the start offset whenever the stored index is 0.
     */
    private int currentOffset = 0;
    /**
     * Must equal one of the case labels exactly, including spellings such as "GiftAminFragmnet",
     * or no offsets or index field apply.
     */
    private String pageName="";
    private View indicator;
    private Activity activity;
    /**
     * Optional; may be null.
     */
    private onPageChangeListener listener;

    public MyOnPageChangeListener(String pageName,onPageChangeListener listener) {
        this.pageName = pageName;
        this.listener = listener;
    }

    /**
     * 初始化指示器
     */
    public void initIndicator(ImageView view,Activity activity) {
        if (view!=null){
            indicator = view;
            originalWidth = indicator.getLayoutParams().width;
            Matrix matrix = new Matrix();
            matrix.postTranslate(pageWidth, 0);
            view.setImageMatrix(matrix);
        }
        // The screen width is read from the activity, so activity must be non-null even when view
        // is null.
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;
        this.activity = activity;
        // Each case divides the width by its tab count with integer division: 1080 px over 4 tabs
        // gives offsets 270, 540 and 810 and a 270 px indicator. A name with no case leaves
        // offsets and pageWidth at their earlier values, 0 on the first call.
        switch (pageName) {
            case "RankingListControlFragment":
                firstOffset = screenW / 2;
                secondOffset = screenW / 2 * 2;
                pageWidth = screenW / 2;
                break;
            case "FollewOrFansActivity":
                firstOffset = dm.widthPixels / 2;
                secondOffset = dm.widthPixels / 2 * 2;
                pageWidth = dm.widthPixels / 2;
                break;
            case "GuardianRankingControlFragment":
                firstOffset = dm.widthPixels / 3;
                secondOffset = dm.widthPixels / 3 * 2;
                thirdOffset = dm.widthPixels / 3 * 3;
                pageWidth = dm.widthPixels / 3;
                break;
            case "MainActivity":
                firstOffset = screenW / 3;
                secondOffset = screenW / 3 * 2;
                pageWidth = screenW / 3;
                break;
            case "MyTitleFragment":
                firstOffset = dm.widthPixels / 2;
                secondOffset = dm.widthPixels / 2 * 2;
                pageWidth = dm.widthPixels / 2;
                break;
            case "MyAchievementFragment":
                firstOffset = dm.widthPixels / 4;
                secondOffset = dm.widthPixels / 4 * 2;
                thirdOffset = dm.widthPixels / 4 * 3;
                pageWidth = dm.widthPixels / 4;
                break;
            case "ChatPrivateFragment":
                firstOffset = dm.widthPixels / 2;
                secondOffset = dm.widthPixels / 2 * 2;
                pageWidth = dm.widthPixels / 2;
                break;
            case "LogisticsInformationFragment":
                firstOffset = dm.widthPixels / 3;
                secondOffset = dm.widthPixels / 3 * 2;
                thirdOffset = dm.widthPixels / 3 * 3;
                pageWidth = dm.widthPixels / 3;
                break;
            case "GiftAminFragmnet":
                firstOffset = dm.widthPixels / 4;
                secondOffset = dm.widthPixels / 4 * 2;
                thirdOffset = dm.widthPixels / 4 * 3;
                pageWidth = dm.widthPixels / 4;
                break;
            case "HomeFragment":
                // 96 dp is taken off before dividing; 1080 px at 3x density leaves 792, so tabs
                // are 198 px apart.
                int dpScreenW = screenW - ScreenUtils.dp2px(activity,96);
                firstOffset = dpScreenW / 4;
                secondOffset = dpScreenW / 4 * 2;
                thirdOffset = dpScreenW / 4 * 3;
                pageWidth = dpScreenW / 4;
                break;
        }
        if (view != null) {
            // The indicator is resized to exactly one tab width.
            view.getLayoutParams().width = pageWidth;
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int i) {
        // Previous tab index, read from the host's static field; names without a case here keep 0.
        int tempIndex = 0;
        Animation ta = null;
        switch (pageName) {
            case "RankingListControlFragment":
                tempIndex = RankingListControlFragment.currentPage;
                break;
            case "FollewOrFansActivity":
                tempIndex = FollewOrFansActivity.defaultTab;
                break;
            case "GuardianRankingControlFragment":
                tempIndex = GuardianRankingControlFragment.currentPage;
                break;
            case "LogisticsInformationFragment":
                tempIndex = LogisticsInformationFragment.currentPage;
                break;
            case "MyAchievementFragment":
                tempIndex = MyAchievementFragment.tabIndex;
                break;
            case "GiftAminFragmnet":
                tempIndex = GiftAminViewFragment.defaultIndex;
                break;
        }
        // Builds a horizontal slide from the previous tab's offset to the new tab's, relative to
        // the indicator's laid-out position. With 4 tabs on 1080 px, going from stored index 1 to
        // page 3 slides from 270 to 810. A page or stored index above 3 leaves ta null.
        switch (i) {
            case 0:
                if (tempIndex == 0) {
                    ta = new TranslateAnimation(currentOffset, 0, 0, 0);
                } else if (tempIndex == 1) {
                    ta = new TranslateAnimation(firstOffset, 0, 0, 0);
                } else if (tempIndex == 2) {
                    ta = new TranslateAnimation(secondOffset, 0, 0, 0);
                } else if (tempIndex == 3) {
                    ta = new TranslateAnimation(thirdOffset, 0, 0, 0);
                }
                break;
            case 1:
                if (tempIndex == 0) {
                    ta = new TranslateAnimation(currentOffset, firstOffset, 0, 0);
                } else if (tempIndex == 1) {
                    ta = new TranslateAnimation(firstOffset, firstOffset, 0, 0);
                } else if (tempIndex == 2) {
                    ta = new TranslateAnimation(secondOffset, firstOffset, 0, 0);
                } else if (tempIndex == 3) {
                    ta = new TranslateAnimation(thirdOffset, firstOffset, 0, 0);
                }
                break;
            case 2:
                if (tempIndex == 0) {
                    ta = new TranslateAnimation(currentOffset, secondOffset, 0, 0);
                } else if (tempIndex == 1) {
                    ta = new TranslateAnimation(firstOffset, secondOffset, 0, 0);
                } else if (tempIndex == 2) {
                    ta = new TranslateAnimation(secondOffset, secondOffset, 0, 0);
                } else if (tempIndex == 3) {
                    ta = new TranslateAnimation(thirdOffset, secondOffset, 0, 0);
                }
                break;
            case 3:
                if (tempIndex == 0) {
                    ta = new TranslateAnimation(currentOffset, thirdOffset, 0, 0);
                } else if (tempIndex == 1) {
                    ta = new TranslateAnimation(firstOffset, thirdOffset, 0, 0);
                } else if (tempIndex == 2) {
                    ta = new TranslateAnimation(secondOffset, thirdOffset, 0, 0);
                } else if (tempIndex == 3) {
                    ta = new TranslateAnimation(thirdOffset, thirdOffset, 0, 0);
                }
                break;
        }
        // Maps pageName to the static field that receives the new index; -1 means no field is
        // updated.
        int tempInt = 0;
        switch (pageName) {
            case "RankingListControlFragment":
                tempInt = 1;
                break;
            case "LogisticsInformationFragment":
                tempInt = 2;
                break;
            case "GuardianRankingControlFragment":
                tempInt = 3;
                break;
            case "MyAchievementFragment":
                tempInt = 4;
                break;
            case "GiftAminFragmnet":
                tempInt = 5;
                break;
            case "FollewOrFansActivity":
                tempInt = 0;
                break;
            default:
                tempInt = -1;
                break;
        }
        // Writing the index back gives the next selection the right start offset; these fields are
        // static, so every instance for the same host shares them.
        switch (tempInt) {
            case 0:
                FollewOrFansActivity.defaultTab = i;
                break;
            case 1:
                RankingListControlFragment.currentPage = i;
                break;
            case 2:
                LogisticsInformationFragment.currentPage = i;
                break;
            case 3:
                GuardianRankingControlFragment.currentPage = i;
                break;
            case 4:
                MyAchievementFragment.tabIndex = i;
                break;
            case 5:
                GiftAminViewFragment.defaultIndex = i;
                break;
        }
        if (ta !=null && indicator!=null){
            // fillAfter keeps the indicator at its end position after the 500 ms slide instead of
            // snapping back.
            ta.setFillAfter(true);
            ta.setDuration(500);
            indicator.startAnimation(ta);
        }
        if (listener!=null){
            // The listener receives the new page index after the animation has started.
            listener.onPageChanged(i);
        }

    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    /**
     * Optional callback that receives each newly selected page index.
     */
    public interface onPageChangeListener{
        void onPageChanged(int postion);
    }
}
