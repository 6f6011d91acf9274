/*
 * Shows the signed-in user's profile page and routes its menu entries to other screens.
 * loadUserInfo asks HttpAction.queryUser for the current user's data, parses the JSON and posts
 * the resulting UserInfoModel to the fragment's handler as message 261. doHandler then writes the
 * fields into CacheDataManager, reloads App's user from that cache and fills every view.
 * loadUserInfo runs when the view is created, on lazy load and after any activity result, so
 * returning from a screen started for result refreshes the page. onClick dispatches by view id,
 * and onDestroyView drops queued 261 messages before unbinding the views.
 */
package com.calrovel.live.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.calrovel.live.R;
import com.calrovel.live.activity.FollewOrFansActivity;
import com.calrovel.live.activity.FragmentMgrActivity;
import com.calrovel.live.activity.FragmentTransparentActivtiy;
import com.calrovel.live.activity.WebActivity;
import com.calrovel.live.activity.WinningActivity;
import com.calrovel.live.activity.mgr.TCLoginMgr;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.db.CacheDataManager;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.funaction.HttpFunction;
import com.calrovel.live.model.UserInfoModel;
import com.calrovel.live.model.WebTransportModel;
import com.calrovel.live.model.base.CommonParseModel;
import com.calrovel.live.utils.JsonUtil;
import com.calrovel.live.utils.UserMemberLevel;
import com.telmevik.web.handle.HttpBusinessCallback;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * Fragment whose click listener and message handler come from BaseLazyFragment; onClick and
 * doHandler here override those hooks and call super first.
 */
public class MeFragment extends BaseLazyFragment {


    @BindView(R.id.topPanel)
    LinearLayout topPanel;
    @BindView(R.id.setting)
    ImageView setting;
    @BindView(R.id.headImg)
    ImageView headImg;
    @BindView(R.id.strLevel)
    ImageView strLevel;
    @BindView(R.id.nickname)
    TextView nickname;
    @BindView(R.id.me_info)
    TextView meInfo;
    @BindView(R.id.editInfo)
    Button editInfo;
    @BindView(R.id.btn_item)
    LinearLayout btnItem;
    @BindView(R.id.strFollow_size)
    TextView strFollowSize;
    @BindView(R.id.strFollow)
    TextView strFollow;
    @BindView(R.id.strFans_size)
    TextView strFansSize;
    @BindView(R.id.strFans)
    TextView strFans;
    @BindView(R.id.content)
    TextView content;
    @BindView(R.id.strCoins)
    TextView strCoins;
    @BindView(R.id.btn_coin)
    LinearLayout btnCoin;
    @BindView(R.id.btn_level)
    LinearLayout btnLevel;
    @BindView(R.id.btnRank)
    LinearLayout btnRank;
    @BindView(R.id.btnIntegral)
    LinearLayout btnIntegral;
    @BindView(R.id.btn_live_mgr)
    LinearLayout btnLiveMgr;
    @BindView(R.id.btn_blacklist)
    LinearLayout btnBlacklist;
    @BindView(R.id.btnMyFamily)
    LinearLayout btnMyFamily;
    @BindView(R.id.strFamily)
    TextView strFamily;
    @BindView(R.id.familyNext)
    ImageView familyNext;
    @BindView(R.id.btnWinning)
    LinearLayout btnWinning;
    @BindView(R.id.btnGuard)
    LinearLayout btnGuard;
    @BindView(R.id.view2)
    View view2;
    @BindView(R.id.btnAuthentication)
    LinearLayout btnAuthentication;
    @BindView(R.id.strAuthentication)
    TextView strAuthentication;
    @BindView(R.id.iconAuthentication)
    ImageView iconAuthentication;
    @BindView(R.id.authNext)
    ImageView authNext;
    @BindView(R.id.btnFollow)
    LinearLayout btnFollow;
    @BindView(R.id.btnFans)
    LinearLayout btnFans;
    @BindView(R.id.rank_head_1)
    ImageView rankHead1;
    @BindView(R.id.rank_head_2)
    ImageView rankHead2;
    @BindView(R.id.rank_head_3)
    ImageView rankHead3;
    @BindView(R.id.icon_title)
    ImageView iconTitle;
    @BindView(R.id.btn_honour)
    LinearLayout btnHonour;
    @BindView(R.id.meHonour)
    ImageView meHonour;
    @BindView(R.id.meVip)
    ImageView meVip;
    @BindView(R.id.iv_honour_me)
    ImageView ivHonourMe;
    @BindView(R.id.btnNoble)
    LinearLayout btnNoble;
    @BindView(R.id.btn_my_guard)
    LinearLayout btnMyGuard;

