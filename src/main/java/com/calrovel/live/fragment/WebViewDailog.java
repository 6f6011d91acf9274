/*
 * Shows a full-screen dialog whose WebView loads the URL given in the "fragmentData" argument.
 * Page JavaScript can call an appInterface bridge. After each page finishes, the bridge pushes the
 * user's id, avatar, nickname, token and app details into the page's uinfo function, but only when
 * the page matches the start URL's host, scheme and port. The page's closeWebview call dismisses
 * the dialog. Links with four special schemes and all downloads go to external apps, and any SSL
 * error stops the load.
 */
package com.calrovel.live.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.calrovel.live.R;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.umeng.analytics.MobclickAgent;

public class WebViewDailog extends DialogFragment {

    private WebView webView;
    private String url;
    private ProgressBar progressBar;
    private AppInterface appInterface;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View webView = getActivity().getLayoutInflater().inflate(R.layout.dialog_web_view, null);
        Dialog dialog = new Dialog(getActivity(), R.style.NormalDialog);
        dialog.setContentView(webView);
        // The dialog is shown before its window is sized. setCancelable lets the user dismiss it
        // with back.
        dialog.show();
        setCancelable(true);

        final Window window = dialog.getWindow();
        assert window != null;
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0); //消除边距
        // MATCH_PARENT for both sides, together with zero decor padding, makes the dialog fill the
        // screen.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        if (getArguments() != null) {
            // url stays null when no arguments were given. It is also the origin reference for
            // isSameOriginAsStartUrl.
            url = getArguments().getString("fragmentData");
        }

        this.webView = (WebView) window.findViewById(R.id.rl_lcuk_law);
        progressBar = (ProgressBar) window.findViewById(R.id.myProgressBar);
        // Created before configureWebView because that method registers it with the WebView.
        appInterface = new AppInterface();
        configureWebView();

        this.webView.loadUrl(url);
        return dialog;
    }

    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    private void configureWebView() {
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.getSettings().setJavaScriptEnabled(true);
        // Pages can call the @JavascriptInterface methods of AppInterface as window.appInterface.
        webView.addJavascriptInterface(appInterface, "appInterface");
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setAllowFileAccess(true);

        // On API 16 and above these calls override the earlier setAllowFileAccess(true), so file
        // and content access end up disabled; below 16, file access stays on.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webView.getSettings().setAllowContentAccess(false);
            webView.getSettings().setAllowFileAccess(false);
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        }
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setAppCacheEnabled(true);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        webView.setDownloadListener(new MyWebViewDownLoadListener());
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);

        webView.setBackgroundColor(0);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webView.getSettings().setDomStorageEnabled(true);
        // Appends a fixed suffix directly to the default user agent, with no separating space.
        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + "livemeng_android");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs for every finished page, including later navigations; userInfo decides
                // whether that page may receive the data.
                if (webView != null) {
                    appInterface.userInfo();//页面加载完成后传入用户信息
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    // URLs with these four schemes are passed, after an analytics event is logged,
                    // to whichever app handles ACTION_VIEW. Any exception, such as no matching
                    // app, returns false and lets the WebView try the URL itself.
                    if (url != null && (url.startsWith("weixin://")
                            || url.startsWith("alipays://")
                            || url.startsWith("mailto:")
                            || url.startsWith("tel:"))) {
                        MobclickAgent.onEvent(getContext(), "top_up_recharge");
                        Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    return false;
                }
                // Every other URL loads inside this WebView.
                return false;
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // 证书校验失败时不继续加载
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                String message = "ssl证书验证失败";
                builder.setMessage(message);
                // Both buttons and the Back key call handler.cancel(), so the load stops whichever
                // way the dialog is closed.
                builder.setPositiveButton("继续", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Acting only on key-up avoids handling one press twice; returning true
                        // consumes the event.
                        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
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

        webView.setWebChromeClient(new WebChromeClient() {   // 实现进度条
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);
                // The bar is hidden once progress reaches 100.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Hosts are compared ignoring case, schemes exactly, and ports as parsed, where an absent port
     * is -1 on both sides. Host Foo over https against foo over https gives true; the same host
     * over http gives false. A null on either side, or a start URL without a host, gives false.
     */
    private boolean isSameOriginAsStartUrl(String pageUrl) {
        if (pageUrl == null || url == null) {
            return false;
        }
        Uri base = Uri.parse(url);
        Uri page = Uri.parse(pageUrl);
        return base.getHost() != null
                && base.getHost().equalsIgnoreCase(page.getHost())
                && TextUtils.equals(base.getScheme(), page.getScheme())
                && base.getPort() == page.getPort();
    }

    private class MyWebViewDownLoadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype, long contentLength) {
            // The WebView does not save the file; the URL goes to any activity that can view it.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // 没有可处理该链接的应用
            }
        }
    }

    class AppInterface {

        /**
         * Private constructor, so only the dialog creates the bridge.
         */
        private AppInterface() {
        }

        // 转义后可安全放入 js 双引号字符串
        private String escapeJs(Object value) {
            // Backslashes are escaped before quotes, because the reverse order would double the
            // backslash added for each quote. For example, a"b becomes a\"b, and a null value
            // becomes the text null.
            return String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"");
        }

        @JavascriptInterface
        public void userInfo() {
            // Bridge methods are called on a WebView background thread, so the work is posted to
            // the UI thread, where webView.getUrl may be read.
            if (webView != null && getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The origin is checked against the page loaded at the moment this runs.
                        if (webView == null || !isSameOriginAsStartUrl(webView.getUrl())) {
                            return;
                        }
                        // Builds seven quoted arguments: uid, avatar, nickname, an empty fourth
                        // value, token, then versionCode and appName, and these last two are not
                        // escaped.
                        String js = "\"" + escapeJs(App.user.uid) + "\"" + "," + "\"" + escapeJs(App.user.avatar) + "\"" + "," + "\"" + escapeJs(App.user.nickname) + "\"" + "," + "\"" + "" + "\"" + "," + "\"" + escapeJs(App.user.token) + "\"" + "," + "\"" + AppConfig.versionCode + "\"" + "," + "\"" + AppConfig.appName + "\"";
                        webView.loadUrl("javascript:uinfo(" + js + ")");
                    }
                });
            }
        }

        @JavascriptInterface
        public void closeWebview() {
            // Posted to the WebView's thread because bridge calls arrive off the main thread.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            });
        }
    }
}
