/*
 * Shows one guardian ranking list for one user id and one period. Loading starts when the page
 * first becomes visible and again each time it becomes visible, always from page 1. The network
 * reply is posted to the inherited handler as message 261, and doHandler parses it into a
 * CommonListResult of GuardianModel and replaces the shared models list. showTopRanks then moves
 * up to three leading entries into a header with avatar, level icon, name and contribution, and
 * removes them from models, so the adapter lists only the rest.
 */
package com.calrovel.live.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.calrovel.live.R;
import com.calrovel.live.activity.FollewOrFansActivity;
import com.calrovel.live.adapter.GuardianRankAdapter;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.funaction.HttpFunction;
import com.calrovel.live.model.GuardianModel;
import com.calrovel.live.model.base.CommonListResult;
import com.calrovel.live.utils.JsonUtil;
import com.calrovel.live.utils.Utility;
import com.telmevik.web.handle.HttpBusinessCallback;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class GuardianRankingFragment extends BaseLazyFragment {

    @BindView(R.id.recyclerview)
    XRecyclerView recyclerview;
    @BindView(R.id.viewEmpty)
    LinearLayout viewEmpty;
    private GuardianRankAdapter adapter;//榜
    /**
     * The same list instance is given to the adapter, so it is cleared and refilled rather than
     * replaced, and notifyDataSetChanged makes the adapter show the changes.
     */
    private ArrayList<GuardianModel> models;
    private TextView totalCoins;
    private TextView totalLabel;
    private String userId;
    /**
     * Sent as the period argument of the request; it comes from the "fragmentType" argument.
     */
    private String rankType;//请求类型,daily,week,month
    /**
     * Always reset to 1 before a request; with load-more disabled, no other page is requested.
     */
    private int page = 1;
    private View headerView;
    private ImageView topAvatar1;
    private ImageView topAvatar2;
    private ImageView topAvatar3;
    private ImageView topBg1;
    private ImageView topBg2;
    private ImageView topBg3;
    private TextView topName1;
    private TextView topName2;
    private TextView topName3;
    private TextView topContent1;
    private TextView topContent2;
    private TextView topContent3;
    private ImageView levelIcon1;
    private ImageView levelIcon2;
    private ImageView levelIcon3;

    public static GuardianRankingFragment newInstance(String data, String rankType) {
        GuardianRankingFragment fragment = new GuardianRankingFragment();
        Bundle args = new Bundle();
        args.putSerializable("fragmentData", data);
        args.putSerializable("fragmentType", rankType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            userId = arguments.getString("fragmentData");
            rankType = arguments.getString("fragmentType");
        }
    }

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        // Both visibility hooks reload page 1 and replace the previous list in full.
        page = 1;
        // String.valueOf turns a null userId into the text "null" instead of throwing.
        requestRanking(page, String.valueOf(userId), rankType);
    }

    @Override
    public void onVisibleAgain() {
        super.onVisibleAgain();
        page = 1;
        requestRanking(page, String.valueOf(userId), rankType);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        initRecyclerView(view);
        return view;
    }

    private void initRecyclerView(View view) {
        models = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // attachToRoot is false, so the given parent only supplies layout parameters and the
        // header is attached by addHeaderView below.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.top_headview_fans_rank, (ViewGroup) view.findViewById(android.R.id.content), false);
        bindTopHeader(headerView);
        // The header stays hidden until a reply with at least one entry arrives.
        headerView.setVisibility(View.GONE);
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.addHeaderView(headerView);
        // Pull-to-refresh and load-more are both off, so new data arrives only through the
        // visibility hooks.
        recyclerview.setLoadingMoreEnabled(false);
        recyclerview.setPullRefreshEnabled(false);
        adapter = new GuardianRankAdapter(getContext(), R.layout.item_guardian_ranking, models);
        recyclerview.setAdapter(adapter);
    }


    private void bindTopHeader(View topView) {
        topAvatar1 = (ImageView) topView.findViewById(R.id.headImg1);
        topAvatar2 = (ImageView) topView.findViewById(R.id.headImg2);
        topAvatar3 = (ImageView) topView.findViewById(R.id.headImg3);
        topBg1 = (ImageView) topView.findViewById(R.id.iv_top1_bg);
        topBg2 = (ImageView) topView.findViewById(R.id.iv_top2_bg);
        topBg3 = (ImageView) topView.findViewById(R.id.iv_top3_bg);
        topName1 = (TextView) topView.findViewById(R.id.tv_top1_name);
        topName2 = (TextView) topView.findViewById(R.id.tv_top2_name);
        topName3 = (TextView) topView.findViewById(R.id.tv_top3_name);
        topContent1 = (TextView) topView.findViewById(R.id.content1);
        topContent2 = (TextView) topView.findViewById(R.id.content2);
        topContent3 = (TextView) topView.findViewById(R.id.content3);
        levelIcon1 = (ImageView) topView.findViewById(R.id.iv_level1);
        levelIcon2 = (ImageView) topView.findViewById(R.id.iv_level2);
        levelIcon3 = (ImageView) topView.findViewById(R.id.iv_level3);
        totalCoins = (TextView) topView.findViewById(R.id.strCoins);
        totalLabel = (TextView) topView.findViewById(R.id.str);
    }

    private void openUserInfo(GuardianModel model) {
        Intent intent = new Intent(getActivity(), FollewOrFansActivity.class);
        Bundle bundle = new Bundle();
        // uid is used if present; otherwise ouid identifies the user whose page is opened.
        if (null != model.getUid()) {
            bundle.putSerializable("userinfo", model.getUid());
        } else {
            bundle.putSerializable("userinfo", model.getOuid());
        }
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * A copy of the full reply taken before the top entries are removed from models. The header
     * click listeners read from this copy, so they still reach the right users after models
     * shrinks.
     */
    ArrayList<GuardianModel> topModels = new ArrayList<>();

    /**
     * doHandler passes the models field itself, so the parameter and this.models are the same
     * list. That is why it is copied into topModels before any removal. For example, with 5
     * entries: topModels keeps all 5, three remove(0) calls follow, and the adapter is left with
     * the original 4th and 5th entries.
     */
    private void showTopRanks(ArrayList<GuardianModel> models) {
        topModels.clear();
        topModels.addAll(models);
        // This size check happens before any removal. An empty reply skips everything, including
        // the item click listener.
        if (models.size() != 0) {
            headerView.setVisibility(View.VISIBLE);
            if (topModels.size() > 0) {
                Glide.with(topAvatar1.getContext())
                        .load(topModels.get(0).getAvatar())
                        .error(R.drawable.defult_crop)
                        .bitmapTransform(new CropCircleTransformation(topAvatar1.getContext()))
                        .override(200, 200)
                        .into(topAvatar1);
                // The level icon is loaded from an app asset named after the entry's level value.
                String url = "file:///android_asset/level/" + topModels.get(0).getLevel() + ".png";
                Glide.with(levelIcon1.getContext()).load(url).into(levelIcon1);
                topName1.setText(topModels.get(0).getNickname());
                topContent1.setText(context.getString(R.string.contribution) + Utility.formatCount(topModels.get(0).getNumval()));
                topAvatar1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openUserInfo(topModels.get(0));
                    }
                });
                // Always index 0, because each removal moves the next top entry to the front.
                this.models.remove(0);
            }

            if (topModels.size() > 1) {
                Glide.with(topAvatar2.getContext())
                        .load(topModels.get(1).getAvatar())
                        .error(R.drawable.defult_crop)
                        .bitmapTransform(new CropCircleTransformation(topAvatar2.getContext()))
                        .override(200, 200)
                        .into(topAvatar2);
                String url2 = "file:///android_asset/level/" + topModels.get(1).getLevel() + ".png";
                Glide.with(levelIcon2.getContext()).load(url2).into(levelIcon2);
                topName2.setText(topModels.get(1).getNickname());
                topContent2.setText(context.getString(R.string.contribution) + Utility.formatCount(topModels.get(1).getNumval()));
                topAvatar2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openUserInfo(topModels.get(1));
                    }
                });
                // Slots two and three are made visible again when filled, because an earlier reply
                // with fewer entries may have hidden them.
                topName2.setVisibility(View.VISIBLE);
                topContent2.setVisibility(View.VISIBLE);
                topAvatar2.setVisibility(View.VISIBLE);
                topBg2.setVisibility(View.VISIBLE);
                this.models.remove(0);
            } else {
                //隐藏第二名
                topName2.setVisibility(View.GONE);
                topContent2.setVisibility(View.GONE);
                topAvatar2.setVisibility(View.GONE);
                topBg2.setVisibility(View.GONE);
            }

            if (topModels.size() > 2) {
                Glide.with(topAvatar3.getContext())
                        .load(topModels.get(2).getAvatar())
                        .error(R.drawable.defult_crop)
                        .bitmapTransform(new CropCircleTransformation(topAvatar3.getContext()))
                        .override(200, 200)
                        .into(topAvatar3);
                String url3 = "file:///android_asset/level/" + topModels.get(2).getLevel() + ".png";
                Glide.with(levelIcon3.getContext()).load(url3).into(levelIcon3);
                topName3.setText(topModels.get(2).getNickname());
                topContent3.setText(context.getString(R.string.contribution) + Utility.formatCount(topModels.get(2).getNumval()));
                topAvatar3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openUserInfo(topModels.get(2));
                    }
                });
                topName3.setVisibility(View.VISIBLE);
                topContent3.setVisibility(View.VISIBLE);
                topAvatar3.setVisibility(View.VISIBLE);
                topBg3.setVisibility(View.VISIBLE);
                this.models.remove(0);
            } else {
                //隐藏第三名
                topName3.setVisibility(View.GONE);
                topContent3.setVisibility(View.GONE);
                topAvatar3.setVisibility(View.GONE);
                topBg3.setVisibility(View.GONE);
            }
            // Notified after the removals, so the adapter draws only the entries left after the
            // header took the top ones.
            adapter.notifyDataSetChanged();
            // The listener is set again on every non-empty load. It reads the current models list,
            // offset by 2 from the reported position. For example, position 2 opens models.get(0),
            // which is the fourth-ranked entry when three went into the header.
            adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    Intent intent = new Intent(getActivity(), FollewOrFansActivity.class);
                    Bundle bundle = new Bundle();
                    if (null != GuardianRankingFragment.this.models.get(position - 2).getUid()) {
                        bundle.putSerializable("userinfo", GuardianRankingFragment.this.models.get(position - 2).getUid());
                    } else {
                        bundle.putSerializable("userinfo", GuardianRankingFragment.this.models.get(position - 2).getOuid());
                    }
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
        }
    }


    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);
        switch (msg.what) {
            // 261 is the message code that requestRanking posts with the raw response body.
            case 261:
                // The anonymous TypeToken subclass keeps the generic element type, so the JSON
                // list items are built as GuardianModel.
                CommonListResult t = (CommonListResult) JsonUtil.getInstance().fromJson(msg.obj.toString(), new TypeToken<CommonListResult<GuardianModel>>() {
                }.getType());
                // The reply is applied only if it parsed, its code counts as success, models has
                // not been set to null by onDestroyView, and the fragment is still attached.
                if ((t != null) && (HttpFunction.isSuccessCode(t.code)) && (models != null) && isAdded()) {
                    models.clear();
                    models.addAll(t.data);
                    // For an empty reply the empty view is shown and the header hidden.
                    // showTopRanks then does nothing, because the list it receives has size 0.
                    if (t.data.size() == 0) {
                        recyclerview.showEmptyView(viewEmpty, models.size() == 0);
                        headerView.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();
                    }
                    showTopRanks(models);
                    // The total is updated only when the reply carries a non-empty total;
                    // otherwise the earlier text stays.
                    if ((t.total != null) && (!t.total.isEmpty())) {
                        totalLabel.setText("总贡献值:");
                        totalCoins.setText(Utility.formatCount(t.total));
                    }
                }
                break;
        }
    }

    /**
     * 查询排行榜数据
     */
    private void requestRanking(int page, String userId, String rankType) {
        // The reply is handed to the handler and not handled here, so parsing and view updates
        // happen in doHandler on the handler's thread.
        HttpAction.getInstance().queryMidDetail(AppConfig.guardListUrl, rankType, page, userId, App.user.uid, App.user.token, new HttpBusinessCallback() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                handler.obtainMessage(261, response).sendToTarget();
            }
        });
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Dropping pending 261 messages means a reply queued before the views were unbound is not
        // handled afterwards.
        handler.removeMessages(261);
        if (models != null) {
            // With models null, the models != null check in doHandler rejects any reply that still
            // arrives.
            models = null;
        }

    }

}
