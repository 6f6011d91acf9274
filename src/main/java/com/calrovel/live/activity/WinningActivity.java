/*
 * Shows a web page named by a serialized WebTransportModel in a WebView and links that page to
 * native screens, sharing and recharge. onCreate builds the views and WebView, then derives
 * currentUrl from the model url plus a time parameter. onResume decides whether to load it, and
 * onPageFinished pushes user and model values into the page by calling its JavaScript functions
 * through AppInterface. The page calls AppInterface back to close the screen, open fragments,
 * share or pick a renewal plan. File picks go out with request code 263 and come back in
 * onActivityResult, which sets filePicked so the next onResume skips its reload.
 */
package com.calrovel.live.activity;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.calrovel.live.R;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.model.ShareInvite;
import com.calrovel.live.model.WebTransportModel;
import com.calrovel.live.utils.JsonUtil;
import com.calrovel.live.utils.PictureObtain;
import com.calrovel.live.utils.ToastUtils;
import com.calrovel.live.view.ActionSheetDialog;
import com.calrovel.live.view.ThirdShareDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class WinningActivity extends BaseActivity {

    ImageView backButton;
    TextView addressButton;
    /**
     * Holds the page's pending file-chooser callback from onShowFileChooser until onActivityResult
     * answers it; at most one is kept.
     */
    public ValueCallback<Uri[]> filePathCallback;
    /**
     * Stays null until onCreate sets it; onResume and handleBackPress dereference it.
     */
    private String currentUrl = null;
    private WebTransportModel transportModel;
    private AppInterface appInterface;
    private Map<String, String> requestHeaders;
    /**
     * Read only for URLs containing "adorable", so such a page loads on the first resume and not
     * on later ones.
     */
    private boolean firstLoad = true;
    private boolean filePicked; // the page's file chooser answered: the resume after it keeps the page and its pick
    private WebView webView;
    private LinearLayout webContainer;
    private String pendingData;
    private PictureObtain pictureObtain;

    /**
     * Returns without launching when context is null or the url is empty; model and model.url must
     * be non-null or this throws. The "msgBanner" key must match the one onCreate reads.
     */
    public static void start(Context context, WebTransportModel model) {
        if (context == null || model.url.isEmpty()) return;
        Intent intent = new Intent(context, WinningActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("msgBanner", model);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.winning_web);
        pictureObtain = new PictureObtain();
        initViews();
        initWebView();
        // The model must arrive under "msgBanner", as start puts it; the next lines dereference
        // transportModel.
        if (getIntent().getExtras() != null) {
            transportModel = (WebTransportModel) getIntent().getSerializableExtra("msgBanner");
        }
        // Appends the current millis as a time parameter, choosing the separator by whether a
        // query exists: "h/p?a=1" becomes "h/p?a=1&time=…", "h/p" becomes "h/p?time=…". A url
        // containing "wxpay" always gets "?time=", even when it already has a "?".
        if (transportModel.url.contains("?") && !transportModel.url.contains("wxpay")) {
            currentUrl = transportModel.url + "&time=" + System.currentTimeMillis();
        } else {
            currentUrl = transportModel.url + "?time=" + System.currentTimeMillis();
        }
        // These headers go only with onResume's loadUrl calls, not with the load below or with
        // reloads from handleBackPress.
        requestHeaders = new HashMap<String, String>();
        requestHeaders.put("Referer", "http://i.streamsite.example");
        // Pages whose URL contains "family" load once here; onResume never reloads them.
        if (currentUrl.contains("family")) {
            webView.loadUrl(currentUrl);
        }
    }

    @Override
    public void onClick(View v) {
        // The address button opens FragmentTransparentActivtiy, which is told by name which
        // fragment to show.
        if (v == backButton) {
            finish();
        } else if (v == addressButton) {
            Intent intent = new Intent(this, FragmentTransparentActivtiy.class);
            intent.putExtra("FRAGMENTNAME", "AddressFragment");
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skips family pages and the single resume that follows a file pick, so the page keeps the
        // picked file. Invitation pages are POSTed using the raw model url plus uid, so they carry
        // no time parameter, and the URL string itself is the body. Adorable pages load on the
        // first resume only; every other page reloads on each resume, including when returning
        // from screens this activity opened.
        if (!currentUrl.contains("family") && !filePicked) {
            if (currentUrl.contains("invitationenter")) {
                String url = transportModel.url + "?uid=" + App.user.uid;
                webView.postUrl(url, url.getBytes());
            } else if (!currentUrl.contains("adorable")) {
                webView.loadUrl(currentUrl, requestHeaders);
            } else if (firstLoad) {
                webView.loadUrl(currentUrl, requestHeaders);
                firstLoad = false;
            }
        }
        // Cleared on every resume so only one resume after a pick is skipped.
        filePicked = false;
    }

    private void initViews() {
        // appInterface must exist before initWebView registers it, which is why onCreate calls
        // initViews first.
        appInterface = new AppInterface(this);
        webContainer = (LinearLayout) findViewById(R.id.layou);
        backButton = (ImageView) findViewById(R.id.btnBack);
        addressButton = (TextView) findViewById(R.id.btnAddress);
        backButton.setOnClickListener(this);
        addressButton.setOnClickListener(this);
        // The WebView is made in code and added to the container, and onDestroy removes it from
        // there.
        webView = new WebView(this);
        webContainer.addView(webView);
    }

    /**
     * Builds a new model for GuardWebActivity from AppConfig.guarderUrl, the current user and the
     * plan chosen in renewClick.
     */
    private void openRecharge(String auid, String money, String months) {
        WebTransportModel model = new WebTransportModel();
        model.url = AppConfig.guarderUrl;
        model.title = getString(R.string.choice_of_recharge);
        model.uid = App.user.uid;
        model.auid = auid;
        model.money = money;
        model.months = months;
        GuardWebActivity.start(mContext, model);
    }

    /**
     * Applies the settings once before any load; on API 16 and up the block below turns file
     * access back off, so the earlier true stands only on older releases.
     */
    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    private void initWebView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.getSettings().setJavaScriptEnabled(true);
        // The page reaches this object as window.appInterface and may call only its
        // @JavascriptInterface methods.
        webView.addJavascriptInterface(appInterface, "appInterface");
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setAllowFileAccess(true);
        if (Build.VERSION.SDK_INT >= 16) {
            webView.getSettings().setAllowContentAccess(false);
            webView.getSettings().setAllowFileAccess(false);
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        }
        webView.getSettings().setSupportZoom(true); // 支持缩放
        webView.getSettings().setAppCacheEnabled(true);
        if (Build.VERSION.SDK_INT >= 19) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        //设置可以下载
        webView.setDownloadListener(new MyWebViewDownLoadListener());
        webView.setHorizontalScrollBarEnabled(false);// 水平不显示
        webView.setVerticalScrollBarEnabled(false); // 垂直不显示
        webView.getSettings().setUseWideViewPort(true); // 使用宽视口
        webView.getSettings().setLoadWithOverviewMode(true); // 设置此属性，可任意比例缩放。大视图模式
        webView.setBackgroundColor(0); // 设置为透明色
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);//软件渲染
        webView.getSettings().setDomStorageEnabled(true); // 开启 DOM storage API 功能
        // Appends a fixed suffix to the stock user agent, which the page can match.
        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + "livemeng_android");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs only for pages on the model url's host. buy, login and guraduinfo need a
                // uid; userInfo always runs; load runs only when diamond is non-empty. Each call
                // posts to the UI thread, so their scripts run after this callback returns.
                if (webView != null && isStartPageHost(url)) {
                    if (App.user.uid != null) {
                        // Long.parseLong throws NumberFormatException when the uid is not a
                        // decimal number.
                        appInterface.buy(Long.parseLong(App.user.uid));
                        appInterface.login();
                        appInterface.guraduinfo(App.user.uid);
                    }
                    appInterface.userInfo();
                    if (transportModel.diamond != null && !transportModel.diamond.isEmpty()) {
                        appInterface.load(transportModel.diamond);
                    }
                    // Defines a page-global invite(str) that forwards its JSON string to
                    // AppInterface.invite.
                    webView.loadUrl("javascript:" + "function invite(str) {window.appInterface.invite(str)}");
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    // These schemes go to the system through ACTION_VIEW, with an analytics event
                    // first; returning true keeps the WebView from loading them. If no app can
                    // take the intent, startActivity throws, the toast shows and false lets the
                    // WebView try the URL itself; every other URL also returns false and loads in
                    // place.
                    if (url != null && (url.startsWith("weixin://") || url.startsWith("alipays://") || url.startsWith("mailto://") || url.startsWith("tel://"))) {
                        MobclickAgent.onEvent(WinningActivity.this, "top_up_recharge");
                        Intent intent_wechat = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent_wechat);
                        return true;
                    }
                } catch (Exception e) {
                    showToast("您还没有安装支付宝或者微信客户端");
                    return false;
                }
                return false;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
                // An older chooser request is answered with null, so that request ends as
                // cancelled before the new one is kept.
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                }
                filePathCallback = valueCallback;
                // Returning true tells the WebView the app will answer the callback later, in
                // onActivityResult.
                if (pictureObtain != null)
                    pictureObtain.pickImage(WinningActivity.this, 263);
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    private boolean isStartPageHost(String url) {
        if (url == null || transportModel == null || transportModel.url == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        String startHost = Uri.parse(transportModel.url).getHost();
        return host != null && startHost != null && host.equalsIgnoreCase(startHost);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 263:
                // parseResult gives null on cancel and the picked URIs otherwise; on releases
                // before Lollipop the result is dropped and filePicked stays false.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && filePathCallback != null) {
                    filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                    filePathCallback = null;
                    filePicked = true;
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
     * Detaches the clients so no callbacks reach the finished activity, blanks the page, clears
     * history, destroys the WebView and removes it from the container; any exception is only
     * logged.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (webView != null) {
                webView.setWebViewClient(null);
                webView.setWebViewClient(null);
                webView.setWebChromeClient(null);
                webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                webView.clearHistory();
                webView.destroy();
                webView.removeAllViews();
                webView = null;
            }
            if (null != webContainer) {
                webContainer.removeAllViews();
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * Copies the text to the clipboard, then, if the client is installed, starts its launcher
     * activity; the text itself is not passed to that activity.
     */
    private void shareToWeChat(String text) {
        copyToClipboard(text);
        Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
        if (!weixin.isClientValid()) {
            showToast(getString(R.string.wchat_install));
        } else {
            Intent intent = new Intent();
            ComponentName cop = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cop);
            startActivityForResult(intent, 0);
        }
    }

    /**
     * Uses the legacy android.text.ClipboardManager, whose setText replaces the clipboard with
     * plain text.
     */
    @SuppressWarnings("deprecation")
    public void copyToClipboard(String text) {
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(text);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed; any other key reports unhandled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return handleBackPress();
        }
        return false;
    }

    /**
     * With history and away from the start URL: payment and description pages clear history and
     * reload currentUrl, so going back does not go back into them; other pages go back one step.
     * At the start URL or with no history the activity finishes. Always returns true.
     */
    private boolean handleBackPress() {
        if (webView.canGoBack() && !webView.getUrl().contains(transportModel.url)) {

            // finish does not return here, so the reload below still runs on the finishing
            // activity.
            if (webView.getUrl().contains("http://i.showroom.example/wxpay")) {
                finish();
            }

            if (webView.getUrl().contains("https://mclient.alipay.com/home/") || webView.getUrl().contains("http://i.showroom.example/wxpay") || webView.getUrl().contains("https://wx.tenpay.com") || webView.getUrl().contains("http://i.showroom.example/Webview/adorabledesc")) {
                webView.clearHistory();
                webView.loadUrl(currentUrl);
            } else {
                webView.goBack();
            }
        } else {
            finish();
        }
        return true;
    }

    /**
     * The page calls these methods on a thread other than the UI thread, so each one that touches
     * the WebView posts its work. buy, load, guraduinfo, login and userInfo are also called
     * natively from onPageFinished and answer by calling page functions of the same name.
     */
    class AppInterface {

        private Context context;

        private AppInterface(Context ctx) {
            this.context = ctx;
        }

        @JavascriptInterface
        private void buy(final long uid) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (webView != null)
                        webView.loadUrl("javascript:buy(" + uid + "," + transportModel.auid + ")");
                }
            });
        }

        @JavascriptInterface
        public void load(final String diamond) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (webView != null)
                        webView.loadUrl("javascript:load(" + diamond + ")");
                }
            });
        }

        @JavascriptInterface
        public void guraduinfo(final String uid) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (webView != null)
                        webView.loadUrl("javascript:guraduinfo(" + uid + ")");
                }
            });
        }

        @JavascriptInterface
        public void closeWebview() {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    setResult(3);
                    finish();
                }
            });
        }

        @JavascriptInterface
        public void pushGlory() {
            if (webView != null) {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(WinningActivity.this, FragmentTransparentActivtiy.class);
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
            if (webView != null)
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (webView == null || !isStartPageHost(webView.getUrl())) {
                            return;
                        }
                        // The opening quote of the first argument goes here; the separators in
                        // text supply every other quote.
                        String uid = "\"" + App.user.uid;
                        String avatar = App.user.avatar;
                        String nickname = App.user.nickname;
                        String auid = transportModel.auid;
                        String token = App.user.token;
                        String device = AppConfig.appName;
                        String version = String.valueOf(AppConfig.versionCode);
                        String text = uid + "\",\"" + avatar + "\",\"" + nickname + "\",\"" + auid + "\",\"" + token + "\",\"" + device + "\",\"" + version + "\"";
                        webView.loadUrl("javascript:uinfo(" + text + ")");
                    }
                });
        }

        @JavascriptInterface
        public void login() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (webView != null)
                        webView.loadUrl("javascript:login(" + App.user.uid + ")");
                }
            });
        }

        @JavascriptInterface
        public void guardlist(String data) {
            Intent intent = new Intent(WinningActivity.this, FragmentTransparentActivtiy.class);
            intent.putExtra("FRAGMENTNAME", "MyGuardRankFragment");
            intent.putExtra("fragmentData", data);
            startActivity(intent);
        }

        @JavascriptInterface
        public void quitGuards(String data) {
            pendingData = data;
        }

        @JavascriptInterface
        public void showDetail(String text) {
            shareToWeChat(text);
        }

        @JavascriptInterface
        public void invite(String data) {
            ShareInvite invite = JsonUtil.getInstance().fromJson(data, ShareInvite.class);
            if (!invite.isFinish() && invite.getPerson() < 50) {
                new ThirdShareDialog(WinningActivity.this, invite, App.user.uid).show();
            }
        }

        @JavascriptInterface
        public void renewClick(final String auid) {
            ActionSheetDialog actionSheetDialog = new ActionSheetDialog(WinningActivity.this).build();
            actionSheetDialog.setCancelable(true);
            actionSheetDialog.setCanceledOnTouchOutside(true);
            final String[] prices = {"100元/1月", "300元/3月", "1000元/12月"};
            for (final String price : prices) {
                actionSheetDialog.addItem(price, ActionSheetDialog.SheetItemColor.Red,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(ActionSheetDialog.SheetItem item) {
                                switch (price) {
                                    case "100元/1月":
                                        openRecharge(auid, "100", "1");
                                        break;
                                    case "300元/3月":
                                        openRecharge(auid, "300", "3");
                                        break;
                                    case "1000元/12月":
                                        openRecharge(auid, "1000", "12");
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
            sp.setTitle("想要iPhoneX吗？新用户抽大奖\n百分百中奖！iPhoneX等你牵手");
            sp.setText("想要iPhoneX吗？新用户抽大奖\n百分百中奖！iPhoneX等你牵手");
            sp.setImageUrl("https://newstatic.showroom.example/static/img/ipx.jpg");
            sp.setUrl("http://tv.showroom.example/nowxlogin?uid=" + App.user.uid);
            sp.setShareType(Platform.SHARE_WEBPAGE);
            Platform weixin = ShareSDK.getPlatform(WechatMoments.NAME);
            weixin.setPlatformActionListener(shareListener);
            weixin.share(sp);
        }

    }

    /**
     * Every download URL is handed to the system as an ACTION_VIEW intent instead of being saved
     * by the WebView.
     */
    private class MyWebViewDownLoadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    /**
     * A completed share shows a toast and finishes the activity, a cancel shows a toast only, and
     * errors are ignored.
     */
    public PlatformActionListener shareListener = new PlatformActionListener() {

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            ToastUtils.show(mContext, "分享成功");
            finish();
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {

        }

        @Override
        public void onCancel(Platform platform, int i) {
            ToastUtils.show(mContext, "取消分享");
        }
    };

}
