/*
 * Runs the launch screen: it fetches a boot image and the server host configuration, then either
 * auto-logs in a cached user or shows the login choices, and finally opens the main tab screen.
 * Network callbacks and click handlers do not switch screens directly; they post numbered messages
 * to uiHandler, and doHandler carries out each step on the UI thread. The host-config request is
 * started from the boot-image callback and, whether it succeeds or fails, leads to
 * routeAfterSplash, which reads userInfo, editFlag and welcomeImageUrl to pick the path. A QQ or
 * WeChat login goes through share-SDK authorisation, onComplete2, loginToServer, message 261 and
 * then TCLoginMgr, whose callbacks onLoginSuccess or onLoginFailed choose between the main screen
 * and the login intro.
 */
package com.calrovel.live.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.google.gson.reflect.TypeToken;
import com.calrovel.live.R;
import com.calrovel.live.activity.mgr.TCLoginMgr;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.db.CacheAccostManager;
import com.calrovel.live.db.CacheDataManager;
import com.calrovel.live.db.model.UserInfoDBModel;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.funaction.HttpFunction;
import com.calrovel.live.funaction.ShareUtils;
import com.calrovel.live.model.HostConfig;
import com.calrovel.live.model.LoginModel;
import com.calrovel.live.model.WebTransportModel;
import com.calrovel.live.model.base.CommonParseModel;
import com.calrovel.live.utils.JsonUtil;
import com.calrovel.live.utils.SharedPreferencesTool;
import com.calrovel.live.utils.Utility;
import com.calrovel.live.view.LoadingDialog;
import com.talbevia.live.widght.CountDownView;
import com.tencent.TIMManager;
import com.umeng.analytics.MobclickAgent;
import com.telmevik.web.handle.HttpBusinessCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * app启动页面
 */
public class StartActivity extends BaseActivity implements TCLoginMgr.TCLoginCallback, ShareUtils.ShareCallBack {