    /**
     * Set from the latest profile message; while true, tapping btnMyFamily opens nothing.
     */
    private boolean hasFamily = false;

    /**
     * Binding must happen before initClickListeners and loadUserInfo, because both use the bound
     * view fields; the unbinder is kept so onDestroyView can release the bindings.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle saveInstanceState) {
        View view = inflater.inflate(R.layout.fragment_b_me, group, false);
        unbinder = ButterKnife.bind(this, view);
        initClickListeners();
        loadUserInfo();

        return view;
    }


    /**
     * Triggers the same HTTP refresh as onCreateView, so a first visit can query the user twice.
     */
    @Override
    public void onLazyLoad() {
        loadUserInfo();
    }

    /**
     * Each listener is the fragment itself, so all taps arrive in onClick and are told apart by
     * view id.
     */
    private void initClickListeners() {
        setting.setOnClickListener(this);
        btnItem.setOnClickListener(this);
        editInfo.setOnClickListener(this);
        btnRank.setOnClickListener(this);
        btnCoin.setOnClickListener(this);
        btnLevel.setOnClickListener(this);
        btnLiveMgr.setOnClickListener(this);
        btnBlacklist.setOnClickListener(this);
        btnMyFamily.setOnClickListener(this);
        btnMyGuard.setOnClickListener(this);
        btnIntegral.setOnClickListener(this);
        btnAuthentication.setOnClickListener(this);
        btnHonour.setOnClickListener(this);
        btnWinning.setOnClickListener(this);
        btnNoble.setOnClickListener(this);
        btnGuard.setOnClickListener(this);
    }

