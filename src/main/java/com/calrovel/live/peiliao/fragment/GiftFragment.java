/*
 * Shows a paged gift picker and a coin balance, and hands the chosen gift to a listener when the
 * send button is pressed. onCreateView keeps only entries of App.giftList whose category is "6",
 * then initPages splits them into pages of pageSize items in a four-column grid inside a
 * ViewPager, with one indicator dot per page. A tap on an item runs the adapter's onItemSelected
 * callback, which records the gift and switches the label between silver and gold. A tap also runs
 * onItemClick, which pushes the selection state to every page's adapter. fetchBalance stores the
 * balance in App.userInfo and the cache, then posts message 293 so doHandler redraws the label.
 * The picker is dismissed by hiding it, not removing it, so onHiddenChanged refreshes the name and
 * balance each time it is shown again.
 */
package com.calrovel.live.peiliao.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calrovel.live.R;
import com.calrovel.live.activity.WebActivity;
import com.calrovel.live.adapter.GiftViewAdapter;
import com.calrovel.live.adapter.ViewPagerAdapter;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.db.CacheDataManager;
import com.calrovel.live.fragment.BaseLazyFragment;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.funaction.HttpFunction;
import com.calrovel.live.model.GiftModel2;
import com.calrovel.live.model.WebTransportModel;
import com.calrovel.live.utils.ToastUtils;
import com.calrovel.live.view.MarqueTextView;
import com.telmevik.web.handle.HttpBusinessCallback;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftFragment extends BaseLazyFragment {

    @BindView(R.id.onClickOut)
    View onClickOut;

    @BindView(R.id.giftContent)
    MarqueTextView giftContent;
    @BindView(R.id.sliverCoins)
    ImageView sliverCoins;
    @BindView(R.id.strCoins)
    TextView strCoins;
    @BindView(R.id.btnRecharge)
    LinearLayout btnRecharge;
    @BindView(R.id.hostName)
    TextView hostName;
    @BindView(R.id.btnSendGift)
    TextView btnSendGift;
    /**
     * With the four-column grid, eight items fill two rows per page; this value drives both the
     * page count and the page-to-list index arithmetic in initPages and onItemClick.
     */
    private int pageSize = 8; // 每页显示的最大的数量
    /**
     * Changed only by the page change listener set in initDots; onItemClick uses it to turn a
     * position within a page into an index into gifts.
     */
    private int currentPage = 0; // 当前页的index（从0开始）
    /**
     * Rebuilt in onCreateView; each page adapter receives a subList view of this list, so it must
     * not be structurally changed after initPages or those views stop being usable.
     */
    private ArrayList<GiftModel2.DataBean.GrabsBean> gifts = new ArrayList<>();
    private int selectedPosition;
    private String selectedGiftId;
    private setGiftListener giftListener;
    @BindView(R.id.viewpager)
    ViewPager mPager;
    @BindView(R.id.lll_dot)
    LinearLayout mLlDot;
    private List<RecyclerView> pageViews;
    private int pageCount; // 总的页数
    private String fragmentName;
    /**
     * Set true at the start of onItemSelected so repeated callbacks return early, and reset to
     * false in onItemClick once the selection has been applied.
     */
    private boolean sendingGift = false;
    /**
     * Null when nothing is chosen; decides the silver or gold display in doHandler and the send
     * button's visibility.
     */
    private GiftModel2.DataBean.GrabsBean selectedGift;
    private String adminUid;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_new_giftview, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        Bundle bundle = getArguments();
        if (bundle != null) {
            fragmentName = bundle.getString("FRAGMENTNAME");
            adminUid = bundle.getString("adminUid");
        }
        // The field outlives the view, so clearing it first keeps a recreated view from listing
        // each gift twice.
        gifts.clear();
        for (GiftModel2.DataBean.GrabsBean bean : App.giftList) {
            if (bean.getCategory() != null && bean.getCategory().equals("6")) {
                gifts.add(bean);
            }
        }
        btnRecharge.setOnClickListener(this);
        onClickOut.setOnClickListener(this);
        btnSendGift.setOnClickListener(this);
        giftContent.setVisibility(View.INVISIBLE);
        hostName.setText(fragmentName);
        App.setUser(CacheDataManager.getInstance().loadUser());
        fetchBalance();
        // Gold is the default icon until a gift with silver set to "1" is chosen.
        sliverCoins.setImageResource(R.drawable.icon_gold_coin);
        initPages();

        return rootView;
    }

    public void setListener(setGiftListener giftListener) {
        this.giftListener = giftListener;
    }

    /**
     * The response's data field is a JSON string that is parsed a second time; missing balances
     * default to 0 through optLong. Values are stored and shown only when HttpFunction accepts the
     * code; a JSONException is printed and the display stays as it was.
     */
    public void fetchBalance() {
        HttpAction.getInstance().queryModelUser(AppConfig.myCoinRemainUrl, App.userInfo, new HttpBusinessCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject o = new JSONObject(result);
                    String code = o.optString("code");
                    String data = o.optString("data");
                    JSONObject dataObject = new JSONObject(data);
                    long coins = dataObject.optLong("coin_ramin");
                    long sliver = dataObject.optLong("silver_ramin");
                    if (HttpFunction.isSuccessCode(code)) {
                        App.userInfo.coin = String.valueOf(coins);
                        App.userInfo.sliver = String.valueOf(sliver);
                        CacheDataManager.getInstance().update("coin", coins, App.userInfo.uid + "");
                        CacheDataManager.getInstance().update("sliver", sliver, App.userInfo.uid + "");
                        // The UI is not touched inside the callback; the balance goes to the
                        // fragment's handler, and doHandler reads the stored strings back from
                        // App.userInfo.
                        handler.obtainMessage(293, coins).sendToTarget();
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
        switch (msg.what) {
            case 293:
                // The silver balance is shown only for a selected gift whose silver flag is "1";
                // with no selection, or any other flag, the gold balance is shown.
                if (selectedGift != null && selectedGift.getSilver().equals("1")) {
                    showCoins(App.userInfo.sliver, R.drawable.icon_silver_coin);
                } else {
                    showCoins(App.userInfo.coin, R.drawable.icon_gold_coin);
                }
                break;
        }
    }

    /**
     * 初始化展示礼物列表的views
     */
    private void initPages() {
        if (getActivity() == null) {
            return;
        }
        // For example, 19 gifts give ceil(19 / 8) = 3 pages, and 0 gifts give 0 pages, so no dots,
        // no grids and an empty pager.
        pageCount = (int) Math.ceil(gifts.size() * 1.0 / pageSize);
        // 初始化页面指示点
        initDots();
        pageViews = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < pageCount; ++i) {
            RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.gridview, mPager, false);
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
            int k = 0;
            // k is the item count on page i: full pages get pageSize, and the last page gets the
            // remainder. For 19 gifts at i = 2, 19 > 24 is false, so k = 19 - 16 = 3 and the page
            // shows subList(16, 19).
            if (gifts.size() > (i + 1) * pageSize) {
                k = pageSize;
            } else {
                k = gifts.size() - (pageSize * (i));
            }
            recyclerView.setLayoutManager(layoutManager);
            // A view backed by gifts, not a copy.
            List<GiftModel2.DataBean.GrabsBean> mData = gifts.subList(pageSize * i, k+pageSize*i);
            // The callback shows the gift's comment, blanks the balance, asks the parent fragment
            // to clear all selection states, stores the new selection, and then shows the matching
            // coin balance.
            GiftViewAdapter adapter = new GiftViewAdapter(getContext(), R.layout.item_gridview, mData, i, pageSize, new GiftViewAdapter.OnClickItemListener() {
                @Override
                public void onItemSelected(String id, GiftModel2.DataBean.GrabsBean bean) {
                    if (sendingGift) {//如果正在发送礼物，不执行
                        return;
                    }
                    sendingGift = true;

                    giftContent.setVisibility(View.VISIBLE);
                    giftContent.setText(bean.getComment());
                    strCoins.setText("");

                    //解除所有的选中状态
                    if (getParentFragment() != null) {
                        ((PeiLiaoBaseFragment) getParentFragment()).resetGiftState();
                    }
                    setSelection(id, bean);

                    if (bean.getSilver().equals("1")) {
                        showCoins(App.userInfo.sliver, R.drawable.icon_silver_coin);
                    } else {
                        showCoins(App.userInfo.coin, R.drawable.icon_gold_coin);
                    }

                }
            });
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    if (gifts!=null&&gifts.size()>0)
                    {
                        // The position counts from the start of the page, so page 1 at position 3
                        // maps to 1 * 8 + 3 = 11 in gifts; this relies on currentPage matching the
                        // page that was tapped.
                        selectedPosition = (currentPage * pageSize + position);
                        selectGift(selectedPosition,true, gifts.get(selectedPosition).getId());
                        // Releases the guard set in onItemSelected so the next selection is
                        // handled.
                        sendingGift = false;
                    }
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
            pageViews.add(recyclerView);
        }
        mPager.setAdapter(new ViewPagerAdapter(pageViews));
        mPager.setCurrentItem(0);

    }

    // dismiss == true marks the gift as selected, false clears the selection
    public void selectGift(int position, boolean dismiss, String id) {
        // When selecting, the page at currentPage gets updateSelection with true and every other
        // page gets false, so only one page keeps a highlight. When clearing, the stored selection
        // becomes "-1"/null and every adapter is reset, but with no parent fragment the method
        // returns before touching any adapter.
        for (int i = 0; i < pageViews.size(); i++) {
            GiftViewAdapter adapter = (GiftViewAdapter) pageViews.get(i).getAdapter();
            if (dismiss) {
                if (i == currentPage) {//currentPage = selectPage
                    adapter.updateSelection(currentPage, position, true, id);
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.updateSelection(i, position, false, id);
                    adapter.notifyDataSetChanged();
                }
            } else {
                if (getParentFragment() == null) {
                    return;
                }
                giftContent.setVisibility(View.INVISIBLE);
                setSelection("-1", null);
                adapter.updateSelection(-1, position, false, id);
                adapter.reset();
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Adds one dot per page and highlights the first. The page listener is registered only when at
     * least one dot exists, so an empty gift list leaves currentPage at 0.
     */
    public void initDots() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < pageCount; i++) {
            mLlDot.addView(inflater.inflate(R.layout.dot, null));
        }
        if (mLlDot.getChildAt(0) != null) {
            mLlDot.getChildAt(0).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_selected);

            mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // The old dot must be cleared using currentPage before currentPage is
                    // overwritten with the new position.
                    mLlDot.getChildAt(currentPage).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_normal);
                    mLlDot.getChildAt(position).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_selected);
                    currentPage = position;
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }


    private void showCoins(String coins, int imgRes) {
        // The balance callback can arrive after the view is unbound (fields set to null) or after
        // the fragment is detached; either case skips the update.
        if (strCoins == null || !isAdded()) {
            return;
        }
        strCoins.setText("");
        sliverCoins.setImageResource(imgRes);
        strCoins.setText(coins);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // dismiss only hides this fragment, so onCreateView does not run again; showing it again
        // re-reads the name argument and the balance here.
        if (!hidden) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                fragmentName = bundle.getString("FRAGMENTNAME");
            }
            hostName.setText(fragmentName);
            fetchBalance();
        }
    }

    /**
     * The pair "-1" and null is the cleared state that the send button checks for.
     */
    public void setSelection(String id, GiftModel2.DataBean.GrabsBean gift) {
        selectedGiftId = id;
        selectedGift = gift;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Opens the recharge web page with adminUid and then dismisses the picker.
            case R.id.btnRecharge://充值
                WebTransportModel data = new WebTransportModel();
                data.url = AppConfig.wxPayUrl;
                data.title = getString(R.string.title_str_recharge);
                data.auid = adminUid;
                WebActivity.startWebActivity(getContext(), data);
                dismiss();
                break;
            case R.id.onClickOut://dismiss
                dismiss();
                break;
            case R.id.btnSendGift:
                // A null id means no gift has been chosen since the view was created, and "-1"
                // means the selection was cleared; either shows a toast and sends nothing.
                if (selectedGiftId == null || selectedGiftId.equals("-1")) {
                    ToastUtils.show(context, "嗯，考虑一下，选什么");
                    return;
                }
                // Hides the button for a gift with cid "1" before the listener is notified.
                setSendButtonVisible(true);
                if (giftListener != null) {
                    giftListener.onSend(selectedGiftId, selectedGift);
                }
                break;
        }
    }

    /**
     * For a selected gift with cid "1", true hides the button and the comment text and false shows
     * the button; with no gift, or any other cid, the button is always shown. It is skipped after
     * the views are unbound.
     */
    public void setSendButtonVisible(boolean visible) {
        if (btnSendGift == null) {
            return;
        }
        if (selectedGift == null || !selectedGift.getCid().equals("1")) {
            btnSendGift.setVisibility(View.VISIBLE);
        } else {
            if (visible) {
                btnSendGift.setVisibility(View.GONE);
                giftContent.setVisibility(View.INVISIBLE);
            } else {
                btnSendGift.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Lets callers outside this fragment redraw the balance for a given gift; a null gift leaves
     * the label unchanged.
     */
    public void showCoinsFor(GiftModel2.DataBean.GrabsBean gift) {
        if (gift != null) {
            if (gift.getSilver().equals("1")) {
                showCoins(App.userInfo.sliver, R.drawable.icon_silver_coin);
            } else {
                showCoins(App.userInfo.coin, R.drawable.icon_gold_coin);
            }
        }
    }

    /**
     * onSend receives the stored id and gift from the send button; onCancel is called from dismiss
     * before the fragment is hidden.
     */
    public interface setGiftListener {
        void onSend(String id, GiftModel2.DataBean.GrabsBean gift);

        void onCancel();
    }

    /**
     * Acts only when nested in a parent fragment. It notifies onCancel, then hides this fragment,
     * looked up by its own tag. commitAllowingStateLoss lets the hide go through even after the
     * host's state has been saved.
     */
    public void dismiss() {
        if (getParentFragment() == null) {
            return;
        }
        if (giftListener != null) {
            giftListener.onCancel();
        }
        FragmentManager fm = getFragmentManager();
        if (fm != null) {
            Fragment fragment = fm.findFragmentByTag(getTag());
            FragmentTransaction ft = fm.beginTransaction();
            ft.hide(fragment);
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The hide is committed before the view fields are unbound; after unbind the bound fields
        // are null, which showCoins and setSendButtonVisible check for.
        if (getFragmentManager() != null) {
            Fragment fragment = getFragmentManager().findFragmentByTag(getTag());
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.hide(fragment);
            ft.commitAllowingStateLoss();
        }
        unbinder.unbind();
    }
}