    // 需要配置的权限
    private static final String[] requiredPermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
    };

    // 是否已经展示过引导页
    private boolean introShown = false;

    @BindView(R.id.welcome)
    ImageView welcome;
    @BindView(R.id.welc2)
    ImageView welc2;
    /**
     * Shows the boot image; Glide loads into a target built on welc2 and the callbacks copy the
     * drawable here. Once a countdown has started, a tap opens welcomeHrefUrl.
     */
    @BindView(R.id.welcome2)
    ImageView welcome2;
    /**
     * Guide overlay, shown by onResume only for channel "ASO010" while introShown is false;
     * message 259 hides it.
     */
    @BindView(R.id.firstPush) ImageView firstPush;
    @BindView(R.id.btnRegister)
    Button btnRegister;
    @BindView(R.id.imageView)
    ImageView logoImg;
    @BindView(R.id.btnQQ)
    Button btnQQ;
    @BindView(R.id.btnWeChat)
    Button btnWeChat;
    @BindView(R.id.btnPhone2)
    Button btnPhone2;
    @BindView(R.id.tvUserAgreement)
    TextView tvUserAgreement;
    /**
     * Its finish listener is replaced each time a countdown starts: startWelcomeCountdown sends it
     * to the login intro, message 1 to the main screen.
     */
    @BindView(R.id.cdv_time)
    CountDownView cdvTime; // 启动页面倒计时
    /**
     * Skip link, shown and hidden together with cdvTime; a tap goes to the main screen if IM login
     * already succeeded, otherwise to the login intro.
     */
    @BindView(R.id.iv_skip_imgs)
    TextView ivSkip;

    /**
     * Set only when the boot-image reply has code "200"; a null or empty value makes
     * routeAfterSplash and onLoginSuccess skip the image step.
     */
    private String welcomeImageUrl;     //启动页面url
    private String welcomeHrefUrl;     //启动页面跳转链接
    private String welcomeTitle;     //启动页面标题
    /**
     * Copy of the "edit" intent extra, "0" when absent; any other value skips the boot image and
     * goes straight to the login intro or the main screen.
     */
    private String editFlag = "0";

    /**
     * Cached user, reloaded by initSession on every onResume; null when no stored user has a uid,
     * which makes routeAfterSplash show the splash instead of auto-login.
     */
    private UserInfoDBModel userInfo;
    /**
     * Parsed reply of the third-party login (message 261); onLoginSuccess saves its data as the
     * local user. The auto-login path (message 283) does not set it.
     */
    private CommonParseModel<LoginModel> loginResult;
    private Bitmap welcomeBitmap;
    /**
     * Set to "qq" or "weixin" by the login buttons; onComplete2 uses it to pick the openid key,
     * and loginToServer sends it to the server.
     */
    private String loginType;
    // 是否已经登录成功的标志位，已经登录成功为true否则为false
    private boolean loginSucceeded = false;
    /**
     * Never reset once set. While true, message 1 keeps the countdown and skip controls hidden,
     * but the countdown still runs.
     */
    private boolean thirdPartyLogin = false; // 是否是第三方登录
    /**
     * Recreated by initSession on every onResume; messages 261 and 283 register this activity as
     * its callback right before calling login.
     */
    private TCLoginMgr loginMgr;
    private ShareUtils shareUtils;

    /**
     * Sets up the layout and listeners, then requests permissions and the boot image; the rest of
     * the start flow is driven by network callbacks and uiHandler messages.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 21 and above the layout extends under a transparent status bar; older versions
        // use plain fullscreen instead.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_start);
        ButterKnife.bind(this);
        welcome2.setBackgroundResource(R.drawable.star_bg);
        btnQQ.setOnClickListener(this);
        btnWeChat.setOnClickListener(this);
        cdvTime.setOnClickListener(this);
        ivSkip.setOnClickListener(this);
        btnPhone2.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        tvUserAgreement.setOnClickListener(this);
        SpannableString spanString = new SpannableString(getString(R.string.userAgreement));
        // The agreement link is a ClickableSpan over the last six characters of the string, so
        // that string must have at least six characters or setSpan throws.
        ClickableSpan clickSpan = new ClickableSpan() {
            // 重写点击事件
            @Override
            public void onClick( View widget) {
                // 跳转到用户协议
                Intent intent = new Intent(StartActivity.this, FragmentTransparentActivtiy.class);
                intent.putExtra("FRAGMENTNAME", "UserAgreementFragment");
                startActivity(intent);
            }

            // 设置链接为红色并带下划线
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.RED);
                ds.setUnderlineText(true);
            }
        };
        // 末尾6个字符可点击
        spanString.setSpan(clickSpan, spanString.length()-6, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 去掉点击事件时的背景色
        tvUserAgreement.setHighlightColor(Color.TRANSPARENT);
        tvUserAgreement.setText(spanString);
        // LinkMovementMethod routes touches to the ClickableSpan; without it the span is drawn but
        // does not react to taps.
        tvUserAgreement.setMovementMethod(LinkMovementMethod.getInstance());

        String flag = getIntent().getStringExtra("edit");
        if (flag == null) {
            editFlag = "0";
        } else {
            editFlag = flag;
        }

        //----------检查权限--------
        checkPermissions();

        //---------------------获取启动页图片------------------------
        fetchWelcomeAd();
    }

    /**
     * 初始化分享、登录和本地用户
     */
    private void initSession() {
        // Runs on every onResume, so the share and login helpers are new objects each time and
        // userInfo is read from the cache again.
        shareUtils = new ShareUtils();
        loginMgr = new TCLoginMgr();

        userInfo = loadLocalUser();
        // 友盟相关
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        TIMManager.getInstance().disableAutoReport();

        // App.savedTime is read from preferences under the user's uid with key "time", and only
        // when a cached user exists.
        if (null != userInfo && null != userInfo.uid) {
            App.savedTime = SharedPreferencesTool.getLong2(this, userInfo.uid, "time");
        }
    }

    /**
     * 获取主协议地址
     */
    private void fetchHostConfig() {
        // Both callbacks end by posting a message (290 on success, 291 on failure) that leads to
        // routeAfterSplash, so the start flow goes on even when the host config cannot be loaded.
        HttpAction.getInstance().fetchAppConfig(new HttpBusinessCallback() {
            @Override
            public void onSuccess(String responseString) {
                super.onSuccess(responseString);

                CommonParseModel<HostConfig> parseModel = (CommonParseModel<HostConfig>) JsonUtil.getInstance().fromJson(responseString, new TypeToken<CommonParseModel<HostConfig>>() {
                }.getType());
                // Hosts are replaced only when the reply parses and has a success code; shareTexts
                // keeps its old value when the reply carries none.
                if (null != parseModel && HttpFunction.isSuccessCode(parseModel.code)) {
                    AppConfig.mainHost = parseModel.data.getMain();
                    AppConfig.staticHost = parseModel.data.getStaticX();
                    AppConfig.socketHost = parseModel.data.getSocket();
                    AppConfig.qywebHost = parseModel.data.getQyweb();
                    if (parseModel.data.getSharetexts() != null) {
                        App.shareTexts = parseModel.data.getSharetexts();
                    }
                    App.gameEnabled = parseModel.data.isGame();

                    new AppConfig(AppConfig.mainHost);
                }
                if (null != uiHandler) {
                    uiHandler.obtainMessage(290).sendToTarget();
                }
            }

            @Override
            public void onFailure(Map<String, ?> params) {
                super.onFailure(params);
                if (null != uiHandler) {
                    uiHandler.obtainMessage(291).sendToTarget();
                }
            }
        });
    }

    /**
     * Picks the path once host config is done. A cached user is checked by the auto-login request:
     * the reply is handled as message 283, a failure shows a toast and the login intro. Without a
     * cached user, edit flag "0" shows the boot image one second later (message 3), or posts
     * message 2 when there is no image URL; any other flag goes straight to the login intro.
     */
    private void routeAfterSplash() {
        if (null != userInfo) {
            HttpAction.getInstance().reportWatch(AppConfig.autoLoginUrl, userInfo.uid, userInfo.token, App.medalWatch, new HttpBusinessCallback() {
                @Override
                public void onSuccess(String responseString) {
                    super.onSuccess(responseString);
                    if (null != uiHandler) {
                        uiHandler.obtainMessage(283, responseString).sendToTarget();
                    }
                }

                @Override
                public void onFailure(final Map<String, ?> params) {
                    super.onFailure(params);
                    // The toast and message are posted through runOnUiThread, so they run on the
                    // UI thread whatever thread delivers the failure.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast("无法连接服务器!请检查网络.");
                            if (null != uiHandler) {
                                uiHandler.obtainMessage(259).sendToTarget();
                            }
                        }
                    });
                }
            });
        } else {
            // Message 259 sets this back to true once the login choices are shown; onResume shows
            // the guide overlay only while it is false.
            introShown = false;
            // 判断加载大图和跳转到哪个activity
            if (null != editFlag && editFlag.equals("0")) {
                if (null == welcomeImageUrl || welcomeImageUrl.equals("")) {
                    uiHandler.obtainMessage(2).sendToTarget();
                } else {
                    uiHandler.sendEmptyMessageDelayed(3, 1000L);
                }
            } else {
                uiHandler.sendEmptyMessageDelayed(259, 0L);
            }
        }
    }

    /**
     * 检查权限
     */
    private void checkPermissions() {
        // If either permission is not granted, both are requested together with request code 1;
        // when all are granted nothing is requested.
        boolean isPermissionsReady = true;
        for (String permission : requiredPermissions) {
            int result = PermissionChecker.checkSelfPermission(this, permission);
            if (result != PackageManager.PERMISSION_GRANTED) {
                isPermissionsReady = false;
            }
        }

        if (!isPermissionsReady) {
            ActivityCompat.requestPermissions(this, requiredPermissions, 1);
        }
    }

    /**
     * Handles the buttons registered in onCreate plus welcome2. The ids of tvUserAgreement and
     * cdvTime have no case here, so on the agreement text only the span reacts.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            //手机号码登录
            case R.id.btnPhone2:
                uiHandler.sendEmptyMessageDelayed(258, 0L);
                break;
            // QQ and WeChat start share-SDK authorisation; the loading dialog stays up until the
            // server reply, onError2 or onCancel2 closes it.
            case R.id.btnQQ:
                thirdPartyLogin = true;
                LoadingDialog.getInstance().show(this);
                loginType = "qq";
                // 授权
                if (!shareUtils.shareTo(StartActivity.this, QQ.NAME, StartActivity.this)) {
                    // When shareTo returns false, the dialog is closed at once instead of waiting
                    // for a callback.
                    LoadingDialog.getInstance().dismiss();
                }
                break;
            case R.id.btnRegister:
                Intent intent = new Intent(this, FragmentTransparentActivtiy.class);
                intent.putExtra("FRAGMENTNAME", "RegisterFragment");
                intent.putExtra("fragmentData", 1);
                startActivity(intent);
                break;
            case R.id.btnWeChat:
                thirdPartyLogin = true;
                LoadingDialog.getInstance().show(this);
                loginType = "weixin";
                // 授权
                if (!shareUtils.shareTo(StartActivity.this, Wechat.NAME, StartActivity.this)) {
                    LoadingDialog.getInstance().dismiss();
                }
                break;
            // loginSucceeded tells whether IM login has already succeeded, choosing between the
            // main screen (260) and the login intro (259).
            case R.id.iv_skip_imgs:
                // 跳过当前页面
                ivSkip.setVisibility(View.GONE);
                cdvTime.setVisibility(View.GONE);
                if (loginSucceeded) {
                    uiHandler.obtainMessage(260).sendToTarget();
                } else {
                    uiHandler.obtainMessage(259).sendToTarget();
                }
                break;
            // welcome2 gets this listener only after its boot image has loaded. A non-empty href
            // opens the web page with the boot title, while the launch flow keeps running.
            case R.id.welcome2:
                if (welcomeHrefUrl != null && !welcomeHrefUrl.isEmpty()) {
                    // 需要跳转
                    WebTransportModel webModel = new WebTransportModel();
                    webModel.url = welcomeHrefUrl;
                    webModel.title = welcomeTitle;
                    WebActivity.startWebActivity(mContext, webModel);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs every step of the start flow on the UI thread, keyed by message number: 2 and 3 handle
     * the boot image before login, 1 the image after login, 259 the login intro, 260 the main
     * screen, 261 and 283 the two server login replies, 258 phone login, and 290 and 291 routing.
     */
    @Override
    public void doHandler(Message msg) {

        switch (msg.what) {
            case 2: // 没有启动图片
                uiHandler.sendEmptyMessageDelayed(259, 0L);
                LoadingDialog.getInstance().dismiss();
                break;
            case 3:  // 开始加载启动大图
                // The disk cache stores both the source and the resized image. On success the
                // countdown starts; on failure the login intro is shown without countdown or skip.
                Glide.with(welcome2.getContext()).load(Uri.parse(welcomeImageUrl))
                        //设置图片加载完缓存到本地
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(R.drawable.star_bg)
                        //监听图片加载
                        .into(new GlideDrawableImageViewTarget(welc2) {

                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {//设置图片显示
                        super.onResourceReady(resource, animation);
                        // Below API 16 the loaded image is not copied onto welcome2, but the
                        // countdown still starts.
                        if (Build.VERSION.SDK_INT >= 16) {
                            welcome2.setBackground(resource);
                        }

                        startWelcomeCountdown();
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        //加载默认图片
                        welcome2.setImageDrawable(errorDrawable);

                        if (null != uiHandler) {
                            uiHandler.obtainMessage(259).sendToTarget();

                            cdvTime.setVisibility(View.GONE);
                            ivSkip.setVisibility(View.GONE);
                        }
                    }
                });
                break;
            // Reached from onLoginSuccess one second after IM login when a boot image URL exists;
            // both load outcomes end at message 260.
            case 1: // 登录成功后的启动图片
                /**
                 * 加载大图, 如果不成功,直接跳转不给跳过按钮.
                 */
                Glide.with(welcome2.getContext()).load(Uri.parse(welcomeImageUrl)).placeholder(R.drawable.star_bg)
                        .error(R.drawable.star_bg).into(new GlideDrawableImageViewTarget(welc2) {

                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {//设置图片显示
                        super.onResourceReady(resource, animation);
                        welcome2.setOnClickListener(StartActivity.this);
                        if (Build.VERSION.SDK_INT >= 16) {
                            welcome2.setImageDrawable(resource);
                            welcome2.setVisibility(View.VISIBLE);
                        } else {
                            welcome2.setBackgroundDrawable(resource);
                        }
                        // Third-party logins keep the countdown and skip controls hidden, yet the
                        // countdown below still starts and its finish still opens the main screen.
                        if (!thirdPartyLogin) {
                            cdvTime.setVisibility(View.VISIBLE);
                            ivSkip.setVisibility(View.VISIBLE);
                        }
                        cdvTime.start();
                        cdvTime.setOnCountDownFinishListener(new CountDownView.OnCountDownFinishListener() {
                            @Override
                            public void onFinish() {
                                if (null != uiHandler) {
                                    uiHandler.obtainMessage(260).sendToTarget();
                                    // removeMessages(259) drops a queued login-intro message, so
                                    // it is not handled after the switch to the main screen has
                                    // been requested.
                                    uiHandler.removeMessages(259);
                                    cdvTime.setVisibility(View.GONE);
                                    ivSkip.setVisibility(View.GONE);
                                }
                            }
                        });
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        if (Build.VERSION.SDK_INT >= 16) {
                            welcome2.setBackground(errorDrawable);
                        } else {
                            welcome2.setBackgroundDrawable(errorDrawable);
                        }
                        // Clearing the listener makes taps on the fallback image do nothing
                        // instead of opening a link.
                        welcome2.setOnClickListener(null);

                        if (null != uiHandler) {
                            uiHandler.obtainMessage(260).sendToTarget();
                            uiHandler.removeMessages(259);

                            cdvTime.setVisibility(View.GONE);
                            ivSkip.setVisibility(View.GONE);
                        }
                    }
                });
                break;
            case 259: // 显示登录引导
                firstPush.setVisibility(View.GONE);
                btnPhone2.setVisibility(View.VISIBLE);
                btnQQ.setVisibility(View.GONE);
                logoImg.setVisibility(View.VISIBLE);
                btnWeChat.setVisibility(View.VISIBLE);
                tvUserAgreement.setVisibility(View.VISIBLE);
                btnRegister.setVisibility(View.GONE);
                // After this, a later onResume no longer shows the ASO010 guide overlay.
                introShown = true;
                welcome2.setVisibility(View.GONE);
                break;
            case 260: //登录成功跳转处理主界面
                LoadingDialog.getInstance().dismiss();
                Intent indexIntent = new Intent(this, TabMenuActivity.class);
                startActivity(indexIntent);
                // finish() removes the launch screen, so Back from the main screen does not return
                // to it.
                finish();
                break;
            case 261:
                // When parsing yields null nothing further happens; a non-success code shows the
                // server's message and closes the dialog.
                loginResult = (CommonParseModel<LoginModel>) JsonUtil.getInstance().fromJson(msg.obj.toString(), new TypeToken<CommonParseModel<LoginModel>>() {
                }.getType());
                if (null != loginResult) {
                    if (HttpFunction.isSuccessCode(loginResult.code)) {
                        // 使用返回的uid和sig登录
                        loginMgr.setLoginCallback(this);
                        App.isRecharge = loginResult.data.isIsrecharge();
                        // The IM result arrives in onLoginSuccess or onLoginFailed; loginResult
                        // stays set so that onLoginSuccess can save it as the local user.
                        loginMgr.login(loginResult.data.getUid(), loginResult.data.getSig());

                    } else {
                        showToast(loginResult.message);
                        LoadingDialog.getInstance().dismiss();
                    }
                }
                break;
            case 258:
                startActivity(new Intent(StartActivity.this, LoginActivity.class));
                break;
            // Auto-login reply. A success code refreshes the medal and recharge flags, signs in to
            // IM and writes the new medal images, sig, manager flag and token into the cached
            // user. Any other code wipes all local login data and shows the login intro.
            case 283: {
                CommonParseModel<LoginModel> parseModel = (CommonParseModel<LoginModel>) JsonUtil.getInstance().fromJson(msg.obj.toString(), new TypeToken<CommonParseModel<LoginModel>>() {
                }.getType());
                if (null != parseModel) {
                    try {
                        if (HttpFunction.isSuccessCode(parseModel.code)) {
                            App.medalWatch = parseModel.data.getMedals().getWatch();
                            App.cjMedals = parseModel.data.getMedals().isCjMedals();
                            App.isRecharge = parseModel.data.isIsrecharge();
                            loginMgr.setLoginCallback(this);
                            // The IM login uses the stored uid and the sig the server just
                            // returned, which is also written to the cache below.
                            loginMgr.login(userInfo.uid, parseModel.data.getSig());

                            // The medal images are keyed by App.currentUser.uid, which
                            // loadLocalUser set from the same cached user; the other fields are
                            // keyed by userInfo.uid.
                            CacheDataManager.getInstance().update("honourImg", parseModel.data.getMedals().getImg(), App.currentUser.uid);
                            CacheDataManager.getInstance().update("honourOnimg", parseModel.data.getMedals().getOnimg(), App.currentUser.uid);
                            CacheDataManager.getInstance().update("sig", parseModel.data.getSig(), String.valueOf(userInfo.uid));
                            CacheDataManager.getInstance().update("ismanager", parseModel.data.getIsmanager(), String.valueOf(userInfo.uid));
                            CacheDataManager.getInstance().update("token", parseModel.data.getToken(), String.valueOf(userInfo.uid));

                        } else {
                            //被踢掉线处理(清除本地数据）
                            TCLoginMgr.getInstance().logout();
                            // This wipe matches the one in onLoginFailed; keep the two in step
                            // when changing what a logout clears.
                            CacheDataManager.getInstance().deleteAll();
                            CacheAccostManager.getInstance().deleteAllData(); // 删除打招呼缓存数据
                            SharedPreferencesTool.clearPrefs(this, "beauty");
                            SharedPreferencesTool.clearPrefs(this, "firstTime");
                            App.sessionCount = 0;
                            App.sessionTotal = 0;
                            App.sessionState = 0;
                            App.sessionCache.clear();
                            App.setUser(null);

                            uiHandler.sendEmptyMessageDelayed(259, 0L);
                        }
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
            }
            break;
            // Whether or not the host config loaded, routing continues the same way.
            case 290:
                routeAfterSplash();
                break;
            case 291:
                routeAfterSplash();
                break;
            default:
                break;
        }
    }

    /**
     * 启动页面倒计时
     */
    private void startWelcomeCountdown() {
        // Used before login (message 3): it shows the countdown and skip controls and makes the
        // image tappable. When the countdown finishes it closes the dialog and shows the login
        // intro.
        welcome2.setOnClickListener(this);

        cdvTime.setVisibility(View.VISIBLE);
        ivSkip.setVisibility(View.VISIBLE);
        cdvTime.start();
        cdvTime.setOnCountDownFinishListener(new CountDownView.OnCountDownFinishListener() {
            @Override
            public void onFinish() {
                LoadingDialog.getInstance().dismiss();
                if (null != uiHandler) {
                    uiHandler.obtainMessage(259).sendToTarget();

                    cdvTime.setVisibility(View.GONE);
                    ivSkip.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 加载本地登录用户
     */
    private UserInfoDBModel loadLocalUser() {
        // A stored record without a uid counts as no user. Only a record with a uid becomes App's
        // current user; otherwise App's current user is left unchanged.
        UserInfoDBModel info = CacheDataManager.getInstance().loadUser();

        if (null != info && null != info.uid) {
            App.setUser(info);
        } else {
            info = null;
        }

        return info;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so coming back from the login or register screens reloads userInfo
        // from the cache.
        initSession();

        MobclickAgent.onEvent(StartActivity.this, "open_app");

        // 显示引导页
        if (AppConfig.channel.equals("ASO010") && !introShown) {
            // Shown only for channel "ASO010", and only until message 259 has shown the login
            // choices.
            firstPush.setVisibility(View.VISIBLE);
        }


    }

    @Override
    protected void onDestroy() {
        // Drops the drawable held by welcome2 and clears the field.
        super.onDestroy();
        if (null != welcomeBitmap) {
            welcomeBitmap.recycle();
            welcomeBitmap = null;
        }
        if (null != welcome2) {
            welcome2.setImageDrawable(null);
            welcome2 = null;
        }
    }

    /**
     * 获取启动页面的图片
     */
    private void fetchWelcomeAd() {
        // Asks AppConfig.bootImgUrl, passing the version code, for the boot image. A failure and a
        // non-null reply both start fetchHostConfig. A "200" reply stores the image, href and
        // title.
        HttpAction.getInstance().checkAppVersion(AppConfig.bootImgUrl, String.valueOf(AppConfig.versionCode), new HttpBusinessCallback() {
            @Override
            public void onSuccess(String responseString) {
                super.onSuccess(responseString);
                if (responseString != null) {
                    try {
                        /**
                         * get the host url on server
                         */
                        fetchHostConfig();

                        JSONObject rootJO = new JSONObject(responseString);
                        // optString returns "" for a missing code, which counts as failure; href
                        // and title default to "" the same way.
                        String code = rootJO.optString("code");
                        JSONObject dataJO = rootJO.optJSONObject("data");
                        if (!code.equals("200")) {
                            // Only a visitor without a cached user goes to the login intro here
                            // via message 2; a cached user waits for auto-login.
                            if (null == userInfo) {
                                uiHandler.obtainMessage(2).sendToTarget();
                            }
                        } else {
                            welcomeImageUrl = dataJO.optString("image");
                            welcomeHrefUrl = dataJO.optString("href");
                            welcomeTitle = dataJO.optString("title");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Map<String, ?> params) {
                super.onFailure(params);
                /**
                 * get the host url on server
                 */
                fetchHostConfig();
            }
        });
    }

    /**
     * IM login succeeded on either path. A third-party reply is saved as the local user first,
     * then App's user is reloaded from the cache; the userInfo field itself is not changed. With
     * edit flag "0" and a boot image URL, the post-login image follows one second later (message
     * 1); otherwise the main screen opens at once.
     */
    @Override
    public void onLoginSuccess() {
        loginSucceeded = true;

        if (null != loginResult) {
            new UserInfoDBModel().SaveUserInfo(loginResult.data);
            CacheDataManager.getInstance().update("honourImg", loginResult.data.getMedals().getImg(), loginResult.data.getUid());
            CacheDataManager.getInstance().update("honourOnimg", loginResult.data.getMedals().getOnimg(), loginResult.data.getUid());
        }
        loadLocalUser();
        if (null != uiHandler) {
            // 判断加载大图和跳转到哪个activity
            if (null != editFlag && editFlag.equals("0")) {
                if (null == welcomeImageUrl || welcomeImageUrl.equals("")) {
                    // 无启动页面
                    uiHandler.obtainMessage(260).sendToTarget();
                } else {
                    uiHandler.sendEmptyMessageDelayed(1, 1000L);
                }
            } else {
                uiHandler.obtainMessage(260).sendToTarget();
            }
            LoadingDialog.getInstance().dismiss();
        }
    }

    /**
     * 6208 shows the kicked-from-another-device text, 6206 shows nothing and any other code shows
     * the IM message. Every failure then wipes the local login data and shows the login intro.
     */
    @Override
    public void onLoginFailed(int errorCode, String msg) {
        loginSucceeded = false;
        if (errorCode == 6208) {
            showToast(getString(R.string.login_kick_other_device));
        } else if (errorCode != 6206) {
            showToast(msg);
        }
        // 登录失败，清除本地登录数据
        TCLoginMgr.getInstance().logout();
        CacheDataManager.getInstance().deleteAll();
        CacheAccostManager.getInstance().deleteAllData(); // 删除打招呼缓存数据
        SharedPreferencesTool.clearPrefs(this, "beauty");
        SharedPreferencesTool.clearPrefs(this, "firstTime");
        App.sessionCount = 0;
        App.sessionTotal = 0;
        App.sessionState = 0;
        App.sessionCache.clear();
        App.setUser(null);

        uiHandler.sendEmptyMessageDelayed(259, 0L);
        LoadingDialog.getInstance().dismiss();
    }

    /**
     * On the UI thread it clears the IM login, the cached user, the session cache and the current
     * user, without a toast and without changing the screen.
     */
    @Override
    public void onError2(Platform platform, int i, Throwable throwable) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoadingDialog.getInstance().dismiss();
                TCLoginMgr.getInstance().logout();
                CacheDataManager.getInstance().deleteAll();
                App.sessionCache.clear();
                App.setUser(null);
            }
        });
    }

    /**
     * WeChat identifies the user by the "unionid" field of the exported platform data, the other
     * types by "userID". A null or unlisted loginType does nothing, and the loading dialog stays
     * open.
     */
    @Override
    public void onComplete2(Platform platform, int i, HashMap<String, Object> hashMap) {
        if (null != loginType) {
            switch (loginType) {
                case "qq": {
                    fetchThirdPartyUserInfo(platform, "userID");
                }
                break;
                case "weibo": {
                    fetchThirdPartyUserInfo(platform, "userID");
                }
                break;
                case "weixin": {
                    fetchThirdPartyUserInfo(platform, "unionid");
                }
                break;
                case "facebook": {
                    fetchThirdPartyUserInfo(platform, "userID");
                }
                break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onPeiLiaoRequest(String src, String peer, boolean isSucc) {
    }

    /**
     * Only the dialog is closed; thirdPartyLogin stays true.
     */
    @Override
    public void onCancel2(Platform platform, int i) {
        // 用户取消授权
        LoadingDialog.getInstance().dismiss();
    }

    /**
     * 获取第三方用户数据
     */
    private void fetchThirdPartyUserInfo(Platform qq, String openId) {
        // Reads the platform's stored account data as JSON, and optString turns missing fields
        // into empty strings. Data that fails to parse is only logged, so no request is sent.
        String data = qq.getDb().exportData();

        try {
            JSONObject dataJO = new JSONObject(data);
            String nickName = dataJO.optString("nickname");
            String icon = dataJO.optString("icon");
            String gender = dataJO.optString("gender");
            String openid = dataJO.optString(openId);

            loginToServer(loginType, nickName, icon, gender, openid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 向服务器发送登陆信息
     */
    private void loginToServer(String loginType, String nickName, String icon, String gender, String openid) {
        // On success the reply goes to the UI thread as message 261. A failure closes the loading dialog.
        HttpAction.getInstance().registerThirdParty(AppConfig.openClientLoginUrl, loginType, openid, nickName, icon, gender, Utility.getDeviceUniqueId(this), AppConfig.versionCode, App.medalWatch, new HttpBusinessCallback() {
            @Override
            public void onSuccess(String responseString) {
                super.onSuccess(responseString);
                if (null != uiHandler) {
                    uiHandler.obtainMessage(261, responseString).sendToTarget();
                }
            }

            @Override
            public void onFailure(Map<String, ?> params) {
                super.onFailure(params);
                // The failure path switches to the UI thread itself before touching the dialog and
                // showing the toast.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialog.getInstance().dismiss();
                        showToast("无法连接服务器!请检查网络.");
                    }
                });
            }
        });
    }
}
