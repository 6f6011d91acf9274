/*
 * Shows one leaderboard, chosen by the rankType argument, for a period picked from
 * daily/week/month/total tabs. The tabs and a three-place podium sit in a header above the list.
 * Flow: a tab change or a visibility callback calls requestRankingList, its HTTP success posts
 * message 261, and doHandler parses the JSON into the shared topList and rankList. The adapter is
 * then notified and refreshTopViews redraws the podium. setupRecycler must run before any request,
 * because it creates both lists, the header views and the adapter that doHandler touches.
 */
package com.calrovel.live.fragment;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.calrovel.live.R;
import com.calrovel.live.activity.FollewOrFansActivity;
import com.calrovel.live.adapter.RankingListAdapter;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.funaction.HttpFunction;
import com.calrovel.live.model.RankingListModel;
import com.calrovel.live.model.base.CommonListResult;
import com.calrovel.live.utils.JsonUtil;
import com.calrovel.live.utils.Utility;
import com.calrovel.live.view.LoadingDialog;
import com.calrovel.live.view.MarqueTextView;
import com.telmevik.web.handle.HttpBusinessCallback;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class RankingDetailsFragment extends BaseLazyFragment implements RadioGroup.OnCheckedChangeListener {

	@BindView(R.id.recyclerview)
	XRecyclerView recyclerview;

	/**
	 * Entries from fourth place onward; the adapter holds this same list object, so doHandler's
	 * clear/addAll changes what the list shows.
	 */
	private ArrayList<RankingListModel> rankList; // 列表
	/**
	 * The first three entries of the last successful response, shown on the podium and read by the
	 * avatar clicks.
	 */
	private ArrayList<RankingListModel> topList; // 列表
	private ImageView rankTop;
	private ImageView rankTopBg;
	private ImageView headImg1, headImg2, headImg3, rankLv1, rankLv2, rankLv3;
	private MarqueTextView rankName1, rankName2, rankName3;
	private TextView rankNum1, rankNum2, rankNum3;
	/**
	 * Current tab's period, sent with every request; onCheckedChanged overwrites it before
	 * requesting.
	 */
	private String period;
	private RadioGroup rankGroup;
	private RadioButton dailyRadio;
	private RadioButton weekRadio;
	private RadioButton monthRadio;
	private RadioButton totalRadio;
	private ObjectAnimator slideInAnimator, slideOutAnimator;

	/**
	 * Leaderboard kind, sent to the server and used by findTopView, refreshTopViews and
	 * highlightTab to pick backgrounds, level icons and tab colours.
	 */
	private String rankType;
	private RankingListAdapter adapter;

	/**
	 * Period is stored under "fragmentData" and rankType under "position"; onCreate reads them
	 * back by those keys.
	 */
	public static RankingDetailsFragment newInstance(String rankType, String period) {
		RankingDetailsFragment fragment = new RankingDetailsFragment();
		Bundle args = new Bundle();
		args.putSerializable("fragmentData", period);
		args.putString("position", rankType);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			period = getArguments().getString("fragmentData");
			rankType = getArguments().getString("position");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_list, container, false);
		unbinder = ButterKnife.bind(this, view);
		setupRecycler(view);
		return view;
	}

	/**
	 * The first lazy load shows the loading dialog, which doHandler dismisses when the response
	 * arrives.
	 */
	@Override public void onLazyLoad() {
		super.onLazyLoad();
		LoadingDialog.getInstance().show(getActivity());
		requestRankingList();
	}

	/**
	 * Returning to the page refetches without showing the dialog.
	 */
	@Override public void onVisibleAgain() {
		super.onVisibleAgain();
		requestRankingList();
	}

	/**
	 * The header must be inflated and findTopView run before the adapter and tab selection,
	 * because both use the views and lists set up here.
	 */
	private void setupRecycler(View view) {
		rankList = new ArrayList<>();
		topList = new ArrayList<>();
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		ViewGroup parentView = view.findViewById(android.R.id.content);
		View viewTop = LayoutInflater.from(getContext()).inflate(R.layout.top_headview_rank, parentView, false);
		findTopView(viewTop);
		recyclerview.addHeaderView(viewTop);
		recyclerview.setLayoutManager(layoutManager);
		recyclerview.setPullRefreshEnabled(false);
		recyclerview.setLoadingMoreEnabled(false);
		adapter = new RankingListAdapter(getContext(), R.layout.item_ranking_details, rankList, rankType);
		recyclerview.setAdapter(adapter);
		adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
			@Override public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
				// Positions run two ahead of rankList indexes, so subtracting 2 maps back:
				// position 2 is rankList.get(0), the fourth-ranked entry overall.
				openUserProfile(rankList.get(position - 2).getUid()); // 跳转用户的个人信息
			}

			@Override public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
				return false;
			}
		});
		// The checked-change listener is already attached, so this fires onCheckedChanged (and the
		// request) whenever the group was not already on the tab for the period passed in the
		// arguments. Any other period selects daily.
		RadioButton initialRadio = "week".equals(period) ? weekRadio
				: "month".equals(period) ? monthRadio : "total".equals(period) ? totalRadio : dailyRadio;
		rankGroup.check(initialRadio.getId());
		// Called directly so the tab is coloured even when check() finds the radio already
		// selected and fires no change.
		highlightTab(initialRadio);
	}

	/**
	 * Binds the header views and wires the tab group to onCheckedChanged, so findTopView has to
	 * run before any rankGroup.check.
	 */
	private void findTopView(View vTop) {
		rankTopBg = vTop.findViewById(R.id.rankTopBg);
		rankTop = vTop.findViewById(R.id.rankTop);
		headImg1 = vTop.findViewById(R.id.headImg1);
		rankName1 = vTop.findViewById(R.id.rankName1);
		rankLv1 = vTop.findViewById(R.id.rankLv1);
		rankNum1 = vTop.findViewById(R.id.rankNum);
		headImg2 = vTop.findViewById(R.id.headImg2);
		rankName2 = vTop.findViewById(R.id.rankName2);
		rankLv2 = vTop.findViewById(R.id.rankLv2);
		rankNum2 = vTop.findViewById(R.id.rankNum2);
		headImg3 = vTop.findViewById(R.id.headImg3);
		rankName3 = vTop.findViewById(R.id.rankName3);
		rankLv3 = vTop.findViewById(R.id.rankLv3);
		rankNum3 = vTop.findViewById(R.id.rankNum3);
		dailyRadio = vTop.findViewById(R.id.strDaily);
		rankGroup = vTop.findViewById(R.id.rg_rank);
		weekRadio = vTop.findViewById(R.id.strWeek);
		monthRadio = vTop.findViewById(R.id.strMonthlyList);
		totalRadio = vTop.findViewById(R.id.strTotal);
		TextView tvCharm1 = vTop.findViewById(R.id.tv_charm_1);
		TextView tvCharm2 = vTop.findViewById(R.id.tv_charm_2);
		TextView tvCharm3 = vTop.findViewById(R.id.tv_charm_3);

		// 设置监听
		headImg1.setOnClickListener(this);
		headImg2.setOnClickListener(this);
		headImg3.setOnClickListener(this);
		dailyRadio.setOnClickListener(this);
		weekRadio.setOnClickListener(this);
		monthRadio.setOnClickListener(this);
		totalRadio.setOnClickListener(this);
		rankGroup.setOnCheckedChangeListener(this);
		slideInAnimator = new ObjectAnimator();
		slideInAnimator.setDuration(300);
		slideInAnimator.setPropertyName("translationX");
		slideInAnimator.setFloatValues(800, 0);
		slideOutAnimator = new ObjectAnimator();
		slideOutAnimator.setDuration(300);
		slideOutAnimator.setPropertyName("translationX");
		slideOutAnimator.setFloatValues(0, 800);

		// Background art depends on rankType; "family" also relabels the three value captions, and
		// any other type keeps the layout defaults.
		switch (rankType) {
			case "spend":
				rankTopBg.setBackgroundResource(R.drawable.rank_bg_3);
				rankTop.setBackgroundResource(R.drawable.rank_bg_top_3);
				break;
			case "consume":
				rankTopBg.setBackgroundResource(R.drawable.rank_bg_1);
				rankTop.setBackgroundResource(R.drawable.rank_bg_top_1);
				break;
			case "family":
				rankTopBg.setBackgroundResource(R.drawable.rank_bg_2);
				rankTop.setBackgroundResource(R.drawable.rank_bg_top_2);
				tvCharm1.setText("财富值");
				tvCharm2.setText("财富值");
				tvCharm3.setText("财富值");
				break;
			default:
				break;
		}
	}

	/**
	 * Fills the podium only when there are at least three entries and the first has a non-empty
	 * uid. Otherwise the podium is cleared.
	 */
	private void refreshTopViews() {
		if (topList != null && topList.size() >= 3 && !topList.get(0).getUid().isEmpty()) {
			Glide.with(headImg1.getContext()).load(topList.get(0).getAvatar()).error(R.drawable.defult_crop)
					.bitmapTransform(new CropCircleTransformation(headImg1.getContext())).override(200, 200).into(headImg1);
			Glide.with(headImg2.getContext()).load(topList.get(1).getAvatar()).error(R.drawable.defult_crop)
					.bitmapTransform(new CropCircleTransformation(headImg2.getContext())).override(200, 200).into(headImg2);
			Glide.with(headImg3.getContext()).load(topList.get(2).getAvatar()).error(R.drawable.defult_crop)
					.bitmapTransform(new CropCircleTransformation(headImg3.getContext())).override(200, 200).into(headImg3);
			// Family boards show family-level icons and skip any empty level, which leaves that
			// icon as it was. Other boards always load the user level icon from the level asset
			// folder.
			if (rankType.equals("family")) {
				String familyLevel1 = topList.get(0).getFamilyLevel();
				String familyLevel2 = topList.get(1).getFamilyLevel();
				String familyLevel3 = topList.get(2).getFamilyLevel();
				if (!TextUtils.isEmpty(familyLevel1))
					Glide.with(rankLv1.getContext()).load("file:///android_asset/family/" + familyLevel1 + ".png")
							.into(rankLv1);
				if (!TextUtils.isEmpty(familyLevel2))
					Glide.with(rankLv2.getContext()).load("file:///android_asset/family/" + familyLevel2 + ".png")
							.into(rankLv2);
				if (!TextUtils.isEmpty(familyLevel3))
					Glide.with(rankLv3.getContext()).load("file:///android_asset/family/" + familyLevel3 + ".png")
							.into(rankLv3);
			} else {
				Glide.with(rankLv1.getContext()).load("file:///android_asset/level/" + topList.get(0).getLevel() + ".png")
						.into(rankLv1);
				Glide.with(rankLv2.getContext()).load("file:///android_asset/level/" + topList.get(1).getLevel() + ".png")
						.into(rankLv2);
				Glide.with(rankLv3.getContext()).load("file:///android_asset/level/" + topList.get(2).getLevel() + ".png")
						.into(rankLv3);
			}

			rankName1.setText(topList.get(0).getNickname());
			rankName2.setText(topList.get(1).getNickname());
			rankName3.setText(topList.get(2).getNickname());

			// Utility.formatCount turns each entry's numval into the podium's display text.
			rankNum1.setText(Utility.formatCount(topList.get(0).getNumval()));
			rankNum2.setText(Utility.formatCount(topList.get(1).getNumval()));
			rankNum3.setText(Utility.formatCount(topList.get(2).getNumval()));
		} else {
			// Glide.clear cancels pending loads first, so an older avatar request cannot overwrite
			// the placeholder set next.
			Glide.clear(headImg1);
			Glide.clear(headImg2);
			Glide.clear(headImg3);
			headImg1.setImageResource(R.drawable.defult_crop);
			headImg2.setImageResource(R.drawable.defult_crop);
			headImg3.setImageResource(R.drawable.defult_crop);
			Glide.clear(rankLv1);
			Glide.clear(rankLv2);
			Glide.clear(rankLv3);
			rankName1.setText("");
			rankName2.setText("");
			rankName3.setText("");
			rankNum1.setText("");
			rankNum2.setText("");
			rankNum3.setText("");
		}
	}

	/**
	 * Every tab is reset to white, then the chosen one is coloured by rankType; an unlisted
	 * rankType leaves all four white.
	 */
	private void highlightTab(RadioButton radioButton) {
		dailyRadio.setTextColor(getResources().getColor(R.color.color_ffffff));
		weekRadio.setTextColor(getResources().getColor(R.color.color_ffffff));
		monthRadio.setTextColor(getResources().getColor(R.color.color_ffffff));
		totalRadio.setTextColor(getResources().getColor(R.color.color_ffffff));
		switch (rankType) {
			case "spend":
				radioButton.setTextColor(getResources().getColor(R.color.color_8A00E1));
				break;
			case "consume":
				radioButton.setTextColor(getResources().getColor(R.color.color_FF457E));
				break;
			case "family":
				radioButton.setTextColor(getResources().getColor(R.color.color_ff4800));
				break;
			default:
				break;
		}
	}

	@Override public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
			case R.id.headImg1:
				// The size checks allow one or two podium entries: refreshTopViews then shows
				// placeholders, but tapping a filled slot still opens that user.
				if (topList.size() >= 1) openUserProfile(topList.get(0).getUid());
				break;
			case R.id.headImg2:
				if (topList.size() >= 2) openUserProfile(topList.get(1).getUid());
				break;
			case R.id.headImg3:
				if (topList.size() >= 3) openUserProfile(topList.get(2).getUid());
				break;
			default:
				break;
		}
	}

	/**
	 * Each branch sets period before requestRankingList, because the request reads the field. It
	 * shows the dialog that doHandler later dismisses.
	 */
	@Override public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == dailyRadio.getId()) {
			period = "daily";
			LoadingDialog.getInstance().show(getActivity());
			requestRankingList();
			highlightTab(dailyRadio);
		} else if (checkedId == weekRadio.getId()) {
			period = "week";
			LoadingDialog.getInstance().show(getActivity());
			requestRankingList();
			highlightTab(weekRadio);
		} else if (checkedId == monthRadio.getId()) {
			period = "month";
			LoadingDialog.getInstance().show(getActivity());
			requestRankingList();
			highlightTab(monthRadio);
		} else if (checkedId == totalRadio.getId()) {
			period = "total";
			LoadingDialog.getInstance().show(getActivity());
			requestRankingList();
			highlightTab(totalRadio);
		}
	}

	/**
	 * Opens the profile screen, passing the uid under the "userinfo" extra.
	 */
	private void openUserProfile(String userinfo) {
		Intent intent = new Intent(getActivity(), FollewOrFansActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("userinfo", userinfo);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * Handles message 261 on the handler. A failed parse, a non-success code or nulled lists leave
	 * the old contents, but the adapter is still notified, the podium redrawn and the dialog
	 * dismissed.
	 */
	@Override public void doHandler(Message msg) {
		super.doHandler(msg);
		switch (msg.what) {
			case 261:
				CommonListResult<RankingListModel> list = (CommonListResult<RankingListModel>) JsonUtil.getInstance()
						.fromJson(msg.obj.toString(), new TypeToken<CommonListResult<RankingListModel>>() {}.getType());
				if (!(list == null || !HttpFunction.isSuccessCode(list.code) || rankList == null || topList == null)) {
					rankList.clear();
					topList.clear();
					if (list.data != null) {
						// The first three go to the podium and the rest to the list. For example,
						// 10 entries give 3 and 7, while 2 entries all go to topList, leaving the
						// list empty and the podium cleared.
						if (list.data.size() > 3) {
							topList.addAll(list.data.subList(0, 3));
							rankList.addAll(list.data.subList(3, list.data.size()));
						} else {
							topList.addAll(list.data);
						}
					}
				}
				adapter.notifyDataSetChanged();
				refreshTopViews();
				LoadingDialog.getInstance().dismiss();
				break;
			default:
				break;
		}
	}

	private void requestRankingList() {
		// Without a logged-in user nothing is requested and no 261 message follows, so the loading
		// dialog the callers show is closed here.
		if (App.userInfo != null) {
			// Only onSuccess is overridden, so a 261 message follows only a successful response,
			// carrying the raw body to doHandler.
			HttpAction.getInstance().queryPosiTypeAlt(AppConfig.chartUrl, rankType, period, App.userInfo.uid, App.userInfo.token, new HttpBusinessCallback() {
				@Override public void onSuccess(String list) {
					super.onSuccess(list);
					handler.obtainMessage(261, list).sendToTarget();
				}
			});
		} else {
			LoadingDialog.getInstance().dismiss();
		}
	}

	@Override
	public void onDestroyView() {
		// Nulling rankList makes doHandler's guard skip list updates for a response arriving after
		// the view is gone; setupRecycler makes a new list if the view is rebuilt.
		super.onDestroyView();
		unbinder.unbind();
		if (rankList != null)
			rankList = null;
	}
}
