/*
 * Hosts one WebView page described by a WebTransportModel from the launch intent, and is the
 * native side of that page's JavaScript bridge. onCreate builds the views, configures the WebView
 * and derives the load URL from the model. onResume then loads that URL, except for family pages,
 * which load once in onCreate, and except for the resume that follows a file pick. After each page
 * finishes, the WebViewClient pushes user, guard and diamond data into the page through
 * AppInterface. The page calls back into AppInterface to close, share, renew, quit a guard group
 * or open native screens, and both Back and Up go through keyBack.
 */
package com.calrovel.live.activity;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.ClipboardManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.calrovel.live.R;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.funaction.HttpFunction;
import com.calrovel.live.model.ShareInvite;
import com.calrovel.live.model.WebTransportModel;
import com.calrovel.live.model.base.CommonModel;
import com.calrovel.live.utils.JsonUtil;
import com.calrovel.live.utils.PictureObtain;
import com.calrovel.live.utils.ToastUtils;
import com.calrovel.live.view.ActionSheetDialog;
import com.calrovel.live.view.CommDialog;
import com.calrovel.live.view.ThirdShareDialog;
import com.umeng.analytics.MobclickAgent;
import com.telmevik.web.handle.HttpBusinessCallback;

import java.util.HashMap;
import java.util.Map;

public class WebActivity extends BaseActivity {

    /**
     * Bridge object registered on the WebView under the name appInterface; also called directly
     * from onPageFinished to push data into the page.
     */
    private AppInterface appInterface;
    /**
     * Pending answer for the page's file chooser. It is held from onShowFileChooser until
     * onActivityResult delivers the pick, and is set back to null once answered so it is never
     * answered twice.
     */
    public ValueCallback<Uri[]> uploadMessage;
    /**
     * Final URL built in onCreate from the model's URL; onResume and keyBack reload from this
     * value, not from the raw model URL.
     */
    private String url = null;
    private LinearLayout layout;
    private WebView mWebView;
    private WebTransportModel mWebTransportModel;
    private ProgressBar mProgressBar;
    private PictureObtain obtain;
    /**
     * Extra headers for loadUrl, holding only a Referer. They are sent on the onResume loads and
     * not on the family load in onCreate or on the invitation POST.
     */
    private Map<String, String> map;
    /**
     * Guard group id handed over by the page through quitGuards; the quit menu item does nothing
     * until it is set.
     */
    private String auidStr;
    /**
     * Lets an adorable page load only on the first resume, so returning to the activity keeps the
     * page's state instead of reloading it.
     */
    private boolean isfisrt = true;
    private boolean picked; // the page's file chooser answered: the resume after it keeps the page and its pick
    private AppBarLayout appBarLayout;
    /**
     * Share result handler for the invitation share: success shows a toast and closes the
     * activity, cancel only shows a toast, and errors are ignored.
     */
    public PlatformActionListener listener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            ToastUtils.show(mContext,"分享成功");
            finish();
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {

        }

