/*
 * Shows a user's profile header above a paged list of the people that user follows or the user's
 * fans, and lets the viewer open other profiles, follow or unfollow, chat, report, block or enter
 * the user's live room. onCreate builds the list and its header view, then initData requests the
 * profile and the first list page. Each network callback posts its raw or parsed result to
 * uiHandler under a message code, and doHandler applies it to the views. The fields listType,
 * pageNumber and isLoadingMore decide which list is requested and whether a result replaces or
 * extends dataList. The live room entry runs as a chain: requestLiveEntry, then case 305, then
 * requestEnterLive, then case 270, with isRequesting stopping a second chain from starting.
 */
package com.calrovel.live.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.calrovel.live.R;
import com.calrovel.live.adapter.FollowOrFansRecyclerAdapter;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.fragment.DialogShowPic;
import com.calrovel.live.funaction.AdapterItemCallBack;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.funaction.HttpFunction;
import com.calrovel.live.model.CpncernModel;
import com.calrovel.live.model.EntenModel;
import com.calrovel.live.model.HomePageModel;
import com.calrovel.live.model.LiveModel;
import com.calrovel.live.model.MangerModel;
import com.calrovel.live.model.PrivateChatListModel;
import com.calrovel.live.model.base.CommonListResult;
import com.calrovel.live.model.base.CommonParseModel;
import com.calrovel.live.utils.JsonUtil;
import com.calrovel.live.utils.MyOnPageChangeListener;
import com.calrovel.live.utils.ToastUtils;
import com.calrovel.live.view.ChoosePlay;
import com.calrovel.live.view.CommDialog;
import com.calrovel.live.view.DialogchangHeadImage;
import com.calrovel.live.view.LoadingDialog;
import com.calrovel.live.view.RichText;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.umeng.analytics.MobclickAgent;
import com.telmevik.web.handle.HttpBusinessCallback;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the XRecyclerView loading listener so pull-to-refresh and scroll-to-bottom reach
 * onRefresh and onLoadMore, and the page change listener so the tab indicator helper can call back
 * into onPageChanged.
 */
public class FollewOrFansActivity extends BaseActivity implements XRecyclerView.LoadingListener, MyOnPageChangeListener.onPageChangeListener {

