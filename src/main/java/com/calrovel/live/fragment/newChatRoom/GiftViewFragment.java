/*
 * Shows the gifts of one category as a paged grid of eight per page, with a row of dots marking
 * the current page. onCreateView filters App.giftList by the category passed in newInstance, and
 * setupPages builds one four-column RecyclerView per page plus the dots, then updateGiftSelection
 * clears any selection. A tap either opens an unlock dialog for locked gifts or marks the gift
 * selected across all pages. The adapter's selection callback then updates the shared description
 * and balance views in the host activity and reports the choice to the parent
 * GiftAminViewFragment. currentPage, kept by the page listener, turns a position within a page
 * into an index into gifts.
 */
package com.calrovel.live.fragment.newChatRoom;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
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
import com.calrovel.live.activity.FragmentTransparentActivtiy;
import com.calrovel.live.activity.NewRoomActivity;
import com.calrovel.live.activity.WebActivity;
import com.calrovel.live.adapter.GiftViewAdapter;
import com.calrovel.live.adapter.ViewPagerAdapter;
import com.calrovel.live.application.App;
import com.calrovel.live.fragment.BaseLazyFragment;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.model.GiftModel2;
import com.calrovel.live.model.WebTransportModel;
import com.calrovel.live.utils.ScreenUtils;
import com.calrovel.live.view.CustomDialog;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment for displaying a single category's gift grid with dot indicators.
 */
public class GiftViewFragment extends BaseLazyFragment {

    /**
     * Holds one dot view per page; setupDots fills it and the page listener switches which dot
     * shows as selected.
     */
    @BindView(R.id.lll_dot)
    LinearLayout mLlDot;
    @BindView(R.id.viewpager)
    ViewPager mPager;

    /**
     * Category key read from the arguments; only gifts whose category equals it are listed.
     */
    private String fragmentType;

    private String firstChargeUrl;

    private String adminUid;

    /**
     * The three values are stored under the keys that onCreateView reads back.
     */
    public static GiftViewFragment newInstance(String intenType, String firstChargeUrl, String adminUid) {
        GiftViewFragment f = new GiftViewFragment();

        Bundle args = new Bundle();
        args.putString("fragmentType", intenType);

        args.putString("FIRST_CHARGE_URL", firstChargeUrl);

        args.putString("adminUid", adminUid);
        f.setArguments(args);
        return f;
    }

    private int pageCount;

    //用户选择被选中礼物下标
    private int selectedGiftIndex;

    /**
     * One RecyclerView per page, in pager order; it stays null until setupPages runs with an
     * attached activity, which reloadGifts checks before rebuilding.
     */
    private List<RecyclerView> pageViews;

    /**
     * Gifts of this category in App.giftList order; each page adapter gets a slice of this list,
     * and selectedGiftIndex indexes into it.
     */
    private ArrayList<GiftModel2.DataBean.GrabsBean> gifts = new ArrayList<>();

    private TextView giftContentText;

    private TextView coinsText, goldText;

    private ImageView sliverIcon;

    /**
     * Eight gifts fill two rows of the four-column grid built for each page.
     */
    private int pageSize = 8;
    /**
     * Index of the page shown in the pager; only the page listener and reloadGifts change it.
     */
    private int currentPage = 0;

    /**
     * While true, further adapter selection callbacks are ignored; onItemClick sets it back to
     * false after every tap it handles.
     */
    private boolean falg = false;