    /**
     * Any returning activity, whatever its request or result code, causes a full profile reload,
     * so edits made elsewhere appear here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        loadUserInfo();
    }

    /**
     * Most branches start a host activity with a FRAGMENTNAME extra naming the page to show and
     * request code 400; onActivityResult ignores that code. The coin and my-guard entries open web
     * pages and the winning entry opens WinningActivity, none of them for result.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent;
        Bundle bundle;
        WebTransportModel webTransportModel;
        switch (v.getId()) {
            case R.id.setting:
                intent = new Intent(getActivity(), FragmentMgrActivity.class);
                // FragmentMgrActivity and FragmentTransparentActivtiy choose the page from this
                // string, so it must match the target fragment's name exactly.
                intent.putExtra("FRAGMENTNAME", "SettingFragment");
                startActivityForResult(intent, 400);
                break;
            case R.id.editInfo:
                intent = new Intent(getActivity(), FragmentTransparentActivtiy.class);
                intent.putExtra("FRAGMENTNAME", "EditInfoFragment");
                startActivityForResult(intent, 400);
                break;
            case R.id.btn_item:
                intent = new Intent(getActivity(),  FollewOrFansActivity.class);
                bundle = new Bundle();
                // The current user's uid is passed in a Bundle under the key "userinfo", not as a
                // FRAGMENTNAME.
                bundle.putString("userinfo", App.currentUser.uid);
                intent.putExtras(bundle);
                startActivityForResult(intent, 400);
                break;
            case R.id.btn_level:
                intent = new Intent(getActivity(), FragmentTransparentActivtiy.class);
                intent.putExtra("FRAGMENTNAME", "MyLevelFragment");
                startActivityForResult(intent, 400);
                break;
            case R.id.btnRank:
                intent = new Intent(getActivity(), FragmentTransparentActivtiy.class);
                intent.putExtra("FRAGMENTNAME", "GuardianRankingFragment");
                // Besides the page name, the guardian ranking page receives the current uid under
                // "fragmentData".
                intent.putExtra("fragmentData", App.currentUser.uid);
                startActivityForResult(intent, 400);
                break;
            case R.id.btn_coin:
                webTransportModel = new WebTransportModel();
                webTransportModel.url = AppConfig.wxPayUrl;
                webTransportModel.title = getString(R.string.title_str_recharge);
                WebActivity.startWebActivity(context, webTransportModel);
                // After opening the recharge page, it also calls HttpAction.queryType with the
                // current user and the tag "grzx".
                HttpAction.getInstance().queryType(App.currentUser, "grzx");
                break;
            case R.id.btnIntegral:
                intent = new Intent(getActivity(), FragmentTransparentActivtiy.class);
                intent.putExtra("FRAGMENTNAME", "MyWalletFragment");
                startActivityForResult(intent, 400);
                break;
            case R.id.btn_live_mgr:
                intent = new Intent(getActivity(), FragmentMgrActivity.class);
                intent.putExtra("FRAGMENTNAME", "LiveRoomManagerFragment");
                startActivityForResult(intent, 400);
                break;
            case R.id.btnAuthentication:
                intent = new Intent(getActivity(), FragmentTransparentActivtiy.class);
                intent.putExtra("FRAGMENTNAME", "AuthenticationFragment");
                startActivityForResult(intent, 400);
                break;
            case R.id.btn_blacklist:
                intent = new Intent(getActivity(), FragmentMgrActivity.class);
                intent.putExtra("FRAGMENTNAME", "BlackListMgrFragmnet");
                startActivityForResult(intent, 400);
                break;
            case R.id.btnMyFamily:
                // When the user already has a family, the tap does nothing; doHandler also makes
                // familyNext invisible in that case.
                if (!hasFamily) {
                    intent = new Intent(getActivity(), FragmentTransparentActivtiy.class);
                    intent.putExtra("FRAGMENTNAME", "MyFamilyFragment");
                    startActivityForResult(intent, 400);
                }
                break;
            case R.id.btn_honour:
                intent = new Intent(getActivity(), FragmentTransparentActivtiy.class);
                intent.putExtra("FRAGMENTNAME", "MyAchievementFragment");
                startActivityForResult(intent, 400);
                break;
            case R.id.btnNoble:
                intent = new Intent(getActivity(), FragmentTransparentActivtiy.class);
                intent.putExtra("FRAGMENTNAME", "MemberAristocratFragment");
                startActivityForResult(intent, 400);
                break;
            case R.id.btnWinning:
                WebTransportModel model = new WebTransportModel();
                // The URL is built from the host, the gift path and three query parameters; for
                // uid 1001 it ends with "?uid=1001&token=" followed by the user's token, then
                // "&app=" and AppConfig.versionCode.
                model.url = AppConfig.wtHost + AppConfig.giftManagePath + "?uid=" + App.currentUser.uid + "&token=" + App.currentUser.token + "&app=" + AppConfig.versionCode;
                WinningActivity.start(context, model);
                break;
            case R.id.btnGuard:
                intent = new Intent(getActivity(), FragmentTransparentActivtiy.class);
                intent.putExtra("FRAGMENTNAME", "MyGuardFragment");
                startActivityForResult(intent, 400);
                break;
            case R.id.btn_my_guard:
                webTransportModel = new WebTransportModel();
                webTransportModel.url = AppConfig.anchorGuardsViewUrl;
                webTransportModel.title = "我的守护";
                // Opens a web page at anchorGuardsViewUrl with a fixed title string instead of a
                // string resource.
                WebActivity.startWebActivity(context, webTransportModel);
                break;
            default:
                break;
        }
    }

    /**
     * Handles only message 261, which carries the UserInfoModel posted by loadUserInfo, and runs
     * on the handler's thread so it can touch views.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);
        switch (msg.what) {
            case 261:
                // A response can arrive after the fragment is detached; without this check
                // getString and the view updates would run with no host.
                if (!isAdded()) {
                    return;
                }

                try {
                    final UserInfoModel userInfoModel = (UserInfoModel) msg.obj;
                    // Each field goes into the cache under the user's uid as a string, so loadUser
                    // below can rebuild the user from them.
                    CacheDataManager.getInstance().update("coin", userInfoModel.getCoin(), String.valueOf(userInfoModel.getUid()));
                    CacheDataManager.getInstance().update("shell", userInfoModel.getShell(), String.valueOf(userInfoModel.getUid()));
                    CacheDataManager.getInstance().update("sign", userInfoModel.getSign(), String.valueOf(userInfoModel.getUid()));
                    CacheDataManager.getInstance().update("nickname", userInfoModel.getNickname(), String.valueOf(userInfoModel.getUid()));
                    CacheDataManager.getInstance().update("avatar", userInfoModel.getAvatar(), String.valueOf(userInfoModel.getUid()));
                    CacheDataManager.getInstance().update("level", userInfoModel.getLevel(), String.valueOf(userInfoModel.getUid()));
                    CacheDataManager.getInstance().update("cellphone", userInfoModel.getCellphone(), String.valueOf(userInfoModel.getUid()));
                    // Reading the vip level assumes getVip() is non-null; a null vip raises the
                    // NullPointerException caught at the end, and the views below are not updated.
                    CacheDataManager.getInstance().update("vip_level", userInfoModel.getVip().getLevelX(), String.valueOf(userInfoModel.getUid()));

                    // Avatar and nickname are also handed to TCLoginMgr, keeping its saved copy in
                    // step with the server.
                    TCLoginMgr.getInstance().saveAvatar(userInfoModel.getAvatar());
                    TCLoginMgr.getInstance().saveNickname(userInfoModel.getNickname());

                    // The reload has to follow the cache updates so App.currentUser sees the new
                    // values; the medal updates further down read App.currentUser.uid after this
                    // point.
                    App.setUser(CacheDataManager.getInstance().loadUser());
                    meInfo.setText(String.format(getString(R.string.str_id), String.valueOf(userInfoModel.getUid())));
                    nickname.setText(userInfoModel.getNickname());
                    strFollowSize.setText(userInfoModel.getConcern());
                    strFansSize.setText(userInfoModel.getFans());
                    // An empty signature shows a tip string instead. A null signature throws here
                    // and ends the update early.
                    if (userInfoModel.getSign().isEmpty()) {
                        content.setText(R.string.me_str_tips);
                    } else {
                        content.setText(userInfoModel.getSign());
                    }
                    // The avatar is loaded at 120 by 120 and cropped to a circle, with defult_crop
                    // shown while loading and on failure.
                    Glide.with(headImg.getContext()).load(userInfoModel.getAvatar())
                            .placeholder(R.drawable.defult_crop).error(R.drawable.defult_crop)
                            .bitmapTransform(new CropCircleTransformation(headImg.getContext()))
                            .override(120, 120)
                            .into(headImg);
                    Glide.with(strLevel.getContext()).load("file:///android_asset/level/" + userInfoModel.getLevel() + ".png")
                            .into(strLevel);
                    strCoins.setText(userInfoModel.getCoin());
                    // The title icon is shown only when UserMemberLevel.isShortId accepts the uid
                    // string, and is hidden otherwise.
                    if (UserMemberLevel.isShortId(String.valueOf(userInfoModel.getUid()))) {
                        iconTitle.setVisibility(View.VISIBLE);
                    } else {
                        iconTitle.setVisibility(View.GONE);
                    }
                    // All three ranking avatars are hidden first, so a shorter list than last time
                    // leaves no stale heads visible.
                    List<String> invester = userInfoModel.getInvester();
                    rankHead1.setVisibility(View.GONE);
                    rankHead2.setVisibility(View.GONE);
                    rankHead3.setVisibility(View.GONE);

                    // Each slot needs both a list entry and a non-empty URL. For ["a", ""], head 1
                    // shows "a" and heads 2 and 3 stay hidden. A null list throws.
                    if ((invester.size() >= 1) && (!invester.get(0).isEmpty())) {
                        Glide.with(rankHead1.getContext()).load(invester.get(0))
                                .override(80, 80)
                                .bitmapTransform(new CropCircleTransformation(rankHead1.getContext()))
                                .placeholder(R.drawable.defult_crop).error(R.drawable.defult_crop)
                                .into(rankHead1);
                        rankHead1.setVisibility(View.VISIBLE);
                    }
                    if ((invester.size() >= 2) && (!invester.get(1).isEmpty())) {
                        Glide.with(rankHead2.getContext()).load(invester.get(1))
                                .override(80, 80)
                                .bitmapTransform(new CropCircleTransformation(rankHead2.getContext()))
                                .placeholder(R.drawable.defult_crop).error(R.drawable.defult_crop)
                                .into(rankHead2);
                        rankHead2.setVisibility(View.VISIBLE);
                    }
                    if ((invester.size() >= 3) && (!invester.get(2).isEmpty())) {
                        Glide.with(rankHead3.getContext()).load(invester.get(2))
                                .override(80, 80)
                                .bitmapTransform(new CropCircleTransformation(rankHead3.getContext()))
                                .placeholder(R.drawable.defult_crop).error(R.drawable.defult_crop)
                                .into(rankHead3);
                        rankHead3.setVisibility(View.VISIBLE);
                    }
                    // Only the exact string "vip" takes this branch. It shows the vip images in
                    // ivHonourMe and meVip and leaves the cached medal images untouched.
                    if (userInfoModel.getOnuse().equals("vip")) {
                        ivHonourMe.setVisibility(View.VISIBLE);
                        meVip.setVisibility(View.VISIBLE);
                        Glide.with(ivHonourMe.getContext()).load(userInfoModel.getVip().getImg()).into(ivHonourMe);
                        Glide.with(meVip.getContext()).load(userInfoModel.getVip().getOnimg()).into(meVip);
                    } else {
                        meVip.setVisibility(View.GONE);
                        // Without vip, meVip is hidden, and the medal images are shown only when
                        // the medal image URL is non-null. getMedals() itself must be non-null
                        // here.
                        if (userInfoModel.getMedals().getImg() != null) {
                            ivHonourMe.setVisibility(View.VISIBLE);
                            meHonour.setVisibility(View.VISIBLE);
                            Glide.with(ivHonourMe.getContext()).load(userInfoModel.getMedals().getImg()).into(ivHonourMe);
                            Glide.with(meHonour.getContext()).load(userInfoModel.getMedals().getOnimg()).into(meHonour);
                        } else {
                            ivHonourMe.setVisibility(View.GONE);
                        }
                        // The medal URLs are cached under App.currentUser.uid, which the reload
                        // above has already refreshed, even when they are null.
                        CacheDataManager.getInstance().update("honourImg", userInfoModel.getMedals().getImg(), App.currentUser.uid);
                        CacheDataManager.getInstance().update("honourOnimg", userInfoModel.getMedals().getOnimg(), App.currentUser.uid);
                    }
                    // The my-guard entry is shown only when the guard tag is non-empty.
                    if (userInfoModel.getGuard_tag().isEmpty()) {
                        btnMyGuard.setVisibility(View.GONE);
                    } else {
                        btnMyGuard.setVisibility(View.VISIBLE);
                    }
                    strFamily.setText(userInfoModel.getFamilyname());
                    // A non-empty family name sets hasFamily and hides the arrow. Nothing here
                    // makes the arrow visible again if a later profile has no family.
                    hasFamily = !userInfoModel.getFamilyname().isEmpty();
                    if (hasFamily) {
                        familyNext.setVisibility(View.INVISIBLE);
                    }
                    // The status string picks the authentication row's text and enabled state. "1"
                    // and "3" keep the row tappable, "2" disables it, and each of the three hides
                    // btnGuard and the verified icon. A null status throws at the switch and ends
                    // the update.
                    switch (userInfoModel.getAuthStatus()) {
                        case "1":
                            strAuthentication.setText(R.string.identity_not_pass);
                            btnAuthentication.setEnabled(true);
                            btnGuard.setVisibility(View.GONE);
                            iconAuthentication.setVisibility(View.GONE);
                            break;
                        case "2":
                            strAuthentication.setText(R.string.identitiy_inaudit);
                            btnAuthentication.setEnabled(false);
                            btnGuard.setVisibility(View.GONE);
                            iconAuthentication.setVisibility(View.GONE);
                            break;
                        case "3":
                            strAuthentication.setText(R.string.identity_no_submit);
                            btnAuthentication.setEnabled(true);
                            btnGuard.setVisibility(View.GONE);
                            iconAuthentication.setVisibility(View.GONE);
                            break;
                        // Status "4" disables the row, shows the verified icon and hides its
                        // arrow. It reveals family, live-management and guard entries, shows the
                        // auth name and caches auth=true. No other branch hides those entries
                        // again.
                        case "4":
                            btnAuthentication.setEnabled(false);
                            iconAuthentication.setVisibility(View.VISIBLE);
                            btnMyFamily.setVisibility(View.VISIBLE);
                            btnLiveMgr.setVisibility(View.VISIBLE);
                            authNext.setVisibility(View.INVISIBLE);
                            btnGuard.setVisibility(View.VISIBLE);
                            strAuthentication.setText(userInfoModel.getAuthName());
                            CacheDataManager.getInstance().update("auth", true, String.valueOf(userInfoModel.getUid()));
                            break;
                        // Any other status value shows the auth name and hides the verified icon
                        // and guard entry, but leaves the row's enabled state as it was.
                        default:
                            strAuthentication.setText(userInfoModel.getAuthName());
                            iconAuthentication.setVisibility(View.GONE);
                            btnGuard.setVisibility(View.GONE);
                            break;
                    }
                } catch (NullPointerException e) {
                    // Catching NullPointerException covers any null field in the model. Views
                    // updated before the failing line keep their new values and later ones keep
                    // their old values.
                    e.printStackTrace();
                }
                break;
            default:
        }
    }

    /**
     * Removing queued 261 messages before unbinding stops doHandler from running against views
     * that are about to be released.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only messages already queued are removed; a response that arrives later still posts one,
        // which the isAdded check may then stop.
        handler.removeMessages(261);
        unbinder.unbind();
    }

    /**
     * Uses the current user's uid and token from App, so App.currentUser must be set before any
     * call.
     */
    private void loadUserInfo() {
        HttpAction.getInstance().queryUser(AppConfig.settingCenterUrl, App.currentUser.uid, App.currentUser.token, new HttpBusinessCallback() {
            @Override
            public void onSuccess(String httpResult) {
                super.onSuccess(httpResult);
                // The TypeToken keeps the generic type, so data is parsed as a UserInfoModel; a
                // null parse result is ignored.
                CommonParseModel<UserInfoModel> commonParseModel = (CommonParseModel<UserInfoModel>) JsonUtil.getInstance().fromJson(httpResult, new TypeToken<CommonParseModel<UserInfoModel>>() {
                }.getType());
                if (commonParseModel != null) {
                    // Only a code accepted by HttpFunction.isSuccessCode posts the data; on any
                    // other code the views keep their previous values. Posting to the handler
                    // moves the update off the callback's thread.
                    if (HttpFunction.isSuccessCode(commonParseModel.code)) {
                        MeFragment.this.handler.obtainMessage(261, commonParseModel.data)
                                .sendToTarget();
                    }
                }
            }
        });
    }
}