    @BindView(R.id.recyclerview)
    XRecyclerView recyclerview;
    /**
     * Backing list of list rows, handed to the adapter in initList; case 265 clears or extends it
     * in place and then notifies the adapter, so the field must keep pointing at the same list
     * while the screen is alive.
     */
    private ArrayList<CpncernModel> dataList;
    private FollowOrFansRecyclerAdapter adapter;
    /**
     * Endpoint of the list currently shown, passed as the type argument of loadFollowList; starts
     * on the follow list and is switched by the two tab clicks.
     */
    private String listType = AppConfig.myConcernUrl;
    /**
     * Read by case 265: false means the result replaces the list and ends the refresh animation,
     * true means it is appended and ends the load-more footer.
     */
    private boolean isLoadingMore = false;
    /**
     * Page index sent with each list request; case 265 overwrites it with the npi value from the
     * response, and onLoadMore sends no request while it is -1.
     */
    private int pageNumber = 1;
    private TextView tab1Text;
    private TextView tab2Text;
    private ImageView tab1Image;
    private ImageView tab2Image;
    private ImageView livingImage;
    private ImageView blurImage;
    private ImageView headImage;
    private ImageView levelImage;
    private TextView userIdText;
    private RichText signText;
    private TextView nicknameText;
    private ImageView sexImage;
    private RichText honourText;
    private TextView editButton;
    private ImageView settingButton;
    private ImageView rankHead1;
    private ImageView rankHead2;
    private ImageView rankHead3;
    private MyOnPageChangeListener pageChangeListener;
    private DialogchangHeadImage<String> moreDialog;
    private ImageView starBackground;
    /**
     * Starts true and is set in bindHomePage by comparing the profile uid with the logged-in uid;
     * the btnSetting click uses it to open settings for one's own profile or the report menu for
     * anyone else.
     */
    private boolean isSelf = true;
    /**
     * Uid of the profile being viewed, from the "userinfo" extra; it is the target of the profile
     * request, of both list requests and of the ranking screen.
     */
    private String userInfo;
    private ChoosePlay choosePlayDialog;
    /**
     * Set to true when a live room entry starts and cleared on request failure, in case 305 and in
     * case 270, so repeated taps send only one chain of requests at a time.
     */
    private boolean isRequesting = false;
    @BindView(R.id.iv_go_private_chat)
    ImageView ivGoPrivateChat;
    @BindView(R.id.iv_go_living)
    ImageView ivGoLiving;
    @BindView(R.id.iv_add_fellow)
    ImageView ivAddFellow;
    @BindView(R.id.ll_private_bottom)
    LinearLayout llBottom;
    @BindView(R.id.fl_go_living)
    FrameLayout flGoLiving;
    /**
     * Built in bindHomePage from the profile's onLiving data; stays null until the profile has
     * arrived, and the live entry requests and case 270 read it.
     */
    private LiveModel liveModel;
    /**
     * Comes from the "islivingjump" extra; when true, tapping the go-living button first asks for
     * confirmation through a dialog.
     */
    private Boolean isLivingJump;
    public static int defaultTab = 0;
    /**
     * Set in case 261 and read by the header image tap, the follow button, private chat and the
     * report and block actions.
     */
    private HomePageModel homePageModel;//网络请求回来的数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both branches let the header start at the top of the screen: Lollipop and later draw the
        // content under a transparent status bar, older versions hide the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            //取消设置透明状态栏,使 ContentView 内容不再覆盖状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //让内容延伸到状态栏下方
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            //需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色
            window.setStatusBarColor(Color.TRANSPARENT);
        }else {
            // 设置全屏
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // The content view must be set before ButterKnife.bind so the bound views can be found,
        // and initList must run before initData because the requests started there fill dataList
        // and the header views that initList creates.
        setContentView(R.layout.follew_fans_fragment_list);
        ButterKnife.bind(this);
        initList();//初始化list
        initData();
    }

    /**
     * 初始化recycleView
     */
    private void initList() {
        dataList = new ArrayList<CpncernModel>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        // Inflated against the content root with attachToRoot false, so the layout parameters are
        // resolved but the view is only attached when the list adds it as a header.
        View headView = LayoutInflater.from(this).inflate(R.layout.top_headview_follew_or_fans, (ViewGroup) findViewById(android.R.id.content), false);
        // The header fields filled here are used by the tab clicks and by bindHomePage, so this
        // must run before any response is handled.
        initHeadView(headView);//初始化头布局
        recyclerview.addHeaderView(headView);
        recyclerview.setLayoutManager(linearLayoutManager);
        // Routes pull-to-refresh and load-more to onRefresh and onLoadMore of this activity.
        recyclerview.setLoadingListener(this);
        adapter = new FollowOrFansRecyclerAdapter(this, R.layout.item_follew_or_fans, dataList);
        recyclerview.setAdapter(adapter);
        // Tapping a row opens a new instance of this same activity for the tapped user, so
        // profiles can be followed through chains of follow and fan lists.
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (dataList.size() > 0) {
                    // The click position counts two rows ahead of the data, so position 2 maps to
                    // dataList index 0 and taps on positions 0 and 1 are ignored.
                    if (position - 2 >= 0) {//只有两个头布局
                        CpncernModel cpncernModel = dataList.get(position - 2);
                        // Stores the current row count in the App class just before the next
                        // profile is opened.
                        App.followListSize = dataList.size();//记住粉丝或者关注的人数
                        Intent intent = new Intent(FollewOrFansActivity.this, FollewOrFansActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userinfo", cpncernModel.getUid());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    /**
     * Single click handler for the header, the tabs and the bottom bar; the bottom bar buttons
     * only get this listener in bindHomePage, and only when the profile is someone else's.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tab_1://我的关注
                listType = AppConfig.myConcernUrl;
                // Switching tabs restarts paging at page 1 in replace mode, so the response in
                // case 265 clears the old tab's rows instead of appending to them.
                pageNumber = 1;//关注或粉丝切换,都需将页码初始化为1
                isLoadingMore = false;//是否加载更多都为false
                loadFollowList(userInfo, App.loginUser.token, listType, pageNumber);
                resetTabs();
                // resetTabs first turns both tabs grey with a transparent underline, then only the
                // tapped tab gets the red underline and darker text.
                tab1Image.setImageDrawable(ContextCompat.getDrawable(this,R.color.color_d80c18));
                tab1Text.setTextColor(ContextCompat.getColor(this, R.color.font_b));
                pageChangeListener.onPageSelected(0);//关注Tab的索引为0，变色
                tab1Text.setSelected(true);
                break;
            case R.id.tab_2://我的粉丝
                listType = AppConfig.myFansUrl;
                pageNumber = 1;
                isLoadingMore = false;
                loadFollowList(userInfo, App.loginUser.token, listType, pageNumber);
                resetTabs();
                tab2Image.setImageDrawable(ContextCompat.getDrawable(this,R.color.color_d80c18));
                tab2Text.setTextColor(ContextCompat.getColor(this, R.color.font_b));
                pageChangeListener.onPageSelected(1);//粉丝Tab的索引为1，变色
                tab2Text.setSelected(true);
                break;
            case R.id.btnBack://关闭
                finish();
                break;
            case R.id.btn_edit://编辑资料
                // Opens the profile editor inside the transparent host activity, selected by the
                // "FRAGMENTNAME" extra.
                Intent intent = new Intent(this, FragmentTransparentActivtiy.class);
                intent.putExtra("FRAGMENTNAME", "EditInfoFragment");
                startActivity(intent);
                break;
            case R.id.btnSetting://设置
                if (isSelf) {//进自己的主页，显示的是设置图标
                    intent = new Intent(this, FragmentMgrActivity.class);
                    intent.putExtra("FRAGMENTNAME", "SettingFragment");
                    startActivity(intent);
                }else{ //进别人的主页，显示的是举报botton
                    showMoreDialog();
                }
                break;
            case R.id.headImg:
                // Guarded because the avatar can be tapped before the profile response has
                // arrived.
                if (homePageModel != null) {
                    DialogShowPic dialogShowPic = new DialogShowPic();
                    dialogShowPic.showPic(this, homePageModel.getAvatar());
                }
                break;
            case R.id.Rank://排行榜
                intent = new Intent(this, FragmentTransparentActivtiy.class);
                intent.putExtra("FRAGMENTNAME", "GuardianRankingFragment");
                intent.putExtra("fragmentData",userInfo);//传进用户id
                startActivity(intent);
                break;
            case R.id.iv_add_fellow://加关注,取消关注
                // homePageModel is set here, because this button only gets a click listener inside
                // bindHomePage; the current follow state chooses between the cancel and follow
                // requests.
                if (homePageModel.isMyconcern()) {
                    unfollowUser(String.valueOf(homePageModel.getUid()));
                } else {
                    followUser(String.valueOf(homePageModel.getUid()));
                }
                break;
            case R.id.iv_go_private_chat://去私聊
                //此处只是想要跳转调用FullScreenChatFragment界面所以只需要传userid和userName和faceUrl就可以了
                PrivateChatListModel chat = new PrivateChatListModel();
                chat.setFaceUrl(homePageModel.getAvatar());
                chat.setPeer(String.valueOf(homePageModel.getUid()));
                chat.setUserName(homePageModel.getNickname());
                //进入新界面前,将消息设置为已读
                chat.isRead = true;
                // Read receipts are enabled and the one-to-one conversation with this user is
                // marked read before the chat screen opens, so it starts with no unread count.
                TIMManager.getInstance().enableReadReceipt();
                TIMManager.getInstance().getConversation(TIMConversationType.C2C, chat.peer).setReadMessage();
                intent = new Intent(this, FragmentTransparentActivtiy.class);
                intent.putExtra("chatlist", chat);
                intent.putExtra("FRAGMENTNAME", "FullScreenChatFragment");
                startActivity(intent);
                break;
            // Admins skip the entry check and request the play address directly with userflag "1";
            // other users first go through requestLiveEntry with type 1, whose result comes back
            // in case 305.
            case R.id.iv_go_living://去直播,如果是直播的情况提示
                if (isLivingJump) {
                    // When this profile was reached from inside a live room, the same request only
                    // starts after the user confirms leaving the current room.
                    new CommDialog().show(this, getString(R.string.dialog_title_tips), "是否关闭当前直播间",
                            false, R.color.color_ff7800, "确定",
                            getString(R.string.dialog_btn_cancel),
                            new CommDialog.Callback() {
                                @Override
                                public void onCancel() {
                                }
                                @Override
                                public void onConfirm() {
                                    MobclickAgent.onEvent(FollewOrFansActivity.this, "liveRoom");
                                    if (!isRequesting) {
                                        isRequesting = true;
                                        if (App.loginUser.ismanager) {//管理员
                                            requestEnterLive(liveModel, "1");
                                        } else {//普通用户
                                            requestLiveEntry(liveModel, 1, 4, App.loginUser.uid);
                                        }
                                    }
                                }
                            });
                } else {
                    MobclickAgent.onEvent(FollewOrFansActivity.this, "liveRoom");
                    if (!isRequesting) {
                        isRequesting = true;
                        if (App.loginUser.ismanager) {//管理员
                            requestEnterLive(liveModel, "1");

                        } else {//普通用户
                            requestLiveEntry(liveModel, 1, 4, App.loginUser.uid);
                        }
                    }
                }
            default:
                break;
        }
    }

    /**
     * 进入直播间前的校验,结果交给 handler 的 305 处理
     *
     * @param type 进入类型,随结果带回
     */
    public void requestLiveEntry(final LiveModel liveModel, final int type, int livetype, String userId) {
        if (liveModel.getHost() != null && liveModel.getHost().getUid() != null) {
            HttpAction.getInstance().manageWordListAdminAlt(AppConfig.groupManageUrl, 0, liveModel.getHost().getUid(), liveModel.getHost().getUid(), App.loginUser.token, type, livetype, userId,
                    new HttpBusinessCallback() {
                        @Override
                        public void onSuccess(String _result) {
                            super.onSuccess(_result);
                            if (uiHandler != null) {
                                // The type travels as arg1 so case 305 can tell which kind of
                                // entry asked for the check; arg2 is unused and set to 0.
                                uiHandler.obtainMessage(305, type, 0, _result).sendToTarget();
                            }
                        }

                        @Override
                        public void onFailure(Map<String, ?> news) {
                            super.onFailure(news);
                            // Clearing the flag on failure lets the user tap go-living again.
                            isRequesting = false;
                        }
                    });
        }
    }
    /**
     * 获取播放地址
     */
    private void requestEnterLive(LiveModel liveModel, String userflag) {
        // The loading dialog is dismissed in case 270 or on failure.
        LoadingDialog.getInstance().showLoading(this);
        // userflag depends on the caller: "1" for admins, an empty string for a room without a
        // password, or the text typed into the password dialog for a secret room.
        HttpAction.getInstance().checkRoomSecret(AppConfig.enterRoomUrl, liveModel.getHost().getUid(), liveModel.getAvRoomId(), userflag, App.loginUser,
                new HttpBusinessCallback() {
                    @Override
                    public void onSuccess(String _result) {
                        super.onSuccess(_result);
                        if (uiHandler != null) {
                            // The response is handled in case 270, which opens the room or shows
                            // the server message.
                            uiHandler.obtainMessage(270, _result).sendToTarget();
                        }
                    }

                    @Override
                    public void onFailure(Map<String, ?> news) {
                        super.onFailure(news);
                        isRequesting = false;
                        // Posted with runOnUiThread so the dismissal runs on the main thread.
                        dismissLoadingOnUi();
                    }
                });
    }

    /**
     * 显示更多弹窗
     */
    private void showMoreDialog() {
        // The first dialog lists App.moreActionItems; the chosen text is compared with the two
        // labels below, and any other choice does nothing.
        moreDialog = new DialogchangHeadImage<>();
        moreDialog.showReportDialog(this, new AdapterItemCallBack() {
            @Override
            public void onItemSelected(String text) {
                if (text.equals("举报")) {
                    // Choosing report replaces the field with a second dialog listing
                    // App.reportReasons; the reason picked there is sent as the report text.
                    moreDialog = new DialogchangHeadImage<>();
                    moreDialog.showReportDialog(FollewOrFansActivity.this, new AdapterItemCallBack() {
                        @Override
                        public void onItemSelected(String caoze) {
                            HttpAction.getInstance().reportUser(AppConfig.reportUrl, App.loginUser.uid, App.loginUser.token, homePageModel.getUid(),
                                    caoze, new HttpBusinessCallback() {
                                        @Override
                                        public void onSuccess(String _result) {
                                            super.onSuccess(_result);
                                            // The response is parsed on the main thread and a
                                            // toast only follows a success code; a failure code,
                                            // an unparsable body or a failed request show nothing.
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    CommonParseModel parseModel = JsonUtil.getInstance().fromJson(_result,
                                                            new TypeToken<CommonParseModel<String>>() {
                                                            }.getType());
                                                    if (parseModel != null) {
                                                        if (HttpFunction.isSuccessCode(parseModel.code)) {
                                                            showToast(getString(R.string.tips_report_success));
                                                        }
                                                    }
                                                }
                                            });
                                        }
                                    });
                        }
                    }, App.reportReasons);
                } else if (text.equals("加入黑名单")) {
                    // Blocking sends the "add" command for the viewed uid on behalf of the
                    // logged-in user, with the same silent handling of failures as the report.
                    HttpAction.getInstance().sendBuidCommand(AppConfig.delBlackListUrl,
                            homePageModel.getUid(),
                            App.loginUser.uid,
                            App.loginUser.token, "add", new HttpBusinessCallback() {
                                @Override
                                public void onSuccess(String _result) {
                                    super.onSuccess(_result);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            CommonParseModel parseModel = JsonUtil.getInstance().fromJson(_result,
                                                    new TypeToken<CommonParseModel<String>>() {
                                                    }.getType());
                                            if (parseModel != null) {
                                                if (HttpFunction.isSuccessCode(parseModel.code)) {
                                                    showToast(getString(R.string.tips_add_blackList));
                                                }
                                            }
                                        }
                                    });
                                }
                            });
                }
            }
        }, App.moreActionItems);
    }

    /**
     * Receives the messages posted to uiHandler by the network callbacks of this class and
     * dispatches on the code each callback chose.
     */
    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);
        switch (msg.what) {
            // Posted by loadHomePage with an already parsed HomePageModel, so it is stored and
            // bound without further parsing.
            case 261:
                //更新主页数据,传递刷新前页面的值
                homePageModel = (HomePageModel) msg.obj;
                bindHomePage(homePageModel);
                break;
            // Posted by loadFollowList with the raw JSON of one page; a null parse result is
            // ignored and a failure code shows the server message.
            case 265://关注列表
                CommonListResult<CpncernModel> commonListResult = JsonUtil.getInstance().fromJson(msg.obj.toString(),
                        new TypeToken<CommonListResult<CpncernModel>>() {
                        }.getType());
                if (commonListResult != null) {
                    if (HttpFunction.isSuccessCode(commonListResult.code)) {
                        // For example, a pull-to-refresh sets replace mode, so page 1 replaces
                        // every row; a load-more sets append mode, so the next page is added after
                        // the rows already shown.
                        if (!isLoadingMore) {
                            dataList.clear();
                            recyclerview.refreshComplete();
                        } else {
                            recyclerview.loadMoreComplete();
                        }
                        // The server returns the next page index; onLoadMore stops requesting once
                        // this value is -1.
                        pageNumber = commonListResult.npi;
                        dataList.addAll(commonListResult.data);
                        adapter.notifyDataSetChanged();

                    } else {
                        showToast(commonListResult.message);
                    }
                }
                break;
            // Posted by requestEnterLive; on success the room opens with both the saved LiveModel
            // and the returned entry data, otherwise the server message is shown.
            case 270://超管或普通用户播放地址，跳到直播间
                CommonParseModel<EntenModel> commonModel2 = JsonUtil.getInstance().fromJson(msg.obj.toString(),
                        new TypeToken<CommonParseModel<EntenModel>>() {
                        }.getType());
                if (HttpFunction.isSuccessCode(commonModel2.code)) {
                    LoadingDialog.getInstance().dismissLoading();
                    liveModel.setShow(false);//如果是弹窗界面进直播间,就设置为false
                    // A LiveModel built from the profile may carry an empty stream list, in which
                    // case the address returned here is used instead.
                    if (liveModel.getSteamurl().size()==0){//没有播放地址时使用接口返回的地址
                        liveModel.setSteamurl(commonModel2.data.getSteamurl());
                    }
                    NewRoomActivity.startRoom(this, liveModel, commonModel2.data, null);
                } else {
                    ToastUtils.show(FollewOrFansActivity.this, commonModel2.message);
                }
                isRequesting = false;
                // Dismissed again after both branches, so the loading dialog shown in
                // requestEnterLive is also removed when the server refuses entry.
                LoadingDialog.getInstance().dismissLoading();
                break;
            // Only posted by followUser when the response code is "200", so the follow state,
            // button icon and activity result are updated with no further check.
            case 280://关注用户
                showToast(getString(R.string.tips_follow_success));
                homePageModel.setMyconcern(true);//更新关注情况
                ivAddFellow.setImageResource(R.drawable.be_follewed);
                //关注用户之后，将关注状态返回给前一个界面
                setResult(RESULT_OK, new Intent().putExtra("isFollowed", true));
                // Unboxes the Boolean that followUser posted; true shows a dialog that can lead to
                // the achievement screen.
                boolean yaMedals = (boolean) msg.obj;//是否勋章的boolean
                if (yaMedals) {
                    new CommDialog().show(this, getString(R.string.dialog_title_tips),
                            getString(R.string.honour_text_content),
                            false, R.color.color_ff9600,
                            getString(R.string.dialog_btn_confirm),
                            getString(R.string.dialog_btn_cancel),
                            new CommDialog.Callback() {
                                @Override
                                public void onCancel() {

                                }

                                @Override
                                public void onConfirm() {
                                    Intent intent = new Intent(FollewOrFansActivity.this, FragmentTransparentActivtiy.class);
                                    intent.putExtra("FRAGMENTNAME", "MyAchievementFragment");//定义启动哪个 BaseFragment
                                    startActivity(intent);
                                }
                            });
                }
                break;
            case 281://取消关注用户
                // Posted by unfollowUser with the raw response, which is parsed here without a
                // generic type because only the code is read.
                final CommonParseModel model = JsonUtil.getInstance().fromJson(msg.obj.toString(), CommonParseModel.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (model != null) {
                            if (HttpFunction.isSuccessCode(model.code)) {
                                showToast(getString(R.string.tips_cancal_follow));
                                homePageModel.setMyconcern(false);//更新关注情况
                                ivAddFellow.setImageResource(R.drawable.add_follew);
                                //取消关注之后，将关注状态返回给前一个界面
                                setResult(RESULT_OK, new Intent().putExtra("isFollowed", false));
                            }
                        }
                    }
                });
                break;
            // Posted by requestLiveEntry with the entry type in arg1; only type 1 is handled, and
            // on success a countNum of 0 allows entry while any other value shows the
            // entry-forbidden dialog.
            case 305://进入直播间的校验结果
                CommonListResult<MangerModel> commonListResult2 = JsonUtil.getInstance().fromJson(msg.obj.toString(),
                        new TypeToken<CommonListResult<MangerModel>>() {
                        }.getType());
                if (commonListResult2 != null) {
                    int type = msg.arg1;
                    if (HttpFunction.isSuccessCode(commonListResult2.code)) {
                        isRequesting = false;
                        switch (type) {
                            case 1://普通用户点击
                                if (commonListResult2.countNum == 0) {//为0才允许进入
                                    if (liveModel.isSecret()) {//如是密码房弹出对话框
                                        // The password dialog is created once per prompt. Its
                                        // confirm and cancel clear the field, so the next password
                                        // room builds a fresh dialog. The confirmed string is
                                        // passed on as the userflag.
                                        if (choosePlayDialog == null) {
                                            choosePlayDialog = new ChoosePlay(this);
                                            choosePlayDialog.setCallback(new ChoosePlay.SCallback() {
                                                @Override
                                                public void onConfirm(String model) {
                                                    choosePlayDialog = null;
                                                    requestEnterLive(liveModel, model);
                                                }

                                                @Override
                                                public void onCancel() {
                                                    choosePlayDialog.close();
                                                    choosePlayDialog = null;
                                                }
                                            });
                                        }
                                    } else {
                                        // A room without a password goes straight to the play
                                        // address request with an empty userflag.
                                        requestEnterLive(liveModel, "");
                                    }

                                } else {
                                    // The forbidden dialog gets an empty label for its second
                                    // button and no callback, so confirming only closes it.
                                    new CommDialog().show(this, getString(R.string.dailog_prohibit_goin),
                                            getString(R.string.dialog_content_prohibit_goin), true, R.color.main_red,
                                            getString(R.string.dialog_btn_confirm), "", null);
                                }
                                break;
                        }
                    } else {
                        // A failure code also ends the chain, so the user can try again.
                        isRequesting = false;
                        ToastUtils.show(this, commonListResult2.message);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Puts both tabs into their unselected look; both callers apply the highlight of the chosen
     * tab right after this call.
     */
    private void resetTabs() {
        adapter.notifyDataSetChanged();
        tab1Text.setSelected(true);
        tab2Text.setSelected(false);
        tab1Image.setImageDrawable(ContextCompat.getDrawable(this,R.color.transparent));
        tab2Image.setImageDrawable(ContextCompat.getDrawable(this,R.color.transparent));
        tab1Text.setTextColor(ContextCompat.getColor(this, R.color.font_grey));
        tab2Text.setTextColor(ContextCompat.getColor(this, R.color.font_grey));
    }

    /**
     * 初始化头部
     *
     * @param headView
     */
    private void initHeadView(View headView) {
        ImageView lineImage = (ImageView) headView.findViewById(R.id.iv_bottom_line);
        tab1Text = (TextView) headView.findViewById(R.id.tab_1);//关注TAB
        livingImage = (ImageView) headView.findViewById(R.id.img_is_living);//是否在直播
        tab2Text = (TextView) headView.findViewById(R.id.tab_2);//粉丝TAB
        tab1Image = (ImageView) headView.findViewById(R.id.tab_img_1);//关注TAB底部图片
        tab2Image = (ImageView) headView.findViewById(R.id.tab_img_2);//粉丝TAB底部图片

        tab1Text.setSelected(true);//设置关注默认选中
        tab1Text.setText(R.string.tab_text_follow);
        tab2Text.setText(R.string.tab_text_fans);

        // The helper is given the underline image and set to position 0, matching the follow tab
        // that listType starts on.
        pageChangeListener = new MyOnPageChangeListener("FollewOrFansActivity",this);
        pageChangeListener.initIndicator(lineImage, this);
        pageChangeListener.onPageSelected(0);//将关注的Tab颜色变成相应颜色

        blurImage = (ImageView) headView.findViewById(R.id.BlurImages);//模糊背景
        headImage = (ImageView) headView.findViewById(R.id.headImg);//大头像
        rankHead1 = (ImageView) headView.findViewById(R.id.rank_head_1);//前三排行头像
        rankHead2 = (ImageView) headView.findViewById(R.id.rank_head_2);
        rankHead3 = (ImageView) headView.findViewById(R.id.rank_head_3);
        ImageView backButton = (ImageView) headView.findViewById(R.id.btnBack);//关闭
        settingButton = (ImageView) headView.findViewById(R.id.btnSetting);//设置
        levelImage = (ImageView) headView.findViewById(R.id.imageLevel);//等级LEVEL
        userIdText = (TextView) headView.findViewById(R.id.userId);//ID
        signText = (RichText) headView.findViewById(R.id.content);//签名
        nicknameText = (TextView) headView.findViewById(R.id.nickname);
        starBackground = (ImageView) headView.findViewById(R.id.starBg);//大主播背景
        honourText = (RichText) headView.findViewById(R.id.honour);//好友的勋章
        sexImage = (ImageView) headView.findViewById(R.id.six);//sex
        // The edit view is looked up as a Button and stored as a TextView, which Button extends.
        editButton = (Button) headView.findViewById(R.id.btn_edit);//编辑
        LinearLayout RankLinearLayout = (LinearLayout) headView.findViewById(R.id.Rank);//排行榜的LinearLayout

        // All these clicks go to onClick of this activity, which dispatches on the view id.
        tab1Text.setOnClickListener(this);
        tab2Text.setOnClickListener(this);
        backButton.setOnClickListener(this);
        settingButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        RankLinearLayout.setOnClickListener(this);
        headImage.setOnClickListener(this);

    }

    private void initData() {
        // Without extras userInfo stays null and isLivingJump stays unset.
        if (getIntent().getExtras() != null){
            userInfo = getIntent().getStringExtra("userinfo");
            // Defaults to false when the extra is missing.
            isLivingJump =  getIntent().getBooleanExtra("islivingjump",false);
        }
        // The loading dialog is dismissed at the end of bindHomePage, or in loadHomePage when no
        // home page data arrives.
        LoadingDialog.getInstance().showLoading(this);
        // loadHomePage checks the login state itself and dismisses the loading dialog on every
        // path that does not lead to bindHomePage.
        loadHomePage(userInfo);//对方用户的主页数据获取
        isLoadingMore = false;//默认加载不更多
        // The first page of the follow list is requested only when a login token exists, in
        // replace mode at page 1.
        if (App.loginUser.token != null) {
           loadFollowList(userInfo, App.loginUser.token, listType, pageNumber);
        }
    }

    /**
     * 展示主页数据
     *
     * @param bindHomePageModel
     */
    private void bindHomePage(HomePageModel bindHomePageModel) {
        //先将之前的liveModel依据直播间界面的需求依据json转化一下,然后等待加关注刷新
        HomePageModel.OnLivingBean onLivingBean = bindHomePageModel.getOnLiving();
        // The onLiving part is serialized to JSON and that text is parsed again as a LiveModel,
        // which gives the live room code a model of the type it expects.
        String s = JsonUtil.getInstance().toJson(onLivingBean);
        //如果是直播的情况,就显示直播的字样
        if (bindHomePageModel.getOnLiving().getSteamurl() != null) {
            livingImage.setVisibility(View.VISIBLE);
        } else {
            livingImage.setVisibility(View.GONE);
        }
        liveModel = JsonUtil.getInstance().fromJson(s, LiveModel.class);//保存一份数据，等待加关注刷新时进入直播间使用
        // The go-living button is only made visible here; it is never hidden again in this method.
        if (bindHomePageModel.getOnLiving().getSteamurl() != null) {
            flGoLiving.setVisibility(View.VISIBLE);
        }

        //如果看的不是自己
        if (bindHomePageModel.getUid() != Integer.parseInt(App.loginUser.uid)) {
            isSelf = false;
            //意味着该界面是关注或者粉丝不是自己的个人信息
            ivGoPrivateChat.setOnClickListener(this);
            ivGoLiving.setOnClickListener(this);
            ivAddFellow.setOnClickListener(this);
            llBottom.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.GONE);
            settingButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_report));//举报的圆点圆点图标
        }else{
            isSelf = true;
            llBottom.setVisibility(View.GONE);
            editButton.setBackgroundResource(R.drawable.btn_click_edit);//编辑按钮设置为点击状态
            settingButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.nav_setting_white));//设置图标
        }

        //加关注显示不同效果
        if (bindHomePageModel.isMyconcern() && (bindHomePageModel.getUid() != Integer.parseInt(App.loginUser.uid))) {//是否我的关注
            ivAddFellow.setImageResource(R.drawable.be_follewed);
        }
        String avtar = bindHomePageModel.getAvatar();
        // 头像显示
        Glide.clear(headImage);
        Glide.with(headImage.getContext()).load(avtar).override(150, 150).bitmapTransform(new CropCircleTransformation(headImage.getContext()))
                .placeholder(R.drawable.defult_crop).error(R.drawable.defult_crop)
                .thumbnail(0.1f).into(headImage);
        if (bindHomePageModel.getXanchor().equals("1")) {//是否大主播
            starBackground.setVisibility(View.VISIBLE);
        } else {
            starBackground.setVisibility(View.GONE);
        }
        userIdText.setText(String.format("ID %s", String.valueOf(bindHomePageModel.getUid())));
        nicknameText.setText(bindHomePageModel.getNickname());
        Glide.with(levelImage.getContext()).load("file:///android_asset/level/" + bindHomePageModel.getLevel() + ".png").diskCacheStrategy(DiskCacheStrategy.RESULT).into(levelImage);
        // Sex "1" or the Chinese word for male gives the male icon; any other value, including an
        // empty one, gives the female icon.
        if (bindHomePageModel.getSex().equals("1") || bindHomePageModel.getSex().equals("男")) {
            sexImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.male));//男性图标
        } else {
            sexImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.female));//女性图标
        }
        // 贡献排行前三
        List<HomePageModel.InvesterBean> list = bindHomePageModel.getInvester();
        // All three rank slots are hidden first and then shown one by one as the list allows; for
        // example, a list of two entries shows the first two slots and leaves the third hidden.
        rankHead1.setVisibility(View.GONE);
        rankHead2.setVisibility(View.GONE);
        rankHead3.setVisibility(View.GONE);
        if (list.size() >= 1 && !list.get(0).getAvatar().isEmpty()) {
            // An avatar containing the default avatar path is not loaded, but its slot is still
            // made visible and keeps whatever image it already had.
            if (!list.get(0).getAvatar().contains(AppConfig.defaultAvatarPath)) {
                Glide.with(rankHead1.getContext()).load(list.get(0).getAvatar()).override(80, 80)
                        .bitmapTransform(new CropCircleTransformation(rankHead1.getContext()))
                        .placeholder(R.drawable.defult_crop).error(R.drawable.defult_crop)
                        .thumbnail(0.1f).into(rankHead1);
            }
            rankHead1.setVisibility(View.VISIBLE);
        }
        if (list.size() >= 2 && !list.get(1).getAvatar().isEmpty()) {
            if (!list.get(1).getAvatar().contains(AppConfig.defaultAvatarPath)) {
                Glide.with(rankHead2.getContext()).load(list.get(1).getAvatar()).override(80, 80)
                        .bitmapTransform(new CropCircleTransformation(rankHead2.getContext()))
                        .placeholder(R.drawable.defult_crop).error(R.drawable.defult_crop)
                        .thumbnail(0.1f).into(rankHead2);
            }
            rankHead2.setVisibility(View.VISIBLE);
        }
        if (list.size() >= 3 && !list.get(2).getAvatar().isEmpty()) {
            if (!list.get(2).getAvatar().contains(AppConfig.defaultAvatarPath)) {
                Glide.with(rankHead3.getContext()).load(list.get(2).getAvatar()).override(80, 80)
                        .bitmapTransform(new CropCircleTransformation(rankHead3.getContext()))
                        .placeholder(R.drawable.defult_crop).error(R.drawable.defult_crop)
                        .thumbnail(0.1f).into(rankHead3);
            }
            rankHead3.setVisibility(View.VISIBLE);
        }

        // Badge image tags are appended one after another and the whole string is set again after
        // each one, so the text ends up with every badge that applies and stays hidden when none
        // do.
        StringBuilder honbuilder = new StringBuilder();
        //VIP
        if (bindHomePageModel.getOnimg().getVip() != null) {
            if (!bindHomePageModel.getOnimg().getVip().isEmpty()) {
                honbuilder.append(" <img src='").append(bindHomePageModel.getOnimg().getVip()).append("'>");
                honourText.setRichText(honbuilder.toString());
                honourText.setVisibility(View.VISIBLE);
            }
        }
        //勋章(粉丝勋章等)
        if (bindHomePageModel.getOnimg().getMedals() != null) {
            if (!bindHomePageModel.getOnimg().getMedals().isEmpty()) {
                honbuilder.append(" <img src='").append(bindHomePageModel.getOnimg().getMedals()).append("'>");
                honourText.setRichText(honbuilder.toString());
                honourText.setVisibility(View.VISIBLE);
            }
        }
        //555
        if (String.valueOf(bindHomePageModel.getUid()).length() == 5) {
            honbuilder.append(" <img src='file:///android_asset/level/555.png'>");
            honourText.setRichText(honbuilder.toString());
            honourText.setVisibility(View.VISIBLE);
        }
        //666
        if (String.valueOf(bindHomePageModel.getUid()).length() == 6) {
            honbuilder.append(" <img src='file:///android_asset/level/666.png'>");
            honourText.setRichText(honbuilder.toString());
            honourText.setVisibility(View.VISIBLE);
        }
        // An empty signature hides the view, but the text is still set on it afterwards.
        if (bindHomePageModel.getSign().isEmpty()) {
            signText.setVisibility(View.GONE);
        }
        signText.setRichText(bindHomePageModel.getSign());

        // The background uses the same avatar, shrunk to 200 by 200, blurred with radius 50 and
        // center-cropped.
        Glide.with(FollewOrFansActivity.this).load(avtar).override(200, 200).bitmapTransform(new BlurTransformation(FollewOrFansActivity.this, 50),
                new CenterCrop(FollewOrFansActivity.this)).thumbnail(0.1f).into(blurImage);
        // Ends the loading dialog that initData showed before the profile request.
        LoadingDialog.getInstance().dismissLoading();
    }

    /**
     * 加载用户主页
     *
     * @param uid
     */
    private void loadHomePage(String uid) {
        if (App.loginUser != null) {
            if (App.loginUser.token != null) {
                HttpAction.getInstance().queryFollowState(AppConfig.homePageUrl, uid, App.loginUser.token, App.loginUser.uid,
                        new HttpBusinessCallback() {
                            @Override
                            public void onSuccess(String _result) {
                                super.onSuccess(_result);
                                CommonParseModel commonHomePageModel = JsonUtil.getInstance().fromJson(_result,
                                        new TypeToken<CommonParseModel<HomePageModel>>() {
                                        }.getType());
                                if (commonHomePageModel != null) {
                                    if (HttpFunction.isSuccessCode(commonHomePageModel.code)) {
                                        if (uiHandler != null) {
                                            uiHandler.obtainMessage(261, commonHomePageModel.data).sendToTarget();
                                            return;
                                        }
                                    }
                                }
                                dismissLoadingOnUi();
                            }

                            @Override
                            public void onFailure(Map<String, ?> news) {
                                super.onFailure(news);
                                dismissLoadingOnUi();
                            }
                        });
                // Returning here keeps the final dismissal for the case where no request was sent.
                return;
            }
        }
        LoadingDialog.getInstance().dismissLoading();
    }

    /**
     * Used from network callbacks, so the dialog is always dismissed on the main thread.
     */
    private void dismissLoadingOnUi() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoadingDialog.getInstance().dismissLoading();
            }
        });
    }

    /**
     * 关注用户
     *
     * @param touid 关注用户id
     */
    private void followUser(String touid) {
        // The response is read with org.json; optString turns a numeric code into its text, so a
        // code of 200 matches "200", and a missing yaMedals field reads as false.
        HttpAction.getInstance().modifyFollowRemark(AppConfig.followUrl, "follow", touid, "",
                App.loginUser.uid, App.loginUser.token, new HttpBusinessCallback() {
                    @Override
                    public void onSuccess(String _result) {
                        super.onSuccess(_result);
                        if (_result != null) {
                            try {
                                JSONObject object = new JSONObject(_result);
                                String code = object.optString("code");
                                boolean yaMedals = object.optBoolean("yaMedals");
                                // Any other code and any JSON error end here with no message and
                                // no change to the follow button.
                                if (code.equals("200")) {
                                    if (uiHandler != null) {
                                        uiHandler.obtainMessage(280, yaMedals).sendToTarget();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * 取消对用户的关注
     *
     * @param touid
     */
    private void unfollowUser(String touid) {
        // The raw response is posted without checking it; case 281 parses it and only changes the
        // state on a success code.
        HttpAction.getInstance().modifyFollowRemark(AppConfig.followUrl, "cancel", touid, "", App.loginUser.uid, App.loginUser.token,
                new HttpBusinessCallback() {
                    @Override
                    public void onSuccess(String _result) {
                        super.onSuccess(_result);
                        if (uiHandler != null) {
                            uiHandler.obtainMessage(281, _result).sendToTarget();
                        }
                    }
                });
    }

    /**
     * 加载关注或粉丝列表
     *
     * @param uid
     * @param token
     * @param type 列表地址
     * @param npi
     */
    private void loadFollowList(final String uid, String token, String type, final int npi) {
        // The page result is posted to case 265, which uses isLoadingMore and pageNumber as they
        // are when it runs, not as they were when the request was sent.
        HttpAction.getInstance().queryPerson(type, String.valueOf(uid), App.loginUser.uid, token, npi, new HttpBusinessCallback() {
            @Override
            public void onSuccess(String _result) {
                super.onSuccess(_result);
                if (uiHandler != null) {
                    uiHandler.obtainMessage(265, _result).sendToTarget();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the reference to the row list when the activity is destroyed.
        if (dataList != null) {
            dataList = null;
        }
    }

    @Override
    public void onRefresh() {
        // After a one-second delay the list restarts at page 1 in replace mode, so the new rows
        // replace the old ones in case 265.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isLoadingMore = false;
                pageNumber = 1;
                loadFollowList(userInfo, App.loginUser.token, listType, pageNumber);
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        // After a one-second delay the next page is requested in append mode unless the server has
        // already returned -1 as the next page.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isLoadingMore = true;
                if (pageNumber != -1) {
                    loadFollowList(userInfo, App.loginUser.token, listType, pageNumber);
                }
                // The footer is ended right away, and case 265 ends it again when the page
                // arrives.
                recyclerview.loadMoreComplete();
            }
        }, 1000);
    }

    /**
     * Position 0 highlights the follow tab and 1 the fans tab, using fixed opaque colors
     * 0xffd80c18 for the selected tab and 0xff949494 for the other; any other position changes
     * nothing.
     */
    @Override
    public void onPageChanged(int position) {
        if (position == 0) {
            tab1Text.setSelected(true);
            tab2Text.setSelected(false);
            tab1Text.setTextColor(0xffd80c18);
            tab2Text.setTextColor(0xff949494);
        } else if (position ==1) {
            tab1Text.setSelected(false);
            tab2Text.setSelected(true);
            tab1Text.setTextColor(0xff949494);
            tab2Text.setTextColor(0xffd80c18);
        }
    }
}