    public GiftViewFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_giftview_item, container, false);
        unbinder = ButterKnife.bind(this, view);
        Bundle arguments = getArguments();
        if (arguments != null) {
            fragmentType = getArguments().getString("fragmentType");
            firstChargeUrl = getArguments().getString("FIRST_CHARGE_URL");
            adminUid = getArguments().getString("adminUid");
        }

        // Any gift with a null category or the id "84" is skipped, so the list can be shorter than
        // the category in App.giftList.
        for (GiftModel2.DataBean.GrabsBean gift : App.giftList) {
            if (gift.getCategory() != null && gift.getCategory().equals(fragmentType)) {
                if (!gift.getId().equals("84")) {
                    gifts.add(gift);
                }
            }
        }

        // setupPages must run first, because updateGiftSelection walks pageViews, which setupPages
        // creates.
        setupPages();
        updateGiftSelection(0, false, "");
        return view;
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        // Every time the fragment becomes visible, any earlier selection is cleared and the
        // description is hidden.
        updateGiftSelection(0, false, "");
    }

    private void setupPages() {
        if (getActivity() != null) {
            // These views come from the host activity's layout, not this fragment's, so they are
            // read and written through getActivity().
            giftContentText = (TextView) getActivity().findViewById(R.id.giftContent);
            sliverIcon = (ImageView) getActivity().findViewById(R.id.sliverCoins);
            coinsText = (TextView) getActivity().findViewById(R.id.strCoins);
            goldText = (TextView) getActivity().findViewById(R.id.strGold);
            coinsText.setText(App.user.coin);
            //礼物的页数
            pageCount = (int) Math.ceil(gifts.size() * 1.0 / pageSize);
            // setupDots reads pageCount, so the count must be computed before it; for example, 19
            // gifts give ceil(19 / 8.0) = 3 pages and three dots.
            setupDots();
            pageViews = new ArrayList<>();
            // 每页礼物
            LayoutInflater inflater = LayoutInflater.from(getContext());
            for (int i = 0; i < pageCount; i++) {
                RecyclerView rl = (RecyclerView) inflater.inflate(R.layout.gridview, mPager, false);
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
                int datasize = 0;
                // Pages before the last are full, and the last takes the remainder: with 19 gifts,
                // page 2 fails 19 > 24 and gets 19 - 16 = 3 gifts.
                if (gifts.size() > (i + 1) * pageSize) {
                    datasize = pageSize;
                } else {
                    datasize = gifts.size() - pageSize * (i);
                }
                rl.setLayoutManager(gridLayoutManager);
                // The slice runs from index 8 * i for datasize items, so page 2 of 19 gifts covers
                // indices 16 to 18.
                List<GiftModel2.DataBean.GrabsBean> newmDatas = gifts.subList(pageSize * (i), datasize + pageSize * (i));
                GiftViewAdapter giftViewAdapter = new GiftViewAdapter(getContext(), R.layout.item_gridview, newmDatas, i, pageSize, new GiftViewAdapter.OnClickItemListener() {
                    @Override
                    public void onItemSelected(String giftId, GiftModel2.DataBean.GrabsBean gift) {
                        // The description, the parent fragment and the balance are updated once
                        // per tap; the flag blocks repeat callbacks until onItemClick clears it.
                        if (!falg) {
                            falg = true;
                            giftContentText.setVisibility(View.VISIBLE);
                            giftContentText.setText(gift.getComment());
                            coinsText.setText("");
                            ((NewRoomActivity) getActivity()).roomFragment.chatLink.resetGiftTimer();
                            // The parent is cast to GiftAminViewFragment, so this fragment must be
                            // hosted as its child for the choice to be reported.
                            if (getParentFragment() != null) {
                                ((GiftAminViewFragment) getParentFragment()).setSelectedGift(giftId, gift);
                            }


                            // A silver value of "1" shows the user's silver balance with the
                            // silver icon; any other value shows the gold coin balance.
                            if (gift.getSilver().equals("1")) {
                                //开启判断我有多少银币
                                showCurrency(App.user.sliver, R.drawable.icon_silver_coin);

                            } else {

                                showCurrency(App.user.coin, R.drawable.icon_gold_coin);
                            }
                        }
                    }
                });
                rl.setAdapter(giftViewAdapter);
                giftViewAdapter.notifyDataSetChanged();
                // Taps are handled here, and selection state reaches the adapters only through
                // updateGiftSelection.
                giftViewAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                        if (gifts != null && gifts.size() > 0) {
                            // The index into gifts combines the page and the position on it, e.g.
                            // position 3 on page 1 gives 1 * 8 + 3 = 11.
                            selectedGiftIndex = currentPage * pageSize + position;
                            final GiftModel2.DataBean.GrabsBean gift = gifts.get(selectedGiftIndex);
                            // A locked gift is not selected; the dialog shows its unlock
                            // condition, and only Confirm acts.
                            if (gift.isLook()) {
                                CustomDialog customDialog = new CustomDialog(getActivity());
                                customDialog.setTitle("礼物解锁");
                                customDialog.setMessage(gift.getParseLockType());
                                customDialog.setOnClickListener(new CustomDialog.OnClickListener() {
                                    @Override
                                    public void onCancel() {
                                    }

                                    @Override
                                    public void onConfirm() {
                                        // The "chongzhi" unlock type opens the first-charge web
                                        // page with the admin uid and sends a "sc" query for the
                                        // current user.
                                        if (gift.getLooktype().equals("chongzhi")) {
                                            WebTransportModel webTransportModel = new WebTransportModel();
                                            webTransportModel.url = firstChargeUrl;
                                            webTransportModel.title = "首充";
                                            webTransportModel.auid = adminUid;
                                            WebActivity.startWebActivity(getContext(), webTransportModel);
                                            HttpAction.getInstance().queryType(App.user, "sc");
                                        } else {
                                            // Every other unlock type opens the member rank
                                            // screen, passing the required rank label when the
                                            // type is known.
                                            Intent intent = new Intent(getActivity(), FragmentTransparentActivtiy.class);
                                            intent.putExtra("FRAGMENTNAME", "MemberAristocratFragment");
                                            switch (gift.getLooktype()) {
                                                case "qishi":
                                                    intent.putExtra("fragmentData", "骑士");
                                                    break;
                                                case "nanjue":
                                                    intent.putExtra("fragmentData", "男爵");
                                                    break;
                                                case "zijue":
                                                    intent.putExtra("fragmentData", "子爵");
                                                    break;
                                                case "bojue":
                                                    intent.putExtra("fragmentData", "伯爵");
                                                    break;
                                                // An unknown unlock type still opens the rank
                                                // screen, with no fragmentData extra.
                                                default:
                                                    break;
                                            }
                                            startActivity(intent);
                                        }

                                    }
                                });
                                customDialog.showDialog();
                            } else {
                                // Only unlocked gifts mark a selection; the gift id is passed so
                                // each page's adapter can tell which gift is chosen.
                                updateGiftSelection(selectedGiftIndex, true, gift.getId());
                            }
                            // Cleared after either branch, so the next adapter selection callback
                            // is handled again.
                            falg = false;
                        }
                    }

                    @Override
                    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                        return false;
                    }
                });
                pageViews.add(rl);
            }
            // Replaces any earlier pager adapter, so a rebuild from reloadGifts starts again from
            // page 0.
            mPager.setAdapter(new ViewPagerAdapter(pageViews));
            mPager.setCurrentItem(0);
        }
    }

    /**
     * Both balance texts show the same amount; the icon is set on the image view and as a left
     * drawable of goldText with 2 dp padding.
     */
    private void showCurrency(String sliver, int resId) {
        coinsText.setText("");
        goldText.setText("");
        sliverIcon.setImageResource(resId);
        coinsText.setText(sliver);
        goldText.setText(sliver);
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        goldText.setCompoundDrawablePadding(ScreenUtils.dp2px(context, 2.0F));
        goldText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    /**
     * Expects pageViews from setupPages; it loops over every page adapter so a selection on one
     * page clears the others.
     */
    public void updateGiftSelection(int index, boolean flag, String id) {
        for (int i = 0; i < pageViews.size(); i++) {
            GiftViewAdapter giftViewUndefineAdapter = (GiftViewAdapter) pageViews.get(i).getAdapter();
            // With flag true, the current page's adapter is told it holds the selection at index,
            // and every other page is told it does not.
            if (flag) {
                if (i == currentPage) {
                    giftViewUndefineAdapter.updateSelection(currentPage, index, true, id);
                    giftViewUndefineAdapter.notifyDataSetChanged();
                } else {
                    giftViewUndefineAdapter.updateSelection(i, index, false, id);
                    giftViewUndefineAdapter.notifyDataSetChanged();
                }
            } else {
                // With flag false, nothing changes unless there is a parent fragment; then the
                // description is hidden, the parent gets "-1" and null, and each adapter is reset.
                if (getParentFragment() != null) {
                    giftContentText.setVisibility(View.INVISIBLE);
                    ((GiftAminViewFragment) getParentFragment()).setSelectedGift("-1", null);
                    giftViewUndefineAdapter.updateSelection(-1, index, false, id);
                    giftViewUndefineAdapter.reset();
                    giftViewUndefineAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * 重新加载礼物
     */
    public void reloadGifts() {
        // Nothing happens if the pages were never built.
        if (pageViews != null) {
            // Uses the same filter as onCreateView, so a reload shows exactly what a fresh
            // fragment would.
            gifts.clear();
            for (GiftModel2.DataBean.GrabsBean gift : App.giftList) {
                if (gift.getCategory() != null && gift.getCategory().equals(fragmentType)) {
                    if (!gift.getId().equals("84")) {
                        gifts.add(gift);
                    }
                }
            }

            // Must be reset before rebuilding, because the new pager starts on page 0 and the page
            // listener reads currentPage as the previously selected dot.
            currentPage = 0;
            setupPages();
            updateGiftSelection(0, false, "");
        }
    }

    public void setupDots() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Dots and the page listener are rebuilt on every call, so the dot count follows the
        // current page count.
        mLlDot.removeAllViews();
        if (mLlDot.getChildCount() <= 0) {
            for (int i = 0; i < pageCount; i++) {
                mLlDot.addView(inflater.inflate(R.layout.dot, null));
            }
            // With no gifts, pageCount is 0, no dot is added, and no page listener is attached.
            if (mLlDot.getChildAt(0) != null) {
                // 默认选中第一个点
                mLlDot.getChildAt(0).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_selected);

                // Clearing first keeps repeated rebuilds from stacking listeners on the same
                // pager.
                mPager.clearOnPageChangeListeners();
                mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float v, int i2) {

                    }

                    // currentPage still holds the old page here, so its dot is switched off before
                    // the new one is marked and currentPage is updated.
                    @Override
                    public void onPageSelected(int i) {
                        // 取消圆点选中
                        mLlDot.getChildAt(currentPage).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_normal);
                        // 圆点选中
                        mLlDot.getChildAt(i).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_selected);
                        currentPage = i;
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {

                    }
                });
            }
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife binding made in onCreateView.
        unbinder.unbind();
    }
}
