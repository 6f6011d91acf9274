/*
 * Shows the user's backpack props as a paged grid and lets the user use the selected one.
 * setListener starts loadBackpack, which fetches the list, stores it in the shared App.propList,
 * sorts it, copies three prop counts into App and rebuilds the pages through initPages. initPages
 * makes one four-column RecyclerView per eight props, plus one dot per page. A tap records the
 * selected prop; the use button then either opens the grab panel, hands the prop to the listener,
 * or sends a use request whose reply reaches doHandler through the handler. doHandler applies the
 * effect, lowers the count and closes the panel.
 */
package com.calrovel.live.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.calrovel.live.R;
import com.calrovel.live.activity.NewRoomActivity;
import com.calrovel.live.adapter.BackPackAdapter;
import com.calrovel.live.adapter.ViewPagerAdapter;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.db.CacheDataManager;
import com.calrovel.live.fragment.newChatRoom.GiftAminViewFragment;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.funaction.HttpFunction;
import com.calrovel.live.model.PackbackPropModel;
import com.calrovel.live.model.base.CommonListResult;
import com.calrovel.live.utils.JsonUtil;
import com.umeng.analytics.MobclickAgent;
import com.telmevik.web.handle.HttpBusinessCallback;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 背包 fragment
 */
public class BackpackFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.isEmpty)
    ImageView isEmpty;
    @BindView(R.id.btn_use_prop)
    TextView btnUseProp;
    @BindView(R.id.ll_packback_dot)
    LinearLayout mLlDot;//圆点
    @BindView(R.id.packback_viewpager)
    ViewPager mPager;//ViewPager翻页
    @BindView(R.id.packback_view_onclick)
    View packbackViewOnclick;
    @BindView(R.id.rl_packback_view)
    RelativeLayout rlPackback;
    /**
     * One grid per page, in page order; replaced by each initPages call and set to null in
     * onDestroyView.
     */
    private List<RecyclerView> pageViews;//界面上的页面
    /**
     * Props per page; with the grid's span of 4 this gives two rows per page.
     */
    private int pageSize = 8;//每页显示数量
    private int pageCount;//总页面数目
    /**
     * Index of the page on screen, kept up to date by the dot listener and reset to 0 by
     * initPages. An item click adds currentPage * pageSize to turn a position within a page into
     * an App.propList index.
     */
    private int currentPage = 0;//当前页面
    /**
     * Holds the adapter of the last page built by initPages; loadBackpack and doHandler refresh
     * only this one.
     */
    private BackPackAdapter adapter;
    private backpackListener listener;
    private String adminUid;
    /**
     * Set to true by an item click and not set back to false anywhere in this class.
     */
    private boolean propSelected = false;
    private PackbackPropModel selectedProp;
    /**
     * Description text view looked up in the activity's layout, not in this fragment's view; it
     * stays null if there is no activity when the view is created.
     */
    private TextView giftContent;

    /**
     * @param adminUid 主播Uid
     */
    public static BackpackFragment newInstance(String adminUid) {
        // The anchor uid is kept in the arguments under "adminUid"; onCreateView reads it back and
        // useProp sends it with the use request.
        BackpackFragment fragment = new BackpackFragment();
        Bundle bundle = new Bundle();
        bundle.putString("adminUid", adminUid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_packback, container, false);
        Bundle bundle = getArguments();
        // Without arguments adminUid stays null, and useProp then sends a null anchor uid.
        if (bundle != null) {
            adminUid = bundle.getString("adminUid");
        }
        unbinder = ButterKnife.bind(this, rootView);
        btnUseProp.setOnClickListener(this);
        packbackViewOnclick.setOnClickListener(this);
        // The panel starts in the non-empty state; loadBackpack switches to the empty image when
        // the reply carries no props.
        isEmpty.setVisibility(View.GONE);
        btnUseProp.setVisibility(View.VISIBLE);
        /**
         * 将背包面板的礼物名称转移至礼物面板
         */
        if (getActivity() != null) {
            giftContent = (TextView) getActivity().findViewById(R.id.giftContent);
        }
        // Builds pages from whatever App.propList already holds, before the new request returns.
        initPages();
        return rootView;
    }

    private void hideGiftContent() {
        // Hides the description, then asks the parent gift panel to close; the cast requires any
        // parent fragment to be a GiftAminViewFragment.
        if (giftContent != null) {
            giftContent.setVisibility(View.GONE);
        }
        if (getParentFragment() != null) {
            ((GiftAminViewFragment) getParentFragment()).closeGiftPanel();
        }
    }

    /**
     * 加载背包数据
     */
    public void loadBackpack() {
        // Nothing is loaded without a logged-in user, because the request needs its token and uid.
        if (App.user != null) {
            if (adapter != null) {
                // Drops the old selection before the list is replaced, so no stale highlight
                // survives the reload.
                adapter.clearSelection();
            }
            HttpAction.getInstance().queryCategory(AppConfig.rucksackUrl, App.user.token, App.user.uid,
                    new HttpBusinessCallback() {
                        @Override
                        public void onSuccess(final String response) {
                            super.onSuccess(response);
                            // The reply can arrive after the fragment has been detached; it is
                            // then dropped rather than touching views.
                            if (!isAdded() || getActivity() == null) {
                                return;
                            }
                            try {
                                JSONObject jso = new JSONObject(response);
                                String data = jso.optString("data");
                                // A "data" text of at most two characters, such as an empty JSON
                                // array "[]", counts as an empty backpack and takes the else
                                // branch.
                                if (data.length() > 2) {
                                    final CommonListResult<PackbackPropModel> result = (CommonListResult<PackbackPropModel>) JsonUtil
                                            .getInstance()
                                            .fromJson(response,
                                                    new TypeToken<CommonListResult<PackbackPropModel>>() {
                                                    }.getType());
                                    // Only a success code replaces the list; any other code leaves
                                    // the panel as it was.
                                    if (result != null && HttpFunction.isSuccessCode(result.code)) {
                                        if (getActivity() != null && isAdded()) {
                                            // The shared list and the views are changed only on
                                            // the UI thread, whatever thread delivers the reply.
                                            getActivity().runOnUiThread(
                                                    new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // Replaces the shared list and sorts it by
                                                            // PackbackPropModel's natural order, so page
                                                            // positions follow that order.
                                                            App.propList = result.data;
                                                            Collections
                                                                    .sort(App.propList);
                                                            // Counters are refreshed from the new list before
                                                            // the pages are rebuilt from it.
                                                            updatePropCounts();
                                                            initPages();
                                                            isEmpty.setVisibility(View.GONE);
                                                            btnUseProp.setVisibility(View.VISIBLE);

                                                            //刷新背包面板礼物
                                                            if (adapter != null)
                                                                adapter.notifyDataSetChanged();
                                                        }
                                                    });
                                        }
                                    }
                                } else {
                                    if (getActivity() != null) {
                                        getActivity().runOnUiThread(
                                                new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        isEmpty.setVisibility(View.VISIBLE);
                                                        btnUseProp.setVisibility(View.GONE);
                                                        // Clears the shared list in place rather than
                                                        // replacing it, then rebuilds the pages, which gives
                                                        // zero pages and no dots.
                                                        App.propList.clear();
                                                        initPages();

                                                        //刷新背包面板礼物
                                                        if (adapter != null)
                                                            adapter.notifyDataSetChanged();
                                                    }
                                                });
                                    }
                                }

                            } catch (JSONException e) {
                                // Malformed JSON is only logged, and the panel keeps its previous
                                // content.
                                e.printStackTrace();
                            }
                        }
                    });


        }

    }

    /**
     * 背包中的三种道具
     */
    private void updatePropCounts() {
        // Copies the counts of the three named props into App's shared counters. A prop missing
        // from the list leaves its counter unchanged; if a name appears twice, the later entry
        // wins.
        for (int i = 0; i < App.propList.size(); i++) {
            if ("小喇叭".equals(App.propList.get(i).getProp())) {
                App.barrageCount = App.propList.get(i).getNum();
            }
            if ("传音符".equals(App.propList.get(i).getProp())) {
                App.broadcastCount = App.propList.get(i).getNum();
            }
            if ("传送符".equals(App.propList.get(i).getProp())) {
                App.transferCount = App.propList.get(i).getNum();
            }
        }
    }

    /**
     * 初始化各页上面显示的内容
     */
    public void initPages() {
        // Example: 19 props give 19 / 8 = 2.375, so ceil gives 3 pages holding 8, 8 and 3 items. 0
        // props give 0 pages and an empty pager.
        int part = App.propList.size();
        double rate = part * 1.0 / pageSize;
        pageCount = (int) Math.ceil(rate);
        pageViews = new ArrayList<RecyclerView>();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        int max = 0;
        for (int i = 0; i < pageCount; i++) {
            RecyclerView gridView = (RecyclerView) inflater.inflate(
                    R.layout.backpack_gridview, mPager, false);
            gridView.setLayoutManager(new GridLayoutManager(getContext(), 4));
            //当前页的个数
            if (App.propList.size() > pageSize * (i + 1)) {
                max = pageSize;
            } else {
                max = App.propList.size() - pageSize * i;
            }
            // Each page adapter gets a subList view of App.propList over [i * pageSize, i *
            // pageSize + max), plus its page index and the page size. Because these are views,
            // App.propList must not be resized without calling initPages again.
            adapter = new BackPackAdapter(getContext(),
                    R.layout.item_packback_prop, App.propList.subList(i * pageSize, max + i
                    * pageSize), i, pageSize);

            gridView.setAdapter(adapter);
            pageViews.add(gridView);
            adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    propSelected = true;
                    // Example: the item at position 2 on page 1 maps to index 2 + 1 * 8 = 10 in
                    // App.propList.
                    position = position + currentPage * pageSize;
                    selectedProp = App.propList.get(position);
                    // Passes the list-wide index to every page adapter, not only to the page that
                    // was tapped.
                    updateSelection(position, true);

                    /**
                     * 显示道具描述
                     */
                    giftContent.setVisibility(View.VISIBLE);
                    giftContent.setText(App.propList.get(position).getDesctxt());
                }

                @Override
                public boolean onItemLongClick(View view,
                                 RecyclerView.ViewHolder holder,
                                 int position) {
                    return false;
                }
            });
        }
        // The new pager adapter starts on page 0, so the page index is reset to match; initDots
        // then marks dot 0.
        currentPage = 0;
        mPager.setAdapter(new ViewPagerAdapter(pageViews));
        initDots();
    }

    public void updateSelection(int position, boolean selected) {
        // Every page adapter gets the same list-wide index and is refreshed. When selected is
        // false, each adapter's selection is cleared instead. Needs pageViews from initPages.
        for (int i = 0; i < pageViews.size(); ++i) {
            BackPackAdapter adapter = (BackPackAdapter) pageViews.get(i).getAdapter();
            if (selected) {
                if (i == currentPage) {
                    adapter.setSelection(position);
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.setSelection(position);
                    adapter.notifyDataSetChanged();
                }
            } else {
                adapter.setSelection(position);
                adapter.clearSelection();
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_use_prop:// 使用道具
                if (propSelected) {
                    // Shovel props open the grab panel in the room, which requires a
                    // NewRoomActivity host. The three message props go to the listener with their
                    // count and name. Any other prop is sent to the server by useProp.
                    switch (selectedProp.getProp()) {
                        case "金铲子":
                        case "银铲子":
                        case "铁铲子": {
                            NewRoomActivity activity = ((NewRoomActivity) getActivity());
                            if (activity != null) {
                                activity.roomFragment.chatLink.openGrabPanel();
                            }
                            if (listener != null) {
                                listener.onBackpackClosed();
                            }
                            hideGiftContent();
                            break;
                        }
                        case "传音符":
                        case "小喇叭":
                        case "传送符":
                            /*关闭背包*/
                            hideGiftContent();
                            if (listener != null) {
                                listener.onBackpackClosed();
                            }
                            /*请求道具*/
                            if (listener != null)
                                listener.onPropUsed(selectedProp.getNum(), selectedProp.getProp());
                            break;
                        default:
                            useProp(selectedProp);
                            break;
                    }
                } else {
                    Toast.makeText(getContext(),
                            R.string.hnapsack_choose_prop, Toast.LENGTH_LONG)
                            .show();
                }
                break;
            case R.id.packback_view_onclick:// 关闭背包
                hideGiftContent();

                if (listener != null) {
                    listener.onBackpackClosed();
                }
                break;
        }
    }

    private void useProp(final PackbackPropModel prop) {
        // Asks the server to use the prop for the anchor adminUid and needs App.user to be set.
        // The outcome is posted to the handler, so doHandler runs on the handler's thread: what
        // 261 on code "200", what 1 on any other code.
        HttpAction.getInstance().queryPrid(AppConfig.usePropQ101Url, adminUid,
                App.user.uid, prop.getPrid(), App.user.token, new HttpBusinessCallback() {
                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.optString("code").equals("200")) {
                                // arg1, arg2 and obj all come from prop. A non-numeric pid or
                                // cateid throws NumberFormatException, which the JSONException
                                // catch does not cover.
                                handler.obtainMessage(261, Integer.parseInt(prop.getPid()),
                                        Integer.parseInt(prop.getCateid()),
                                        prop).sendToTarget();
                            } else {
                                handler.obtainMessage(1).sendToTarget();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);
        // obj is the prop only for message 261; for message 1 it is null and is not read.
        PackbackPropModel prop = (PackbackPropModel) msg.obj;
        switch (msg.what) {
            case 261:// 更新背包->使用道具成功
                // The effects and view updates are skipped once the fragment is no longer added.
                if (isAdded()) {
                    switch (prop.getProp()) {
                        // VIP props write a vip_level of 2 for this pair and 1 for the next pair
                        // into the cached user. App.user is then reloaded from the cache, so the
                        // change shows at once.
                        case "神圣骑士7天":
                        case "神圣骑士3天":
                            CacheDataManager.getInstance().update("vip_level", 2, App.user.uid);
                            App.setUser(CacheDataManager.getInstance().loadUser());
                            Toast.makeText(getActivity(), prop.getProp(), Toast.LENGTH_SHORT).show();
                            break;
                        case "守护骑士7天":
                        case "守护骑士3天":
                            CacheDataManager.getInstance().update("vip_level", 1, App.user.uid);
                            App.setUser(CacheDataManager.getInstance().loadUser());
                            Toast.makeText(getActivity(), prop.getProp(), Toast.LENGTH_SHORT).show();
                            break;
                        case "双倍经验药水":
                            if (listener != null) {
                                listener.onExpBoosted(-100000L, true);
                            }
                            break;
                        case "直升令":
                            // The new level is the current App.user.level plus one. It is written
                            // to the cache and reloaded before the listener is told.
                            CacheDataManager.getInstance().update("level", App.user.level + 1, App.user.uid);
                            App.setUser(CacheDataManager.getInstance().loadUser());
                            if (listener != null)
                                listener.onLevelUp();
                            break;
                    }
                    // Every entry whose prid matches the used prop is given the prop's count at
                    // tap time minus one. The entry is not removed, even when its count reaches
                    // zero.
                    for (int i = 0; App.propList.size() > i; i++) {
                        if (App.propList.get(i).getPrid().equals(prop.getPrid())) {
                            int num = prop.getNum() - 1;
                            App.propList.get(i).setNum(num);
                        }
                    }// 更新背包
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    // arg2 carries the prop's cateid and arg1 its pid, as set in useProp. In
                    // category 8, pids 80 and 82 play a local gift animation through the room
                    // activity.
                    if (msg.arg2 == 8) {
                        if (getActivity() != null) {
                            if (msg.arg1 == 80) {// 丘比特之箭
                                ((NewRoomActivity) getActivity()).roomFragment.chatLink
                                        .sendLocalGift(msg.arg1, "2", "丘比特之箭",
                                        "", "/static/img/grab/qbt.svga");
                            }
                            if (msg.arg1 == 82) {// 火箭
                                ((NewRoomActivity) getActivity()).roomFragment.chatLink
                                        .sendLocalGift(msg.arg1, "2", "火箭",
                                        "", "/static/img/grab/hjlw.svga");
                            }
                        }
                    }
                    if (listener != null) {
                        listener.onBackpackClosed();
                    }//隐藏面板
                    hideGiftContent();
                    MobclickAgent.onEvent(getActivity(),
                            "interact_anchor");// 度量用户通过道具互动行为
                }
                break;
            case 1:// 使用道具->失败
                Toast.makeText(getContext(),
                        R.string.hnapsack_prop, Toast.LENGTH_LONG).show();
                break;

            default:
                break;
        }
    }

    /**
     * 初始化圆点
     */
    public void initDots() {
        // Rebuilds one dot per page. With no pages it stops after clearing, so getChildAt(0) below
        // always finds a dot.
        this.mLlDot.removeAllViews();

        if (pageCount == 0) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < pageCount; i++) {// 添加条目
            mLlDot.addView(inflater.inflate(R.layout.dot, null));
        }

        ((mLlDot.getChildAt(0)).findViewById(R.id.v_dot)).setBackgroundResource(
                R.drawable.dot_selected); // 默认选中第一页

        // Removes the listener added by the previous initDots call; otherwise each rebuild would
        // add one more, and old listeners would index dots that no longer match.
        mPager.clearOnPageChangeListeners();
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageSelected(int position) {
                        // Unmarks the previous page's dot using currentPage before currentPage is
                        // overwritten.
                        mLlDot.getChildAt(currentPage).findViewById(
                                R.id.v_dot).setBackgroundResource(R.drawable.dot_normal);
                        mLlDot.getChildAt(position).findViewById(
                                R.id.v_dot).setBackgroundResource(R.drawable.dot_selected);
                        currentPage = position;
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }

                }
        );
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the grids along with the view; initPages creates a new list on the next
        // onCreateView.
        if (pageViews != null) {
            pageViews = null;
        }
        // Nulls the six bound view fields; unbinder is set in onCreateView, so this assumes a view
        // was created.
        unbinder.unbind();
    }

    public void setListener(backpackListener listener) {
        // Setting the listener also starts a load. The UI code in the reply uses the bound views,
        // so the view should exist when the reply arrives.
        this.listener = listener;
        loadBackpack();
    }

    /**
     * Callbacks to the host: onPropUsed gets a message prop's count and name, onExpBoosted the
     * values passed from doHandler, onLevelUp fires after the level prop, and onBackpackClosed
     * fires whenever the panel should close.
     */
    public interface backpackListener {
        void onPropUsed(int count, String prop);

        void onExpBoosted(long boost, boolean left);

        void onLevelUp();

        void onBackpackClosed();
    }

}
