/*
 * Shows the home feed of live rooms: a header with a banner pager, shortcut buttons and a
 * horizontal strip of followed rooms, above a two-column grid of rooms. List replies and
 * room-entry replies are posted as messages to the fragment's handler, and doHandler parses them.
 * Code 265 refills the grid, followRequestCode refills the strip, 305 decides whether a
 * non-manager may enter, 270 opens the room screen, and 261, sent by onUidClick, opens a
 * follow/fans page. Room entry runs from a tap to enterLiveRoom, then to enterRoom, then to
 * NewRoomActivity. enterPending limits this to one attempt at a time, and selectedLive carries the
 * room between the asynchronous steps. Banners load when the view is created, and again on each
 * resume until a load returns data.
 */
package com.calrovel.live.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.hejunlin.superindicatorlibray.CircleIndicator;
import com.hejunlin.superindicatorlibray.LoopViewPager;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.calrovel.live.R;
import com.calrovel.live.activity.AdWebViewActivity;
import com.calrovel.live.activity.FollewOrFansActivity;
import com.calrovel.live.activity.FragmentTransparentActivtiy;
import com.calrovel.live.activity.NewRoomActivity;
import com.calrovel.live.activity.SreachActivity;
import com.calrovel.live.activity.WebActivity;
import com.calrovel.live.adapter.GridViewAdapter3;
import com.calrovel.live.adapter.LiveSmallRecyclerAdapter;
import com.calrovel.live.adapter.PicAdapter;
import com.calrovel.live.adapter.WrapContentGridLayoutManager;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.db.CacheAccostManager;
import com.calrovel.live.db.model.AccostDBModel;
import com.calrovel.live.funaction.AdapterCallBack;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.funaction.HttpFunction;
import com.calrovel.live.model.BannerModel;
import com.calrovel.live.model.EntenModel;
import com.calrovel.live.model.LiveModel;
import com.calrovel.live.model.MangerModel;
import com.calrovel.live.model.WebTransportModel;
import com.calrovel.live.model.base.CommonListResult;
import com.calrovel.live.model.base.CommonParseModel;
import com.calrovel.live.utils.JsonUtil;
import com.calrovel.live.utils.SharedPreferencesTool;
import com.calrovel.live.utils.TimeUtils;
import com.calrovel.live.utils.ToastUtils;
import com.calrovel.live.view.ChoosePlay;
import com.calrovel.live.view.CommDialog;
import com.calrovel.live.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;
import com.telmevik.web.handle.HttpBusinessCallback;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeTabFragment extends BaseLazyFragment implements XRecyclerView.LoadingListener, AdapterCallBack {
    @BindView(R.id.recyclerview)
    XRecyclerView xrvRootRecycler;
    private LiveSmallRecyclerAdapter liveAdapter;
    private RecyclerView followRecycler;
    private GridViewAdapter3 followAdapter;
    private TextView changeKindText;
    private TextView followText;
    private LoopViewPager bannerPager;
    private WrapContentGridLayoutManager gridLayoutManager;

    /**
     * This list backs the grid adapter by reference, so replies clear and refill it in place.
     * onDestroyView sets it to null, and initView creates a new one when the view is rebuilt.
     */
    private List<LiveModel> roomList=new ArrayList<>();
    private ArrayList<LiveModel> followList=new ArrayList<>();
    private ArrayList<BannerModel> bannerList=new ArrayList<>();
    /**
     * Holds a copy of roomList taken at the moment of entry and handed to NewRoomActivity. It is
     * reused and refilled on each entry.
     */
    private ArrayList<LiveModel> roomSnapshot=new ArrayList<>();
    /**
     * True only after a banner load returned a non-empty list. It gates the reload in onResume and
     * the looping toggles.
     */
    private boolean hasBanner=false;
    private CircleIndicator indicator;
    /**
     * Set on every tap, before enterPending is checked. It is read later by the 270 and 305
     * replies and by openAdvertisement.
     */
    private LiveModel selectedLive;
    /**
     * Both tags are sent as the list query key and also serve as case labels in loadLiveList,
     * which works only because they are final Strings set from literals.
     */
    private final String rankTag="rm";
    private final String followTag="gz";
    /**
     * Blocks a second room entry while one is in flight. It is cleared by reply 270, by reply
     * 305, by request failures, by skipped entries and when an ad page opens.
     */
    private boolean enterPending=false;
    /**
     * The secret-entry dialog. It is non-null while shown, and its onDismiss resets it, so the 305
     * reply never creates a second one.
     */
    private ChoosePlay choosePlay;


    @Override
    public void onUidClick(String json) {
        // The click is routed through the handler, so the activity is started from doHandler.
        handler.obtainMessage(261,json).sendToTarget();
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads page 1 of both lists. The refresh indicator is stopped only by a
        // successful 265 reply.
        loadLiveList(rankTag,1);
        loadLiveList(followTag,1);
    }

    @Override
    public View onCreateView(@Nullable LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState){
        View view=inflater.inflate(R.layout.fragment_list_1, container, false);
        unbinder= ButterKnife.bind(this,view);
        initView(view);
        // The loading dialog is hidden again by the 265 reply.
        LoadingDialog.getInstance().showLoading(getActivity());
        loadBanners();
        // Refreshes the accost cache at most once per day.
        syncAccostCache();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!hasBanner){
            loadBanners();
        }
        LoadingDialog.getInstance().showLoading(getActivity());
        // Reloads both lists on every resume, so coming back from a room refreshes the grid and
        // the strip.
        loadLiveList(rankTag,1);
        loadLiveList(followTag,1);
    }

    public void setBannerLooping(boolean isLoop){
        // Does nothing until banners have loaded.
        if (bannerPager!=null&&hasBanner){
            bannerPager.setLooperPic(isLoop);
        }
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        if (bannerPager!=null){
            bannerPager.setLooperPic(false);
        }
    }

    /**
     * The message code for follow-list replies. Because it is final with a constant initializer,
     * it can also be a case label in doHandler.
     */
    private final int followRequestCode=10001;
    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);
        switch (msg.what) {
            case 265:
                LoadingDialog.getInstance().hideLoading();
                // arg1 carries the requested page, but it is not read here. Every successful reply
                // replaces the grid contents rather than appending to them.
                CommonListResult<LiveModel> ml = JsonUtil.getInstance().fromJson(msg.obj.toString(), new TypeToken<CommonListResult<LiveModel>>() {}.getType());
                // roomList is null after onDestroyView. This check then skips the refill for a
                // reply that arrives after the view is gone.
                if (ml!=null&&HttpFunction.isSuccessCode(ml.code)&&roomList!=null){
                    if (xrvRootRecycler !=null){
                        xrvRootRecycler.refreshComplete();
                    }
                    roomList.clear();
                    roomList.addAll(ml.data);
                    if (liveAdapter!=null){
                        liveAdapter.notifyDataSetChanged();
                    }
                }
                LoadingDialog.getInstance().hideLoading();
                break;
            case 270:
                // The reply to the secret check sent by enterRoom.
                CommonParseModel<EntenModel> in = JsonUtil.getInstance().fromJson(msg.obj.toString(), new TypeToken<CommonParseModel<EntenModel>>() {}.getType());
                if (HttpFunction.isSuccessCode(in.code)){
                    //进入直播界面
                    selectedLive.setShow(false);
                    // Stream URLs that came with the list entry are kept. The reply's URLs are
                    // used only when that list is empty.
                    if (selectedLive.getSteamurl().size()==0){
                        selectedLive.setSteamurl(in.data.getSteamurl());
                    }
                    roomSnapshot.clear();
                    roomSnapshot.addAll(roomList);
                    NewRoomActivity.startRoom(getActivity(),selectedLive,in.data,roomSnapshot);
                }else {
                    ToastUtils.show(getContext(),in.message);
                    // After a refused entry, both lists are reloaded.
                    loadLiveList(rankTag,1);
                    loadLiveList(followTag,1);
                }
                // Cleared on both branches, so another tap can start a new entry after success or
                // refusal.
                enterPending=false;
                LoadingDialog.getInstance().hideLoading();
                break;
            case 305:
                // The reply to the group-management query from enterLiveRoom. arg1 holds the page
                // passed there, which both tap handlers set to 1. That is the only status handled.
                CommonListResult<MangerModel> listResult3 = JsonUtil.getInstance().fromJson(msg.obj.toString(), new TypeToken<CommonListResult<MangerModel>>() {}.getType());
                if (listResult3!=null){
                    int status2 = msg.arg1;
                    if (HttpFunction.isSuccessCode(listResult3.code)){
                        enterPending=false;
                        switch (status2){
                            case 1:
                                // A countNum of zero lets the user proceed. Any other count shows
                                // the prohibition dialog instead.
                                if (listResult3.countNum==0){
                                    // A secret room opens the ChoosePlay dialog. The secret the
                                    // user enters goes to enterRoom through onSecretEntered.
                                    if (selectedLive.isSecret()){
                                        if (choosePlay==null){
                                                choosePlay=new ChoosePlay(getActivity());
                                                choosePlay.setCallback(new ChoosePlay.SCallback() {
                                                    @Override
                                                    public void onSecretEntered(String secret) {
                                                        enterRoom(selectedLive,secret);
                                                    }

                                                    @Override
                                                    public void onDismiss() {
                                                        choosePlay=null;
                                                    }
                                                });
                                        }
                                        // Leaves doHandler at once. Entry continues only if the
                                        // user submits a secret.
                                        return;
                                    }else {
                                        // An empty secret is sent for rooms that are not secret.
                                        enterRoom(selectedLive,"");
                                    }
                                }
                                else {
                                    CommDialog commDialog = new CommDialog();
                                    commDialog.show(getActivity(), getString(R.string.dailog_prohibit_goin),
                                            getString(R.string.dialog_content_prohibit_goin), true, R.color.main_red,
                                            getString(R.string.dialog_btn_confirm), "",null);
                                }
                                break;
                        }
                    }else{
                        enterPending=false;
                        ToastUtils.show(getActivity(), listResult3.message);
                    }
                }
                break;
            // A non-empty list replaces the strip's items. An empty list hides the label and the
            // strip but leaves the old items in followList.
            case followRequestCode:
            CommonListResult<LiveModel> listResult2 =JsonUtil.getInstance().fromJson(msg.obj.toString(), new TypeToken<CommonListResult<LiveModel>>() {}.getType());
                if (listResult2!=null&&HttpFunction.isSuccessCode(listResult2.code)){
                    List<LiveModel> list = listResult2.data;
                    if (followAdapter!=null&&list!=null&&!list.isEmpty()){
                        followList.clear();
                        followList.addAll(list);
                        followAdapter.notifyDataSetChanged();
                    }
                    if (followText!=null&&followRecycler!=null&&list!=null){
                        if (list.size()>0){
                            followText.setVisibility(View.VISIBLE);
                            followRecycler.setVisibility(View.VISIBLE);
                        }else {
                            followText.setVisibility(View.GONE);
                            followRecycler.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            case 261:
                Intent intent=new Intent(getActivity(), FollewOrFansActivity.class);
                Bundle bundle=new Bundle();
                // Passes the raw JSON from the adapter callback under "userinfo".
                bundle.putString("userinfo", msg.obj.toString());
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    private MultiItemTypeAdapter.OnItemClickListener itemClickListener=new MultiItemTypeAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, RecyclerView.ViewHolder holder, int pos) {
            // Positions below 2 belong to the XRecyclerView's header rows, including the header
            // added in initView. Position 2 maps to roomList index 0, and position 5 maps to index
            // 3.
            if (pos >= 2) {
                selectedLive=roomList.get(pos-2);
                // The analytics event name carries the room index, for example "liveRoom3".
                MobclickAgent.onEvent(getContext(), "liveRoom"+(pos-2));
                if (!enterPending) {
                    enterPending=true;
                    // Managers skip the 305 check and go straight to the secret check with secret
                    // "1".
                    if (App.userInfo.ismanager){
                        enterRoom(selectedLive,"1");
                    }else {
                        enterLiveRoom(selectedLive, 1, 4, App.userInfo.uid);
                    }
                }
            }
        }

        @Override
        public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int pos) {
            return false;
        }
    };

    private void initView(View view) {
        ImageView btnRank=view.findViewById(R.id.btnRank);
        ImageView btnSearch=view.findViewById(R.id.btnSearch);
        btnSearch.setOnClickListener(this);
        btnRank.setOnClickListener(this);
        // Inflated without being attached, because addHeaderView later inserts it into the
        // recycler.
        View headView=LayoutInflater.from(getContext()).inflate(R.layout.fragment_new_home,(ViewGroup)view.findViewById(android.R.id.content), false);
        bannerPager=headView.findViewById(R.id.viewpager);
        bannerPager.setPageMargin(80);
        indicator = headView.findViewById(R.id.indicator);
        // Must run before initRecyclerLayout, which uses changeKindText, and changeKindText is
        // assigned inside initFollowList.
        initFollowList(headView);
        xrvRootRecycler.addHeaderView(headView);
        xrvRootRecycler.setLoadingListener(this);
        xrvRootRecycler.setLoadingMoreEnabled(false);
        gridLayoutManager = new WrapContentGridLayoutManager(getContext(),2);
        // Needed when the view is rebuilt after onDestroyView has nulled the list. The adapter
        // keeps whichever list it is given here.
        if (roomList==null){
            roomList=new ArrayList<>();
        }
        // The "rm" tag passed to the adapter matches rankTag.
        liveAdapter = new LiveSmallRecyclerAdapter(getContext(), R.layout.item_small_home, roomList,"rm", this);
        liveAdapter.setOnItemClickListener(itemClickListener);
        initRecyclerLayout();
    }


    private void initRecyclerLayout() {
        changeKindText.setText("大图模式");
        // Sets the toggle label and its right-side icon, bounded to the drawable's minimum size.
        Drawable drawable = getResources().getDrawable(R.drawable.type_big);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        changeKindText.setCompoundDrawables(null,null,drawable,null);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xrvRootRecycler.setLayoutManager(gridLayoutManager);
        xrvRootRecycler.setAdapter(liveAdapter);
        // Each call adds another decoration. initRecyclerLayout is called only from initView, so
        // there is one decoration per view.
        xrvRootRecycler.addItemDecoration(new SpaceItemDecoration(2));
    }


    private void initFollowList(View view) {
        RelativeLayout btnActive = view.findViewById(R.id.btnActive);
        RelativeLayout btnAccost = view.findViewById(R.id.btnAccost);
        RelativeLayout btnTJ = view.findViewById(R.id.btnTJ);

        followText=view.findViewById(R.id.strFollow);
        followRecycler =(RecyclerView) view.findViewById(R.id.gridView);
        // Uses the inherited context field rather than getContext().
        LinearLayoutManager manager=new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        followRecycler.setLayoutManager(manager);
        followAdapter = new GridViewAdapter3(context,R.layout.item_home_follow_list,followList);
        followRecycler.setAdapter(followAdapter);
        followAdapter.notifyDataSetChanged();
        followAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int pos) {
                if (followList!=null&&followList.size()>0){
                    // The strip has no header rows, so pos indexes followList directly.
                    selectedLive=followList.get(pos);
                    MobclickAgent.onEvent(getContext(), "liveRoom"+pos);
                    if (!enterPending){
                        enterPending=true;
                        if (App.userInfo.ismanager){
                            enterRoom(selectedLive,"1");
                        }else {
                            enterLiveRoom(selectedLive,1,4,App.userInfo.uid);
                        }
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int pos) {
                return false;
            }
        });
        changeKindText = view.findViewById(R.id.changeKind);
        // Underlines the mode toggle text.
        changeKindText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        btnActive.setOnClickListener(this);
        btnAccost.setOnClickListener(this);
        btnTJ.setOnClickListener(this);
        changeKindText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnAccost:
                Intent intent=new Intent(getActivity(),FragmentTransparentActivtiy.class);
                intent.putExtra("FRAGMENTNAME","AccostFragment");
                // The cast holds because roomList is only ever created as an ArrayList.
                intent.putExtra("roomList",(ArrayList) roomList);
                startActivity(intent);
                break;
            case R.id.btnActive:
                Intent intent1=new Intent(getActivity(),FragmentTransparentActivtiy.class);
                intent1.putExtra("FRAGMENTNAME","ActiveFragment");
                startActivity(intent1);
                break;
            case R.id.btnRank:
                Intent intent3=new Intent(getActivity(),FragmentTransparentActivtiy.class);
                intent3.putExtra("FRAGMENTNAME","RankingListControlFragment");
                startActivity(intent3);
                break;
            case R.id.btnSearch:
                startActivity(new Intent(getActivity(), SreachActivity.class));
                break;
            case R.id.btnTJ:
                WebTransportModel model=new WebTransportModel();
                // The mall page URL is built from AppConfig.wtHost.
                model.url= AppConfig.wtHost+"/mall/index";
                WebActivity.startWebActivity(getActivity(),model);
                break;
            default:
                break;
        }
    }

    private void initBanner(){
        if (bannerPager!=null){
            // Each successful banner load installs a new adapter over bannerList, restarts
            // looping, and rebinds the indicator.
            bannerPager.setAdapter(new PicAdapter(getContext(), bannerList, new PicAdapter.AdapterCallBack() {
                @Override
                public void onClick() {
                    onBannerClick();
                }
            }));
            bannerPager.setLooperPic(true);
            indicator.setViewPager(bannerPager);
        }
    }

    private void onBannerClick(){
        WebTransportModel model = new WebTransportModel();
        // The pager's current item is used as the index into bannerList for both the link and the
        // title.
        model.url = bannerList.get(bannerPager.getCurrentItem()).getHref();
        model.title = bannerList.get(bannerPager.getCurrentItem()).getTitle();
        // A banner with an empty href opens nothing.
        if (!model.url.isEmpty()) {
            Intent intent = new Intent(getActivity(), WebActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("msgBanner", model);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }


    private void loadBanners() {
        // The banner list is requested through HttpAction.enterRoom at AppConfig.bannerUrl. The
        // reply is parsed on the UI thread through runOnUiThread, not through the handler.
        HttpAction.getInstance().enterRoom( AppConfig.bannerUrl, App.userInfo.uid, App.userInfo.token , AppConfig.versionCode, new HttpBusinessCallback() {
            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                // Stops here if the fragment is detached, since getActivity() would then be null.
                if (!HomeTabFragment.this.isAdded()||HomeTabFragment.this.getActivity()==null){
                    return;
                }
                HomeTabFragment.this.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CommonListResult<BannerModel> listResult = JsonUtil.getInstance().fromJson(json, new TypeToken<CommonListResult<BannerModel>>() {}.getType());
                        if (listResult!=null&&HttpFunction.isSuccessCode(listResult.code)){
                            if (listResult.data!=null&&!listResult.data.isEmpty()){
                                // New banners replace the list; onResume
                                // retries the load only while hasBanner is false.
                                bannerList.clear();
                                bannerList.addAll(listResult.data);
                                if (bannerList.size() > 0){
                                    if (bannerPager!=null){
                                        bannerPager.setVisibility(View.VISIBLE);
                                    }
                                    hasBanner=true;
                                    initBanner();
                                }
                            }else {
                                // Null or empty data hides the pager and leaves hasBanner false,
                                // so the next onResume tries again. A reply with a failure code
                                // changes nothing.
                                hasBanner=false;
                                if (bannerPager!=null){
                                    bannerPager.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    /*************************  搭讪数据缓存 */
    private void syncAccostCache() {
        // Without a context, the preference lookup cannot run, so the method returns early.
        if (getContext()==null){
            return;
        }
        final Long lastTime=SharedPreferencesTool.getLong2(getContext(),"firstTime","time");
        // The cache query is sent only when the stored time is not from today.
        if (!TimeUtils.isToday(lastTime)) {
            // The time is saved before the request is sent. So a failed request, or a reply that
            // is not saved, still marks today as done.
            SharedPreferencesTool.putValue(getContext(), "firstTime", "time", System.currentTimeMillis());
            HttpAction.getInstance().queryCoins(App.userInfo, new HttpBusinessCallback() {
                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    CommonListResult<AccostDBModel> listResult3 = JsonUtil.getInstance().fromJson(s, new TypeToken<CommonListResult<AccostDBModel>>() {
                    }.getType());
                    // The cache is replaced only on success and only when the stored time read
                    // earlier was not -1.
                    if (listResult3 != null && HttpFunction.isSuccessCode(listResult3.code) && lastTime != -1) {
                        // Deleting everything before saving replaces the whole cache with the
                        // reply's list.
                        CacheAccostManager.getInstance().deleteAllData();
                        CacheAccostManager.getInstance().saveAll(listResult3.data);
                    }
                }
            });
        }
    }


    /*************************  进入房间 */
    private void enterRoom(LiveModel entity,String secret){
        // For an ad room, meaning type "1" with an href, the ad page opens first. The secret check
        // below is still sent for every room.
        LoadingDialog.getInstance().showLoading(getActivity());
        if (entity.getType().equals("1")) {
            if (!entity.getAd_href().equals("")) {
                openAdvertisement();
            }
        }
        // Sends the host uid, the room id and the secret. The reply comes back as message 270.
        HttpAction.getInstance().checkRoomSecret( AppConfig.enterRoomUrl,entity.getHost().getUid(), entity.getAvRoomId(), secret, App.userInfo, new HttpBusinessCallback(){
            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                handler.obtainMessage(270,json).sendToTarget();
            }

            @Override
            public void onFailure(Map<String, ?> error) {
                super.onFailure(error);
                // On failure only the pending flag is cleared, so the user can tap again.
                enterPending=false;
            }
        });
    }


    /**
     * Reads selectedLive instead of taking a parameter, so it acts on the room last tapped.
     */
    private void openAdvertisement() {
        MobclickAgent.onEvent(getActivity(), "click_advertising");
        WebTransportModel model = new WebTransportModel();
        model.url = selectedLive.getAd_href();
        model.title = selectedLive.getTitle();
        if (!model.url.isEmpty()) {
            // Clears the pending state before leaving for the ad page, so the grid responds again
            // when the user returns.
            enterPending=false;
            LoadingDialog.getInstance().hideLoading();
            Intent intent = new Intent(getActivity(), AdWebViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("msgBanner", model);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }


    /*************************  验证能否进入房间 */
    public void enterLiveRoom(LiveModel item, int page,int groupId,String passwd){
        // Type "1" is an ad room: the pending flag is cleared, and the ad opens when an href is
        // present. Type "0" is sent to the group-management check.
        if (item.getType().equals("1")) {
            enterPending=false;
            if (!item.getAd_href().equals("")) {
                openAdvertisement();
            }
        }else if ( item.getType().equals("0")){
            // Without a host uid the check cannot be sent, so the attempt is dropped.
            if (item.getHost()==null||item.getHost().getUid()==null){
                enterPending=false;
                return;
            }
            // The host uid is passed twice. The callers pass the user's uid as passwd. The reply
            // is posted as 305, with the page in arg1.
            HttpAction.getInstance().manageWordListAdminAlt( AppConfig.groupManageUrl,0,item.getHost().getUid(),item.getHost().getUid(), App.userInfo.token, page,groupId,passwd,new HttpBusinessCallback(){
                @Override
                public void onSuccess(String json) {
                    super.onSuccess(json);
                    handler.obtainMessage(305,page,0,json).sendToTarget();
                }

                @Override
                public void onFailure(Map<String, ?> error) {
                    super.onFailure(error);
                    enterPending=false;
                }
            });
        }else {
            // Any other room type just clears the flag, so the tap has no effect.
            enterPending=false;
        }
    }


    /*************************  加载直播列表 */
    private void loadLiveList(String key,int page) {
        // Replies are routed by key: rankTag goes to message 265 with the page in arg1, and
        // followTag goes to followRequestCode. Any other key is dropped.
        HttpAction.getInstance().queryRoomPosition(AppConfig.liveListUrl,  key, App.userInfo.uid, App.userInfo.token,  page, new HttpBusinessCallback(){
            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                // A null body posts no message.
                if (json!=null){
                    switch (key){
                        case rankTag:
                            handler.obtainMessage(265,page,0,json).sendToTarget();
                            break;
                        case followTag:
                            handler.obtainMessage(followRequestCode,json).sendToTarget();
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Looping also stops in onInvisible. setBannerLooping lets the host restart it.
        if (bannerPager!=null&&hasBanner){
            bannerPager.setLooperPic(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (indicator!=null){
            // Releases the indicator's child views and animation before dropping the reference.
            indicator.removeAllViews();
            indicator.clearAnimation();
            indicator = null;
        }
        if (roomList!=null){
            // Drops the list the adapter holds. initView creates a new one if the view is rebuilt.
            roomList=null;
        }
        // Clears xrvRootRecycler through the binding.
        unbinder.unbind();
    }

    /*************************  特定约束的Decoration */
    class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * The gap in pixels for the bottom edge and, in most cases, the left edge.
         */
        int spacing;
        public SpaceItemDecoration(int spacing) {
            this.spacing = spacing;
        }
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Every item gets a left and a bottom offset, and items at even adapter positions lose
            // the left one. With spacing 2, position 4 gets left 0 and bottom 2, while position 5
            // gets left 2 and bottom 2.
            super.getItemOffsets(outRect, view, parent, state);
            outRect.left = spacing;
            outRect.bottom=spacing;
            if (parent.getChildAdapterPosition(view) % 2 == 0){
                outRect.left = 0;
            }
        }
    }
}
