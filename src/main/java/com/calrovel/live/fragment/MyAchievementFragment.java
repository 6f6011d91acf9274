/*
 * Shows the current user's achievements. onCreateView starts a request, the callback posts the raw
 * response to the handler with what 261, and doHandler parses it. From the response it records
 * which honour is in use, updates the honour border and the cached honour images, and builds a
 * four-page ViewPager. Tab clicks and page swipes are kept in step through MyOnPageChangeListener,
 * which calls back into onPageChanged. Tab and back listeners are attached only in setupViewPager,
 * so they respond only after a successful response. The static onuseHonor is shared by all
 * instances and is reset in onDestroyView.
 */
package com.calrovel.live.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.google.gson.reflect.TypeToken;
import com.calrovel.live.R;
import com.calrovel.live.adapter.MyFragmentPagerAdapter;
import com.calrovel.live.application.App;
import com.calrovel.live.db.CacheDataManager;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.model.AchievementModel;
import com.calrovel.live.utils.JsonUtil;
import com.calrovel.live.utils.MyOnPageChangeListener;
import com.calrovel.live.utils.ToastUtils;
import com.telmevik.web.handle.HttpBusinessCallback;

import java.util.ArrayList;
import java.util.Map;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的成就
 */
public class MyAchievementFragment extends BaseFragment implements MyOnPageChangeListener.onPageChangeListener {
    /**
     * 顶部文本分隔线
     */
    @BindView(R.id.iv_bottom_line)
    ImageView ivBottomLine;
    /**
     * Created in setupViewPager, so it stays null until the first successful response. onClick
     * reaches it only through the tab listeners, which are attached in that same method.
     */
    private MyOnPageChangeListener pageChangeListener;
    public static int tabIndex = 0;
    @BindView(R.id.mAbSlidingTabView)
    ViewPager mAbSlidingTabView;
    @BindView(R.id.tab_1)
    TextView tab1;
    @BindView(R.id.tab_2)
    TextView tab2;
    @BindView(R.id.tab_3)
    TextView tab3;
    @BindView(R.id.tab_4)
    TextView tab4;


