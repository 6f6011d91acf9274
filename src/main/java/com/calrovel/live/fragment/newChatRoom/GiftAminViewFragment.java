/*
 * A gift panel fragment for a live room that pages through four gift category lists and a backpack
 * in a ViewPager, shows the viewer's coin balance and the host's avatar, and forwards send and
 * close requests to a setGiftListener. onCreateView reads the host arguments, builds the pages,
 * then fires two HTTP requests. Their callbacks store results in the App-wide user and gift lists
 * and post handler messages 293 and 317, which doHandler turns into balance text and page reloads.
 * The send button reaches the listener only after setSelectedGift has supplied a gift id other
 * than "-1". Closing hides this fragment by its own tag rather than removing it, so later openings
 * arrive through onHiddenChanged.
 */
package com.calrovel.live.fragment.newChatRoom;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.calrovel.live.R;
import com.calrovel.live.activity.WebActivity;
import com.calrovel.live.adapter.MyFragmentPagerAdapter;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.db.CacheDataManager;
import com.calrovel.live.fragment.BackpackFragment;
import com.calrovel.live.fragment.BaseLazyFragment;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.funaction.HttpFunction;
import com.calrovel.live.model.GiftModel2;
import com.calrovel.live.model.WebTransportModel;
import com.calrovel.live.utils.JsonUtil;
import com.calrovel.live.utils.MyOnPageChangeListener;
import com.calrovel.live.utils.ScreenUtils;
import com.calrovel.live.utils.ToastUtils;
import com.telmevik.web.handle.HttpBusinessCallback;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftAminViewFragment extends BaseLazyFragment implements MyOnPageChangeListener.onPageChangeListener {
    @BindView(R.id.tab_1)
    TextView tab1;
    @BindView(R.id.tab_2)
    TextView tab2;
    @BindView(R.id.tab_3)
    TextView tab3;
    @BindView(R.id.tab_4)
    TextView tab4;
    @BindView(R.id.linearLayout8)
    LinearLayout linearLayout8;
    @BindView(R.id.iv_bottom_line)
    ImageView ivBottomLine;
    @BindView(R.id.headImg)
    ImageView headImg;
    @BindView(R.id.hostName)
    TextView hostName;
    @BindView(R.id.giftContent)
    TextView giftContent;
    @BindView(R.id.L1)
    RelativeLayout L1;
    @BindView(R.id.mAbSlidingTabView)
    ViewPager mAbSlidingTabView;
    @BindView(R.id.sliverCoins)
    ImageView sliverCoins;
    @BindView(R.id.strCoins)
    TextView strCoins;
    @BindView(R.id.btnRecharge)
    LinearLayout btnRecharge;
    @BindView(R.id.btnSendGift)
    TextView btnSendGift;
    @BindView(R.id.onClickOut)
    View onClickOut;
    @BindView(R.id.menu_1)
    TextView menu1;//礼物
    @BindView(R.id.menu_2)
    TextView menu2;
    @BindView(R.id.giftBottom)
    LinearLayout giftBottom;
    public static int defaultIndex = 0;
    private String fragmentName;
    private String avatarUrl;
    /**
     * Receives send and close events; while null, sending and closing still update the panel but
     * notify no one.
     */
    private setGiftListener giftListener;
    private MyOnPageChangeListener pageChangeListener;
    /**
     * The four category pages, created in initTabs; doHandler reloads each of them on message 317,
     * so they must exist before the loadGifts callback runs.
     */
    GiftViewFragment luckyFragment;
    GiftViewFragment luxuryFragment;
    GiftViewFragment specialFragment;
    GiftViewFragment guardFragment;
    private BackpackFragment backpackFragment;
    /**
     * Balance label owned by the hosting activity (R.id.strGold), kept in step with strCoins by
     * showCurrency; it stays null if the fragment had no activity when its view was created.
     */
    private TextView goldText;
    /**
     * Handed to the backpack page only in onPageChanged, when page index 4 is selected.
     */
    private BackpackFragment.backpackListener backpackListener;
    private String adminUid;//关联tab 指定该主播
    private String firstChargeUrl;//跳转web的url
    /**
     * Id of the gift chosen in a page; null or "-1" means nothing is chosen and blocks sending.
     */
    private String giftId;
    /**
     * Chosen gift entry. Its silver flag picks the silver or gold balance display, and its cid
     * decides whether the send button hides after sending.
     */
    private GiftModel2.DataBean.GrabsBean selectedGrab;

    public void setBackpackListener(BackpackFragment.backpackListener backpackListener) {
        this.backpackListener = backpackListener;
    }

    public void setOnGiftListener(setGiftListener listener) {
        this.giftListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@Nullable LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_giftview, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Arguments are optional; without them the name, avatar, anchor uid and first charge URL
        // stay null and are passed on to the pages as null.
        Bundle arg = getArguments();
        if (null != arg) {
            fragmentName = arg.getString("FRAGMENTNAME");
            avatarUrl = arg.getString("avatar");
            adminUid = arg.getString("adminUid");
            firstChargeUrl = arg.getString("FIRST_CHARGE_URL");
        }
        // initTabs must run before loadGifts, because the 317 message posted by loadGifts reloads
        // the page fragments that initTabs creates.
        initTabs();
        onClickOut.setOnClickListener(this);
        btnSendGift.setOnClickListener(this);
        hostName.setText(fragmentName);
        // Hands the cached user to App before the balance and gift requests below read
        // App.userInfo.
        App.setUser(CacheDataManager.getInstance().loadUser());
        if (null != getActivity()) {
            goldText = getActivity().findViewById(R.id.strGold);//直播间上方的gold
        }
        // The balance arrives asynchronously; until then strCoins shows the cached coin value set
        // just below, if there is one.
        loadCoins();//刷新余额
        loadGifts();
        if (null != App.userInfo.coin) {
            strCoins.setText(App.userInfo.coin);
        }
        sliverCoins.setImageResource(R.drawable.icon_gold_coin);
        // The host avatar is loaded as an 80 by 80 circular crop, with the default crop drawable
        // shown while loading and on failure.
        Glide.with(headImg.getContext())
                .load(avatarUrl)
                .bitmapTransform(new CropCircleTransformation(headImg.getContext()))
                .override(80, 80)
                .error(R.drawable.defult_crop)
                .placeholder(R.drawable.defult_crop)
                .into(headImg);
        return view;
    }

    /**
     * Asks the server for the remaining gold and silver balance. On a success code it writes both
     * into App.userInfo and into the local cache under the user's uid, then posts message 293 so
     * doHandler refreshes the labels.
     */
    public void loadCoins() {
        HttpAction.getInstance().queryModelUser(AppConfig.myCoinRemainUrl, App.userInfo, new HttpBusinessCallback() {
            @Override
            public void onResponse(String jsonResult) {
                super.onResponse(jsonResult);
                try {
                    JSONObject jsonObj = new JSONObject(jsonResult);
                    String code = jsonObj.optString("code");
                    String result = jsonObj.optString("data");
                    // The data field is parsed as a nested JSON string. If it is absent, optString
                    // yields an empty string, the constructor throws, and the response is dropped
                    // with only a stack trace.
                    JSONObject dataObj = new JSONObject(result);
                    // optLong returns 0 for an absent key, so a success response without
                    // coin_ramin or silver_ramin stores and shows a zero balance.
                    long coin_ramin = dataObj.optLong("coin_ramin");
                    long silver_ramin = dataObj.optLong("silver_ramin");

                    // The code is checked only after parsing, so a response without a parsable
                    // data object never reaches this test.
                    if (HttpFunction.isSuccessCode(code)) {
                        App.userInfo.coin = String.valueOf(coin_ramin);
                        App.userInfo.sliver = String.valueOf(silver_ramin);
                        CacheDataManager.getInstance().update("coin", coin_ramin, String.valueOf(App.userInfo.uid));
                        CacheDataManager.getInstance().update("sliver", silver_ramin, String.valueOf(App.userInfo.uid));
                        handler.obtainMessage(293, coin_ramin).sendToTarget();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Fetches the full gift catalogue when App.userInfo exists, and replaces the contents of
     * App.giftList and App.multiLickList in place; a shared list that is null is left alone.
     */
    private void loadGifts() {
        if (null != App.userInfo) {
            HttpAction.getInstance().queryCategory(AppConfig.allGrabUrl, App.userInfo.token, App.userInfo.uid, new HttpBusinessCallback() {
                @Override
                public void onResponse(String jsonResult) {
                    super.onResponse(jsonResult);
                    // A null model or a non-success code leaves both shared lists untouched and
                    // posts nothing.
                    GiftModel2 model = JsonUtil.getInstance().fromJson(jsonResult, GiftModel2.class);
                    if (null != model && HttpFunction.isSuccessCode(model.getCode())) {
                        if (null != App.giftList) {
                            App.giftList.clear();
                            App.giftList.addAll(model.getData().getGrabs());

                            // Inserts a fish red packet entry at index 3 unless the entry already
                            // there has that name in its grab name. It needs more than four gifts,
                            // so a list of 6 grows to 7 with the old index 3 moved to 4, while a
                            // list of exactly 4 stays as it is. isAdded guards the getString
                            // calls, which need an attached context. Because the list was just
                            // cleared and refilled, the entry is inserted afresh on each load
                            // instead of piling up.
                            if (isAdded() && App.giftList.size() > 4 && !App.giftList.get(3).getGrab_name().contains(getString(R.string.red_packets_of_fish))) {
                                //添加鱼红包
                                GiftModel2.DataBean.GrabsBean bean = new GiftModel2.DataBean.GrabsBean();
                                // Id 1000 marks the inserted entry. Silver "0" makes
                                // showCurrencyFor show gold, and cid "0" keeps the send button
                                // visible after sending.
                                bean.setId("1000");
                                bean.setGrab_price("");
                                bean.setGrab_name(getString(R.string.red_packets_of_fish));
                                bean.setIs_luck("0");
                                bean.setComment(getString(R.string.red_packets_of_fish));
                                bean.setSilver("0");
                                bean.setCategory("3");
                                bean.setCid("0");
                                if (null != App.giftList) {
                                    App.giftList.add(3, bean);
                                }
                            }
                            // Posted whenever giftList was refilled, whether or not the extra
                            // entry was inserted, so the four pages reload from the new list.
                            handler.obtainMessage(317).sendToTarget();
                        }
                        if (null != App.multiLickList) {
                            App.multiLickList.clear();
                            // Index 0 always holds "1", followed by the server's values.
                            App.multiLickList.add(0, "1");
                            App.multiLickList.addAll(model.getData().getMultiLick());
                        }
                    }
                }
            });
        }

    }

    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);
        switch (msg.what) {
            // Balance refresh: the silver balance is shown only when the selected gift's silver
            // flag is "1". With no selection, or any other flag, the gold balance is shown. Both
            // values come from App.userInfo, which loadCoins has already updated.
            case 293://余额刷新
                if (null != selectedGrab) {
                    if (selectedGrab.getSilver().equals("1")) {
                        showCurrency(App.userInfo.sliver, R.drawable.icon_silver_coin);
                    } else {
                        showCurrency(App.userInfo.coin, R.drawable.icon_gold_coin);
                    }
                } else {
                    showCurrency(App.userInfo.coin, R.drawable.icon_gold_coin);
                }
                break;
            // Reloads each category page; the backpack page is refreshed separately in onResume.
            case 317://刷新礼物列表
                luckyFragment.reloadGifts();
                luxuryFragment.reloadGifts();
                specialFragment.reloadGifts();
                guardFragment.reloadGifts();
                break;
            default:
                break;
        }
    }

    /**
     * Writes one balance string and its coin icon into both the panel and the activity's strGold
     * label, drawing the icon left of the activity label with 2 dp padding. It is skipped once
     * views are unbound or the fragment is detached.
     */
    private void showCurrency(String cur, int ires) {
        if (null != strCoins && isAdded()) {
            strCoins.setText("");
            goldText.setText("");
            sliverCoins.setImageResource(ires);
            strCoins.setText(cur);
            goldText.setText(cur);
            Drawable drawable = ContextCompat.getDrawable(context, ires);
            goldText.setCompoundDrawablePadding(ScreenUtils.dp2px(context, 2.0F));
            goldText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the panel is shown again it re-reads name and avatar and requests balance and
        // gifts again, because hiding keeps the fragment alive between openings. adminUid and the
        // first charge URL are not re-read, so the pages keep their values from creation.
        if (!hidden) {
            Bundle arg = getArguments();
            if (null != arg) {
                fragmentName = arg.getString("FRAGMENTNAME");
                avatarUrl = arg.getString("avatar");
            }
            hostName.setText(fragmentName);
            loadCoins();
            loadGifts();
            Glide.with(headImg.getContext())
                    .load(avatarUrl)
                    .bitmapTransform(new CropCircleTransformation(headImg.getContext()))
                    .error(R.drawable.defult_crop)
                    .placeholder(R.drawable.defult_crop)
                    .into(headImg);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the backpack contents on every resume, once initTabs has built the pages.
        if (null != backpackFragment) {
            backpackFragment.loadBackpack();
        }
    }

    /**
     * Records the current choice from a page: giftId gates the send button, and item drives the
     * currency display and send button visibility.
     */
    public void setSelectedGift(String giftId, GiftModel2.DataBean.GrabsBean item) {
        this.giftId = giftId;
        this.selectedGrab = item;
    }

    private void initTabs() {
        ArrayList<Fragment> list = new ArrayList<>();
        // Category codes 1, 2, 3 and 5 become pages 0 to 3 in list order, and the backpack is page
        // 4. Each page gets the first charge URL and anchor uid read in onCreateView.
        luckyFragment = GiftViewFragment.newInstance("1", firstChargeUrl, adminUid);//幸运
        luxuryFragment = GiftViewFragment.newInstance("2", firstChargeUrl, adminUid);//奢华
        specialFragment = GiftViewFragment.newInstance("3", firstChargeUrl, adminUid);//特殊
        guardFragment = GiftViewFragment.newInstance("5", firstChargeUrl, adminUid);//守护
        backpackFragment = BackpackFragment.newInstance(adminUid);//背包
        // 设置Fragment到ViewPager中
        list.add(luckyFragment);
        list.add(luxuryFragment);
        list.add(specialFragment);
        list.add(guardFragment);
        list.add(backpackFragment);

        tab1.setText("幸运");
        tab2.setText("奢华");
        tab3.setText("特殊");
        tab4.setText("守护");

        tab1.setOnClickListener(this);
        tab2.setOnClickListener(this);
        tab3.setOnClickListener(this);
        tab4.setOnClickListener(this);

        menu1.setOnClickListener(this);
        menu2.setOnClickListener(this);

        btnRecharge.setOnClickListener(this);

        // The listener is attached to the pager only at the end of this method, so
        // setCurrentItem(0) sends it nothing; onPageSelected(0) is called by hand instead.
        pageChangeListener = new MyOnPageChangeListener("GiftAminFragmnet", this);
        pageChangeListener.initIndicator(ivBottomLine, getActivity());
        mAbSlidingTabView.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), list));
        // ViewPager raises any limit below 1 to 1, so neighbouring pages are still created ahead
        // of time.
        mAbSlidingTabView.setOffscreenPageLimit(0);
        mAbSlidingTabView.setCurrentItem(0);
        pageChangeListener.onPageSelected(0);

        tab1.setSelected(true);
        tab2.setSelected(false);
        tab3.setSelected(false);
        tab4.setSelected(false);

        menu1.setSelected(true);
        menu2.setSelected(false);
        mAbSlidingTabView.addOnPageChangeListener(pageChangeListener);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Each tab click runs resetTabs first, so only the clicked tab ends up selected and
            // white.
            case R.id.tab_1://幸运
                resetTabs();
                pageChangeListener.onPageSelected(0);
                mAbSlidingTabView.setCurrentItem(0);
                tab1.setSelected(true);
                tab1.setTextColor(ContextCompat.getColor(context, R.color.white));
                break;
            case R.id.tab_2://奢华
                resetTabs();
                pageChangeListener.onPageSelected(1);
                mAbSlidingTabView.setCurrentItem(1);
                tab2.setSelected(true);
                tab2.setTextColor(ContextCompat.getColor(context, R.color.white));
                break;
            case R.id.tab_3://特殊
                resetTabs();
                pageChangeListener.onPageSelected(2);
                mAbSlidingTabView.setCurrentItem(2);
                tab3.setSelected(true);
                tab3.setTextColor(ContextCompat.getColor(context, R.color.white));
                break;
            case R.id.tab_4://守护
                resetTabs();
                pageChangeListener.onPageSelected(3);
                mAbSlidingTabView.setCurrentItem(3);
                tab4.setSelected(true);
                tab4.setTextColor(ContextCompat.getColor(context, R.color.white));
                break;
            // The gift menu jumps back to page 0 and shows the highlighted gift icon and white
            // text.
            case R.id.menu_1://礼物
                resetTabs();
                pageChangeListener.onPageSelected(0);
                mAbSlidingTabView.setCurrentItem(0);
                menu1.setSelected(true);
                Drawable drawable = getResources().getDrawable(R.drawable.icon_btn_gift_pre);
                menu1.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                menu1.setTextColor(ContextCompat.getColor(context, R.color.white));
                break;
            // The backpack menu shows page 4 and hides the gift area L1 and the bottom bar;
            // resetTabs makes both visible again on any other choice.
            case R.id.menu_2://背包
                resetTabs();
                pageChangeListener.onPageSelected(4);
                mAbSlidingTabView.setCurrentItem(4);
                L1.setVisibility(View.GONE);
                giftBottom.setVisibility(View.GONE);
                menu2.setSelected(true);
                Drawable drawable2 = getResources().getDrawable(R.drawable.icon_btn_backpack_pre);
                menu2.setCompoundDrawablesWithIntrinsicBounds(drawable2, null, null, null);
                menu2.setTextColor(ContextCompat.getColor(context, R.color.white));
                break;
            // Opens the recharge web page with the anchor uid, sends a queryType request with type
            // "lwl", then closes the panel.
            case R.id.btnRecharge:
                WebTransportModel webTransportModel = new WebTransportModel();
                webTransportModel.url = AppConfig.wxPayUrl;
                webTransportModel.title = getString(R.string.title_str_recharge);
                webTransportModel.auid = adminUid;

                WebActivity.startWebActivity(getContext(), webTransportModel);

                HttpAction.getInstance().queryType(App.userInfo, "lwl");
                closeGiftPanel();
                break;
            case R.id.btnSendGift: //送礼物
                // Sending needs a chosen gift: a null id or "-1" shows a prompt and returns
                // without notifying the listener.
                if (null == giftId || giftId.equals("-1")) {
                    ToastUtils.show(context, "嗯，考虑一下，选什么");
                    return;
                }
                // Button visibility is updated before the listener is told, so a gift with cid "1"
                // hides the button at once.
                updateSendButton(true);
                if (null != giftListener) {
                    giftListener.onSendGift(giftId, selectedGrab);
                }
                break;
            case R.id.onClickOut: //点击礼物面板周围区域,关闭礼物面板
                closeGiftPanel();
                break;
        }
    }

    /**
     * Only a selected gift whose cid is "1" hides the send button on sending, which also makes
     * giftContent invisible. Passing false, or having any other gift or none selected, shows the
     * button. Nothing happens once views are unbound.
     */
    public void updateSendButton(boolean isSend) {
        if (null != btnSendGift) {
            if (selectedGrab != null && selectedGrab.getCid().equals("1")) {
                if (isSend) {
                    btnSendGift.setVisibility(View.GONE);
                    giftContent.setVisibility(View.INVISIBLE);
                } else {
                    btnSendGift.setVisibility(View.VISIBLE);
                }
            } else {
                btnSendGift.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Matches the shown balance to a gift: silver flag "1" shows the silver balance and icon,
     * anything else shows gold, and a null item changes nothing.
     */
    public void showCurrencyFor(GiftModel2.DataBean.GrabsBean item) {
        if (null != item) {
            if (item.getSilver().equals("1")) {
                showCurrency(App.userInfo.sliver, R.drawable.icon_silver_coin);
            } else {
                showCurrency(App.userInfo.coin, R.drawable.icon_gold_coin);
            }
        }
    }

    /**
     * Acts only when nested in a parent fragment. It notifies the listener, then hides this
     * fragment, found by its own tag, using commitAllowingStateLoss so the call does not fail
     * after state has been saved.
     */
    public void closeGiftPanel() {
        if (null != getParentFragment()) {
            if (null != giftListener) {
                giftListener.onClosed();
            }
            final FragmentManager fragmentManager = getFragmentManager();
            if (null != fragmentManager) {
                Fragment fragment = fragmentManager.findFragmentByTag(getTag());
                // 开启Fragment事务
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.hide(fragment);
                transaction.commitAllowingStateLoss();
            }
        }
    }

    /**
     * Returns every tab and both menus to unselected grey with their plain icons, and shows the
     * gift area and bottom bar. Each selection path calls this first and then highlights its own
     * choice.
     */
    private void resetTabs() {
        L1.setVisibility(View.VISIBLE);
        giftBottom.setVisibility(View.VISIBLE);

        tab1.setSelected(false);
        tab2.setSelected(false);
        tab3.setSelected(false);
        tab4.setSelected(false);

        menu1.setSelected(false);
        menu2.setSelected(false);

        tab1.setTextColor(ContextCompat.getColor(context, R.color.color_929292));
        tab2.setTextColor(ContextCompat.getColor(context, R.color.color_929292));
        tab3.setTextColor(ContextCompat.getColor(context, R.color.color_929292));
        tab4.setTextColor(ContextCompat.getColor(context, R.color.color_929292));

        Drawable drawable = getResources().getDrawable(R.drawable.icon_btn_gift);
        menu1.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        menu1.setTextColor(ContextCompat.getColor(context, R.color.color_929292));

        Drawable drawable2 = getResources().getDrawable(R.drawable.icon_btn_backpack);
        menu2.setCompoundDrawablesWithIntrinsicBounds(drawable2, null, null, null);
        menu2.setTextColor(ContextCompat.getColor(context, R.color.color_929292));
    }

    /**
     * Handles the pager index: 0 to 3 highlight the gift menu and the matching tab. 4 hands over
     * the backpack listener, hides the gift area, bottom bar and giftContent, and highlights the
     * backpack menu instead of the gift menu. Any other index only resets and highlights the gift
     * menu.
     */
    @Override
    public void onPageChanged(int index) {
        resetTabs();
        Drawable drawable = getResources().getDrawable(R.drawable.icon_btn_gift_pre);
        menu1.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        menu1.setTextColor(ContextCompat.getColor(context, R.color.white));

        if (index == 0) {
            tab1.setSelected(true);
            tab1.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else if (index == 1) {
            tab2.setSelected(true);
            tab2.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else if (index == 2) {
            tab3.setSelected(true);
            tab3.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else if (index == 3) {
            tab4.setSelected(true);
            tab4.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else if (index == 4) {
            if (null != backpackFragment) {
                backpackFragment.setListener(backpackListener);//赋值
            }
            L1.setVisibility(View.GONE);
            giftBottom.setVisibility(View.GONE);
            giftContent.setVisibility(View.INVISIBLE);
            Drawable drawable2 = getResources().getDrawable(R.drawable.icon_btn_backpack_pre);
            menu2.setCompoundDrawablesWithIntrinsicBounds(drawable2, null, null, null);
            menu2.setTextColor(ContextCompat.getColor(context, R.color.white));

            Drawable drawable1 = getResources().getDrawable(R.drawable.icon_btn_gift);
            menu1.setCompoundDrawablesWithIntrinsicBounds(drawable1, null, null, null);
            menu1.setTextColor(ContextCompat.getColor(context, R.color.color_929292));

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbinding, the view fields are null, so the null checks in showCurrency and
        // updateSendButton skip their work; the fragment's entry is then hidden by tag.
        unbinder.unbind();
        if (null != getFragmentManager()) {
            Fragment fragment = getFragmentManager().findFragmentByTag(getTag());
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.hide(fragment);
            transaction.commitAllowingStateLoss();
        }
    }


    /**
     * Implemented by the host: onSendGift gets the chosen id and entry once the send button's
     * check passes, and onClosed fires from closeGiftPanel.
     */
    public interface setGiftListener {
        void onSendGift(String giftid, GiftModel2.DataBean.GrabsBean item);
        void onClosed();

    }
}