        @Override
        public void onCancel(Platform platform, int i) {
            ToastUtils.show(mContext,"取消分享");
        }
    };


    /**
     * Launch helper: puts the model in the extras under the msgBanner key that onCreate reads. It
     * returns without starting anything when the context is null or the URL is empty.
     */
    public static void startWebActivity(Context context, WebTransportModel model) {
        if (context == null || model.url.isEmpty()) {
            return;
        }
        Intent intent = new Intent(context, WebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("msgBanner", model);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        obtain = new PictureObtain();
        initView();
        setView();
        if (getIntent().getExtras() != null) {
            // The model must be present from here on, since every branch below reads its url;
            // startWebActivity always supplies it.
            mWebTransportModel = (WebTransportModel) getIntent().getSerializableExtra("msgBanner");
        }
        // Chooses how to extend the URL. Example: a/b?x=1 becomes a/b?x=1&time=<millis>, so every
        // open bypasses caches. A URL with mall and no ? instead gets uid, token and version code
        // appended. A URL with both ? and wxpay falls to the last branch and also gets &time=.
        if (mWebTransportModel.url.contains("?") && !mWebTransportModel.url.contains("wxpay")) {
            url = mWebTransportModel.url + "&time=" + System.currentTimeMillis();
        } else if (mWebTransportModel.url.contains("mall")) {
            url = mWebTransportModel.url + "?uid=" + App.user.uid + "&token=" +
                    App.user.token + "&app="  + AppConfig.versionCode;
        } else {
            url = mWebTransportModel.url + (mWebTransportModel.url.contains("?") ? "&" : "?") + "time=" + System.currentTimeMillis();
        }
        map = new HashMap<>();
        map.put("Referer", "http://i.portal.example");
        setupBackAsUp(mWebTransportModel.title);
        // Family pages load here once with no extra headers; onResume skips them, so they are not
        // reloaded on every resume.
        if (url.contains("family")) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skips reloading after a file pick. onActivityResult runs before this onResume and sets
        // picked, so the page keeps the file it was just given; the flag is cleared right after.
        if (!url.contains("family") && !picked) {
            if (url.contains("invitationenter")) {
                // The invitation page is POSTed, not loaded by GET: the URL carries the uid and
                // the same URL string is also sent as the body bytes.
                String mUrl = mWebTransportModel.url + "?uid=" + App.user.uid;
                mWebView.postUrl(mUrl,mUrl.getBytes());
            }else if(url.contains("adorable")){
                if(isfisrt){
                    mWebView.loadUrl(url,map);
                    isfisrt = false;
                }
            }else {
                mWebView.loadUrl(url,map);
            }
        }
        picked = false;
        // A model with no title means a full-screen page, so the toolbar area is hidden.
        if (mWebTransportModel.title == null && appBarLayout != null) {
            appBarLayout.setVisibility(View.GONE);
        }
    }

    private void initView() {
        mProgressBar = (ProgressBar) findViewById(R.id.myProgressBar);
        appInterface = new AppInterface(this);
        layout = (LinearLayout) findViewById(R.id.layou);
        appBarLayout = (AppBarLayout) findViewById(R.id.abl_bar);
        mWebView = new WebView(this);
        layout.addView(mWebView);
    }

    /**
     * Sets the toolbar as the action bar with the given title and a tinted back arrow as the Up
     * indicator. Up presses then reach onOptionsItemSelected as android.R.id.home.
     */
    public void setupBackAsUp(String title) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
            Drawable upArrow = getResources().getDrawable(R.drawable.nav_back_golden);
            upArrow.setColorFilter(getResources().getColor(R.color.color_d8b97b), PorterDuff.Mode.SRC_ATOP);
            actionBar.setHomeAsUpIndicator(upArrow);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The quit item is only added for the page whose title matches this exact string; every
        // other page gets an empty menu.
        if (mWebTransportModel != null && mWebTransportModel.getTitle() != null && mWebTransportModel.getTitle().equals("我的守护")) {
            getMenuInflater().inflate(R.menu.menu_quit, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean bl = false;
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up behaves like the hardware back key, walking web history before closing.
                bl = keyBack();
                break;
            case R.id.btnQuit:
                // Without an auid from quitGuards the tap shows nothing. On confirm, the server
                // call closes the page only when the response code counts as success.
                if (auidStr != null) {
                    new CommDialog().showDialog(
                            this, "退出守护团", "您即将要退出当前守护团",
                            false, R.color.btn_red, "确认退出",
                            getString(R.string.dialog_btn_cancel), new CommDialog.Callback() {
                                @Override
                                public void onCancel() {

                                }

                                @Override
                                public void onConfirm() {
                                    HttpAction.getInstance().queryAuid(App.user, auidStr, new HttpBusinessCallback() {
                                        @Override
                                        public void onSuccess(String s) {
                                            super.onSuccess(s);
                                            CommonModel commonModel = JsonUtil.getInstance().fromJson(s, CommonModel.class);
                                            if (HttpFunction.isSuccessCode(commonModel.code)) {
                                                finish();
                                            }
                                        }
                                    });
                                }
                            });
                }
                bl = super.onOptionsItemSelected(item);
                break;
            default:
                bl = super.onOptionsItemSelected(item);
                break;
        }
        return bl;
    }

    /**
     * True when pageUrl has the same host as the starting URL, compared case-insensitively.
     * Example: a start URL on a.example and a page on A.example give true. If both hosts are null,
     * the result is also true. A null page URL or a missing model gives false. userInfo uses this
     * to decide whether to send the user's token into the current page.
     */
    private boolean isStartHost(String pageUrl) {
        if (pageUrl == null || mWebTransportModel == null || mWebTransportModel.url == null) {
            return false;
        }
        String startHost = Uri.parse(mWebTransportModel.url).getHost();
        String pageHost = Uri.parse(pageUrl).getHost();
        return startHost == null ? pageHost == null : startHost.equalsIgnoreCase(pageHost);
    }

    /**
     * Opens the guard recharge page with the chosen guard id, price and number of months, for the
     * current user.
     */
    private void setRecharge(String auid, String price, String time) {
        WebTransportModel model = new WebTransportModel();
        model.url = AppConfig.guarderUrl;
        model.title = getString(R.string.choice_of_recharge);
        model.uid = App.user.uid;
        model.auid = auid;
        model.money = price;
        model.months = time;
        GuardWebActivity.startGuardWebActivity(mContext, model);
    }

    /**
     * Applies all WebView settings and installs the page, chrome and download callbacks; it must
     * run after initView, which creates mWebView and appInterface.
     */
    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    private void setView() {
        if (Build.VERSION.SDK_INT >= 21) {
            WebSettings webSettings = mWebView.getSettings();
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Exposes the bridge to page scripts as window.appInterface; only methods marked
        // @JavascriptInterface are reachable from script.
        mWebView.addJavascriptInterface(appInterface, "appInterface");
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.getSettings().setAllowFileAccess(true);
        if (Build.VERSION.SDK_INT >= 16) {
            mWebView.getSettings().setAllowContentAccess(false);
            mWebView.getSettings().setAllowFileAccess(false);
            mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
            mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        }
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setAppCacheEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        mWebView.setDownloadListener(new MyWebViewDownLoadListener());
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);

        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.setBackgroundColor(0);
        mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mWebView.getSettings().setDomStorageEnabled(true);
        // Suffix on the default user agent that lets pages tell they are running inside this app.
        mWebView.getSettings().setUserAgentString(mWebView.getSettings().getUserAgentString() + "livemeng_android");
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // mWebView is null after onDestroy, so a late callback does nothing.
                if (mWebView != null) {
                    // Each bridge call below queues a javascript: URL on the UI thread; pages are
                    // expected to define buy, login, guraduinfo, uinfo and load. A logged-out user
                    // (null uid) gets only the user info and diamond calls.
                    if (App.user.uid != null) {
                        appInterface.buy(Long.parseLong(App.user.uid));
                        appInterface.login();
                        appInterface.guraduinfo(App.user.uid);
                    }
                    appInterface.userInfo();
                    if (mWebTransportModel.diamond != null && !mWebTransportModel.diamond.isEmpty()) {
                        appInterface.load(mWebTransportModel.diamond);
                    }
                    // Defines a global invite function in the page that forwards to the bridge, so
                    // page scripts can call invite(json) without touching window.appInterface.
                    mWebView.loadUrl("javascript:" + "function invite(str) {window.appInterface.invite(str)}");
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean bl = false;
                try {
                    // These schemes are handed to the system with ACTION_VIEW and true is returned
                    // so the WebView does not try to load them. If no app handles the intent,
                    // startActivity throws, the toast is shown and false lets the WebView go on
                    // with the URL.
                    if (url != null && (url.startsWith("weixin://") //微信
                            || url.startsWith("alipays://")  //支付宝
                            || url.startsWith("mailto://") || url.startsWith("tel://")//允许邮件、电话
                        )) {
                        MobclickAgent.onEvent(WebActivity.this,"top_up_recharge");
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        bl = true;
                    }
                } catch (Exception ex) {
                    showToast("您还没有安装支付宝或者微信客户端");
                }
                return bl;
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // The WebView holds the request until the handler is answered; each dialog button
                // and a back-key release call cancel on it.
                AlertDialog.Builder builder = new AlertDialog.Builder(WebActivity.this);
                builder.setMessage("ssl证书验证失败");
                builder.setPositiveButton("继续",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                handler.cancel();
                            }
                        });
                builder.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                handler.cancel();
                            }
                        });
                builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode,
                                         KeyEvent event) {
                        if (event.getAction() == KeyEvent.ACTION_UP
                                && keyCode == KeyEvent.KEYCODE_BACK) {
                            handler.cancel();
                            dialog.dismiss();
                            return true;
                        }
                        return false;
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // A chooser still waiting is answered with null before the new one is stored, so
                // the page's earlier request is not left hanging.
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }
                uploadMessage = filePathCallback;
                if (obtain != null) {
                    // The request code must match the case in onActivityResult, which is where the
                    // stored callback gets the picked file.
                    obtain.pickImage(WebActivity.this, 0x107);
                }
                // Returning true tells the WebView this activity will answer filePathCallback.
                return true;
            }

            // 页面加载进度显示
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress runs from 0 to 100; at 100 the bar is hidden.
                mProgressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case 0x107:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (uploadMessage != null) {
                        // parseResult turns the picker's result into a Uri array, or null when the
                        // pick was cancelled; the callback is cleared after one answer.
                        uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
                        uploadMessage = null;
                        // Tells the next onResume not to reload the page, which would drop the
                        // file just handed to it.
                        picked = true;
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Detaches the clients first so no callback reaches this finishing activity. It then blanks
     * the page and destroys the WebView before dropping the field, which the null checks elsewhere
     * rely on. Any failure during teardown is only logged.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (mWebView != null) {
                mWebView.setWebViewClient(null);
                mWebView.setWebViewClient(null);
                mWebView.setWebChromeClient(null);
                mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                mWebView.clearHistory();
                mWebView.destroy();
                mWebView.removeAllViews();
                mWebView = null;
            }
            if (layout != null) {
                layout.removeAllViews();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads are not done in-app; the download URL is handed to whatever app views it.
     */
    private class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String s1, String s2,
                                    String s3, long l) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    //跳转微信
    private void openWechat(String text) {
        // The text is copied before the install check, so it stays on the clipboard even when the
        // app is missing.
        onClickCopy(text);
        if (ShareSDK.getPlatform(Wechat.NAME).isClientValid() == false) {
            showToast(getString(R.string.wchat_install));
            return;
        }
        Intent intent = new Intent();
        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(cmp);
        // Starts the chat app's launcher screen in a new task with the copied text ready to paste;
        // request code 0 has no case in onActivityResult.
        startActivityForResult(intent, 0);
    }

    /**
     * 复制内容到剪贴板
     *
     * @param content
     */
    public void onClickCopy(String content) {
        ClipboardManager cmb = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        cmb.setText(content);
    }

    /**
     * The page's bridge. The WebView calls it on a bridge thread of its own, so whatever shows a
     * dialog or a toast goes to the UI thread first.
     */
    class AppInterface {
        private Context context;

        /**
         * Only WebActivity creates the bridge; the stored context is not read by any method here.
         */
        private AppInterface(Context c) {
            this.context = c;
        }

        @JavascriptInterface
        private void buy(final long uid) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mWebView != null) {
                        mWebView.loadUrl("javascript:buy(" + uid + "," + mWebTransportModel.auid + ")");
                    }
                }
            });
        }

        @JavascriptInterface
        public void load(final String diamond) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mWebView != null) {
                        mWebView.loadUrl("javascript:" + "load(" + diamond + ")");
                    }
                }
            });
        }

        @JavascriptInterface
        public void guraduinfo(final String uid) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mWebView != null) {
                        mWebView.loadUrl("javascript:" + "guraduinfo(" + uid + ")");
                    }
                }
            });
        }

        @JavascriptInterface
        public void closeWebview() {
            // Posted to the WebView's queue so finish runs on the UI thread; result code 3 tells a
            // caller waiting for a result that the page asked to close.
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    setResult(3);
                    finish();
                }

            });

        }

        @JavascriptInterface
        public void pushGlory() {
            if (mWebView != null) {
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(WebActivity.this, FragmentTransparentActivtiy.class);
                        intent.putExtra("FRAGMENTNAME", "MemberAristocratFragment");
                        startActivity(intent);
                    }
                });
            }
        }

        @JavascriptInterface
        public void popVc() {
            closeWebview();
        }

        @JavascriptInterface
        public void userInfo() {
            // Sends the user's identity and token, but only while the WebView still exists and
            // shows a page on the starting host, as isStartHost checks. The seven values are each
            // wrapped in double quotes. Example:
            // javascript:uinfo("12","a.png","nick","34","tok","5","name").
            if (mWebView != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mWebView == null || !isStartHost(mWebView.getUrl())) {
                            return;
                        }
                        //  "'id','ava','usn','auId','token','cur','app'";
                        String id = "\"" + App.user.uid + "\"",
                                ava = "\"" + App.user.avatar + "\"",
                                usn = "\"" + App.user.nickname + "\"",

                                auId = "\"" + mWebTransportModel.auid + "\"",
                                token = "\"" + App.user.token + "\"",
                                cur = "\"" + AppConfig.versionCode + "\"",
                                app = "\"" + AppConfig.appName + "\"";
                        String str = id + "," + ava + "," + usn + "," + auId + "," + token + "," + cur + "," + app;
                        mWebView.loadUrl("javascript:uinfo(" + str + ")");
                    }
                });
            }
        }


        @JavascriptInterface
        public void login() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mWebView != null) {
                        mWebView.loadUrl("javascript:login(" + App.user.uid + ")");
                    }
                }
            });
        }

        @JavascriptInterface
        public void guardlist(String fragmentData) {
            Intent intent = new Intent(WebActivity.this, FragmentTransparentActivtiy.class);
            intent.putExtra("FRAGMENTNAME", "MyGuardRankFragment");
            intent.putExtra("fragmentData", fragmentData);
            startActivity(intent);
        }

        @JavascriptInterface
        public void quitGuards(String auid) {//退出守护团 auid
            // Only stores the id; the group is left later through the quit menu item and its
            // confirm dialog.
            auidStr = auid;
        }

        @JavascriptInterface
        public void showDetail(final String text) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    openWechat(text);
                }
            });
        }

        @JavascriptInterface
        public void invite(final String json) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showInvite(json);
                }
            });
        }

        private void showInvite(final String json) {
            // Parses the page's JSON and shows the share dialog only while the invitation is
            // unfinished and under 50 people. Example: person 49 shows it, person 50 does not.
            ShareInvite shareInvite = JsonUtil.getInstance().fromJson(json, ShareInvite.class);
            if (!shareInvite.isFinish() && shareInvite.getPerson() < 50) {
                ThirdShareDialog thirdShareDialog = new ThirdShareDialog(WebActivity.this, shareInvite, App.user.uid);
                thirdShareDialog.show();
            }
        }

        @JavascriptInterface
        public void renewClick(final String auid) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showRenewSheet(auid);
                }
            });
        }

        /**
         * Offers three fixed renewal plans. Each item's listener captures its own label and
         * switches on it to pick the price and months. Example: tapping the 300 entry calls
         * setRecharge(auid, "300", "3").
         */
        private void showRenewSheet(final String auid) {

            String[] str = new String[]{"100元/1月", "300元/3月", "1000元/12月"};
            ActionSheetDialog actionSheetDialog = new ActionSheetDialog(WebActivity.this).build();
            actionSheetDialog.setCancelable(true);
            actionSheetDialog.setCanceledOnTouchOutside(true);
            for (String label : str) {
                actionSheetDialog.addItem(label, ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(ActionSheetDialog.SheetItem sheetItem) {
                        switch (label) {
                            case "100元/1月":
                                setRecharge(auid, "100", "1");

                                break;
                            case "300元/3月":
                                setRecharge(auid, "300", "3");
                                break;
                            case "1000元/12月":
                                setRecharge(auid, "1000", "12");
                                break;
                        }
                    }
                });
            }
            actionSheetDialog.show();
        }

        @JavascriptInterface
        public void shareInvitationUrlToWeiXin() {
            Platform.ShareParams sp = new Platform.ShareParams();
            sp.setTitle("想要iPhoneX吗？新用户抽大奖" +
                    "\n百分百中奖！iPhoneX等你牵手");
            sp.setText("想要iPhoneX吗？新用户抽大奖" +
                    "\n百分百中奖！iPhoneX等你牵手");
            sp.setImageUrl("https://newstatic.webview.example/static/img/ipx.jpg");
            sp.setUrl("http://tv.webview.example/nowxlogin?uid=" + App.user.uid);
            sp.setShareType(4);
            Platform wechatMoment = ShareSDK.getPlatform(WechatMoments.NAME);
            wechatMoment.setPlatformActionListener(listener);
            wechatMoment.share(sp);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is handled here, and keyBack always returns true, so back is always
        // consumed. Other keys return false without calling super.
        return keyCode == KeyEvent.KEYCODE_BACK && keyBack();
    }

    /**
     * Shared by the back key and Up, and always returns true. With web history and a page other
     * than the starting URL it steps back. Payment pages and one intro page have history that is
     * not useful to step back through, so it is cleared and the built URL reloaded instead. On the
     * starting page, or with no history, the activity closes.
     */
    private boolean keyBack() {
        if (mWebView.canGoBack() && !mWebView.getUrl().contains(mWebTransportModel.url)) {
            if (mWebView.getUrl().contains("http://i.webview.example/wxpay")) {
                // finish only schedules the close, so the reload below still runs on this page
                // before the activity goes away.
                finish();
            }
            if (mWebView.getUrl().contains("https://mclient.alipay.com/home/") || //支付宝
                    mWebView.getUrl().contains("http://i.webview.example/wxpay") ||// 微信
                    mWebView.getUrl().contains("https://wx.tenpay.com") || // 微信
                    mWebView.getUrl().contains("http://i.webview.example/Webview/adorabledesc")) {
                mWebView.clearHistory();
                mWebView.loadUrl(url); // 加载原始 链接
            } else {
                mWebView.goBack();
            }
        } else {
            finish();
        }
        return true;
    }
}