    @BindView(R.id.headImg)
    ImageView headImg;
    @BindView(R.id.honourBorder)
    ImageView honourBorder;
    @BindView(R.id.strCoins)
    TextView strCoins;
    /**
     * Holds the "onuse" value from the response's data object. It is static, so it outlives this
     * instance until onDestroyView clears it.
     */
    public static String onuseHonor;

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.btn_back)
    ImageView btnBack;

    /**
     * The same list instance is cleared and refilled on each response, and that instance is passed
     * to all three list pages.
     */
    private ArrayList<AchievementModel.DataBean.MedalsItemsBean.ItemsBean> achievementItems = new ArrayList<>();
    private AchievementModel achievement;

    @BindView(R.id.cancelHounor)
    Button cancelHounor;

    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // 页面初始化
        final View homeView = inflater.inflate(R.layout.fragment_achievement_control, container, false);
        unbinder = ButterKnife.bind(this, homeView);
        // The request is started right after binding. Everything else on the screen is filled in
        // once doHandler receives the 261 message.
        loadAchievements();
        return homeView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);
        switch (msg.what) {
            //查询加入所有的成就情况
            case 261:
                try {
                    Glide.with(getContext())
                            .load(App.user.avatar)
                            .bitmapTransform(new CropCircleTransformation(getContext()))
                            .error(R.drawable.defult_crop)
                            .placeholder(R.drawable.defult_crop)
                            .into(headImg);
                    // obj holds the unparsed response string. It is read twice: here as a
                    // JSONObject and again below through JsonUtil into AchievementModel.
                    JSONObject jsonObject = new JSONObject(msg.obj.toString());
                    String code = jsonObject.optString("code");
                    String message = jsonObject.optString("message");
                    if (HttpAction.isSuccessCode(code)) {
                        String onuseStr = jsonObject.optString("data");
                        JSONObject jsonObject1 = new JSONObject(onuseStr);
                        // optString gives "" when "onuse" is missing, so onuseHonor is non-null
                        // here and the equals calls below cannot hit a null.
                        onuseHonor = jsonObject1.optString("onuse");
                        achievement = JsonUtil.getInstance().fromJson(msg.obj.toString(), new TypeToken<AchievementModel>() {
                        }.getType());
                        // The count label shows how many medal items came back. For example, 5
                        // items shows "5".
                        strCoins.setText(String.valueOf(achievement.getData().getMedalsItems().getItems().size()));
                        achievementItems.clear();
                        achievementItems.addAll(achievement.getData().getMedalsItems().getItems());

                        boolean honourInUse = false;
                        // For each item whose field equals onuseHonor, this shows the cancel
                        // button, loads that item's img into the border, caches img and onimg for
                        // the user and reloads App.user. If several items match, the last one
                        // processed wins.
                        for (AchievementModel.DataBean.MedalsItemsBean.ItemsBean obj : achievementItems) {
                            if (obj.getField() != null) {
                                if (obj.getField().equals(onuseHonor)) {
                                    honourInUse = true;
                                    cancelHounor.setVisibility(View.VISIBLE);
                                    Glide.with(honourBorder.getContext()).load(obj.getImg()).into(honourBorder);
                                    CacheDataManager.getInstance().update("honourImg", obj.getImg(), App.user.uid);
                                    CacheDataManager.getInstance().update("honourOnimg", obj.getOnimg(), App.user.uid);
                                    App.setUser(CacheDataManager.getInstance().loadUser());
                                }
                            }
                        }
                        // For "vip" the border comes from vipHonor and the cached honour images
                        // are set to empty. Otherwise cancelHounor is shown only if an item matched.
                        if (onuseHonor.equals("vip")) {
                            cancelHounor.setVisibility(View.VISIBLE);
                            Glide.with(honourBorder.getContext()).load(achievement.getData().getVipHonor().getImg()).into(honourBorder);
                            CacheDataManager.getInstance().update("honourImg", "", App.user.uid);
                            CacheDataManager.getInstance().update("honourOnimg", "", App.user.uid);
                            App.setUser(CacheDataManager.getInstance().loadUser());
                        } else {
                            cancelHounor.setVisibility(honourInUse ? View.VISIBLE : View.GONE);
                        }
                        // The pager is built only on a success code, so a failed response leaves
                        // the tabs empty and without listeners.
                        setupViewPager();
                    } else {
                        ToastUtils.show(getContext(), message);
                    }
                } catch (
                        JSONException e) {
                    // A malformed body is only printed, and the screen stays as it was.
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }

    }

    /**
     * 查询所有的成就情况
     */
    private void loadAchievements() {
        HttpAction.getInstance().queryFollow(App.user.uid, App.user.token,
                new HttpBusinessCallback() {

                    @Override
                    public void onSuccess(String successString) {
                        super.onSuccess(successString);
                        // The raw body is passed through the handler unchanged. All parsing and
                        // view work then happens in doHandler.
                        handler.obtainMessage(261, successString).sendToTarget();
                    }

                    @Override
                    public void onFailure(Map<String, ?> params) {
                        super.onFailure(params);
                        // If the fragment has detached, the failure is ignored. Otherwise the
                        // error toast is shown on the UI thread.
                        if (getActivity() == null)
                            return;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.show(getContext(),
                                        getString(R.string.sevenr_error));
                            }
                        });
                    }
                });
    }

    /**
     * 设置view pager
     * 贵族
     * 荣耀
     * 直播
     * 特别
     */
    private void setupViewPager() {
        //加载头像
        Glide.with(getContext())
                .load(App.user.avatar)
                .bitmapTransform(new CropCircleTransformation(getContext()))
                .error(R.drawable.defult_crop)
                .placeholder(R.drawable.defult_crop)
                .into(headImg);
        // Page order is index 0 for details and 1–3 for lists of type "1", "2" and "3". This order
        // must match tab1–tab4 and the indices used in onClick and onPageChanged.
        ArrayList<Fragment> fragmentList = new ArrayList<>();
        Fragment fragment0 = AchievementDetailsFragment.newInstance(achievement.getData());
        Fragment fragment1 = AchievementListFragment.newInstance("1", achievementItems);
        Fragment fragment2 = AchievementListFragment.newInstance("2", achievementItems);
        Fragment fragment3 = AchievementListFragment.newInstance("3", achievementItems);
        fragmentList.add(fragment0);
        fragmentList.add(fragment1);
        fragmentList.add(fragment2);
        fragmentList.add(fragment3);
        tab1.setText(R.string.str_noble);
        tab2.setText(R.string.str_glory);
        tab3.setText(R.string.str_live);
        tab4.setText(R.string.str_special);
        tab1.setOnClickListener(this);
        tab2.setOnClickListener(this);
        tab3.setOnClickListener(this);
        tab4.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        pageChangeListener = new MyOnPageChangeListener("MyAchievementFragment", this);
        pageChangeListener.initIndicator(ivBottomLine, getActivity());
        mAbSlidingTabView.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), fragmentList));
        // ViewPager treats a limit below 1 as its default of 1, so neighbouring pages are still
        // kept alive.
        mAbSlidingTabView.setOffscreenPageLimit(0);
        mAbSlidingTabView.setCurrentItem(0);
        // Called directly because the listener is added only at the end, so setCurrentItem(0)
        // above does not notify it. Without this call the indicator would not start at the first
        // tab.
        pageChangeListener.onPageSelected(0);
        tab1.setSelected(true);
        tab2.setSelected(false);
        tab3.setSelected(false);
        tab4.setSelected(false);
        mAbSlidingTabView.addOnPageChangeListener(pageChangeListener);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_back:
                getActivity().finish();
                break;
            // Each tab case follows the same steps: reset all tabs, move the indicator, switch the
            // pager, then highlight the chosen tab. The highlight comes last so resetTabs does not
            // undo it.
            case R.id.tab_1:
                resetTabs();
                pageChangeListener.onPageSelected(0);
                mAbSlidingTabView.setCurrentItem(0);
                tab1.setSelected(true);
                tab1.setTextColor(ContextCompat.getColor(context, R.color.color_FF1637));
                break;
            case R.id.tab_2:
                resetTabs();
                pageChangeListener.onPageSelected(1);
                mAbSlidingTabView.setCurrentItem(1);
                tab2.setSelected(true);
                tab2.setTextColor(ContextCompat.getColor(context, R.color.color_FF1637));
                break;
            case R.id.tab_3:
                resetTabs();
                pageChangeListener.onPageSelected(2);
                mAbSlidingTabView.setCurrentItem(2);
                tab3.setSelected(true);
                tab3.setTextColor(ContextCompat.getColor(context, R.color.color_FF1637));
                break;
            case R.id.tab_4:
                resetTabs();
                pageChangeListener.onPageSelected(3);
                mAbSlidingTabView.setCurrentItem(3);
                tab4.setSelected(true);
                tab4.setTextColor(ContextCompat.getColor(context, R.color.color_FF1637));
                break;
        }
    }

    /**
     * 重置标签状态和颜色
     */
    private void resetTabs() {
        tab1.setSelected(false);
        tab2.setSelected(false);
        tab3.setSelected(false);
        tab4.setSelected(false);
        tab1.setTextColor(ContextCompat.getColor(context, R.color.font_b));
        tab2.setTextColor(ContextCompat.getColor(context, R.color.font_b));
        tab3.setTextColor(ContextCompat.getColor(context, R.color.font_b));
        tab4.setTextColor(ContextCompat.getColor(context, R.color.font_b));
    }

    @Override
    public void onPageChanged(int currentIndex) {
        resetTabs();
        if (currentIndex == 0) {
            tab1.setSelected(true);
            tab1.setTextColor(ContextCompat.getColor(context, R.color.color_FF1637));
        } else if (currentIndex == 1) {
            tab2.setSelected(true);
            tab2.setTextColor(ContextCompat.getColor(context, R.color.color_FF1637));
        } else if (currentIndex == 2) {
            tab3.setSelected(true);
            tab3.setTextColor(ContextCompat.getColor(context, R.color.color_FF1637));
        } else if (currentIndex == 3) {
            tab4.setSelected(true);
            tab4.setTextColor(ContextCompat.getColor(context, R.color.color_FF1637));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // The static onuseHonor is cleared so a later instance does not see this one's honour
        // before its own response arrives.
        onuseHonor = "";
    }
}
