/*
 * Hosts a bundled HTML5 game in a WebView and connects it to the app's user data, recharge flow
 * and fragment stack. The host first passes the player's data through setGameArgs, then the view
 * setup loads a blank page and the game asset page with that data in its query string. A loading
 * dialog stays up until the page finishes and a delayed handler message dismisses it. The page
 * talks back through a JavaScript bridge to close the game, open the rules, prompt for a recharge
 * or echo a start value. Closing removes the fragment by its tag and notifies the listener.
 */
package com.calrovel.live.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.calrovel.live.R;
import com.calrovel.live.activity.WebActivity;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.db.model.UserInfoDBModel;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.model.WebTransportModel;
import com.calrovel.live.utils.JsonUtil;
import com.calrovel.live.view.CommDialog;
import com.calrovel.live.view.LoadingDialog;

import java.util.HashMap;

public class WebViewFragment extends BaseFragment {
    private WebView webView;
    private RelativeLayout fishLayout;

    /**
     * Set to 1 just before any page loads; onPageFinished only acts on state 1, so the blank page
     * and the game page each schedule a loading-dialog dismissal.
     */
    private int loadState = -1;
    /**
     * Receives onReady once the view is built and onClosed when the fragment removes itself; it
     * may be null, and every call is guarded.
     */
    Listener listener;

    private UserInfoDBModel userInfo;
    private String shovelGold;
    private String freeNum;
    private String anchorNickname;


    /**
     * Once started, hides fishLayout after 5.5 seconds; the 500 ms ticks do nothing, and
     * onDestroyView cancels it so it cannot touch a released view.
     */
    private CountDownTimer hideTimer = new CountDownTimer(5500, 500) {
        @Override
        public void onTick(long l) {

        }

        @Override
        public void onFinish() {
            fishLayout.setVisibility(View.GONE);
            hideTimer.cancel();
        }
    };

    @SuppressLint("AddJavascriptInterface")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window gets a transparent format to match the WebView's transparent background, and
        // it resizes for the soft keyboard without showing it at start.
        if (getActivity() != null) {
            getActivity().getWindow().setFormat(PixelFormat.TRANSPARENT);
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_webview1, container, false);
        initView(view);
        // onReady fires after initView, so by then the game page load and the loading dialog have
        // already started.
        if (listener != null) {
            listener.onReady();
        }
        return view;
    }

    @SuppressLint("AddJavascriptInterface")
    private void initView(View view) {
        AppInterface ai = new AppInterface(getContext());
        webView = (WebView) view.findViewById(R.id.webView);
        fishLayout = (RelativeLayout) view.findViewById(R.id.fishLayout);
        configureWebView();
        webView.setScrollContainer(false);
        webView.setScrollbarFadingEnabled(false);
        webView.addJavascriptInterface(ai, "appInterface");
        webView.getSettings().setDefaultTextEncodingName("utf-8"); //设置编码格式
        // Loading a blank page first gives onPageFinished a finished load under state 1 even
        // before the game asset page completes.
        webView.loadUrl("about:blank");
        loadState = 1;
        loadGameUrl();
    }

    /**
     * setGameArgs must run before the view is created, because userInfo is dereferenced here and a
     * null user would throw.
     */
    private void loadGameUrl() {

        HashMap<String, String> map = new HashMap<>();
        map.put("domain", App.isTestServer ? AppConfig.testHost : AppConfig.baseUrl);
        map.put("token", userInfo.token);
        map.put("uid", userInfo.uid);
        map.put("remainCoins", userInfo.coin);
        map.put("anchorNickname", anchorNickname);
        // The rules host is the same test or production host sent as domain.
        map.put("ruleurl", App.isTestServer ? AppConfig.testHost : AppConfig.baseUrl);
        map.put("shovelgold", shovelGold);
        map.put("freenum", freeNum);
        map.put("app", String.valueOf(AppConfig.versionCode));
        // Math.ceil returns a double, so the value reads like "437.0", almost always between 1.0
        // and 1000.0, and the query changes on each load.
        map.put("time", String.valueOf(Math.ceil(Math.random() * 1000)));
        String url = "file:///android_asset/H5Game/index.html";
        url = JsonUtil.getInstance().appendQuery(url, map);
        webView.loadUrl(url);
        webView.setVisibility(View.VISIBLE);
        // Dismissing before showing leaves exactly one loading dialog, now bound to this
        // fragment's activity.
        LoadingDialog.getInstance().dismiss();
        LoadingDialog.getInstance().show(getActivity());
    }

    /**
     * Only stores the values; they are read when the view is created, so calling this afterwards
     * does not reload the game.
     */
    public void setGameArgs(UserInfoDBModel user, String shovelGold, String freeNum, String anchorNickname) {
        this.userInfo = user;
        this.shovelGold = shovelGold;
        this.freeNum = freeNum;
        this.anchorNickname = anchorNickname;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Confirming opens the recharge page in WebActivity and sends a query with the current
     * App.user and "zww"; cancelling does nothing.
     */
    private void showRechargeDialog() {
        new CommDialog().show(getActivity(), getString(R.string.dialog_title_coins_insufficient), getString(R.string.dialog_coins_insufficient_recharge), false, R.color.color_ff9600, getString(R.string.dialog_confirm_gorecharge), getString(R.string.dialog_btn_cancel), new CommDialog.Callback() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
                WebTransportModel model = new WebTransportModel();
                model.url = AppConfig.wxPayUrl;
                model.title = getString(R.string.title_recharge);
                WebActivity.startWebActivity(getContext(), model);
                HttpAction.getInstance().queryType(App.user, "zww");
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void configureWebView() {
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.getSettings().setJavaScriptEnabled(true);//使网页支持js
        // API level 16 added these file-URL settings, so older devices skip them.
        if (Build.VERSION.SDK_INT >= 16) {
            webView.getSettings().setAllowUniversalAccessFromFileURLs(true);
            webView.getSettings().setAllowFileAccessFromFileURLs(true);
        }
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setUseWideViewPort(true);//自适应屏幕
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // A colour of 0 is fully transparent, so the window shows through until the page draws.
        webView.setBackgroundColor(0);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                switch (loadState) {
                    case 1:
                        WebViewFragment.this.webView.setVisibility(View.VISIBLE);
                        // Message 2 arrives 800 ms later, and doHandler treats it as the signal to
                        // dismiss the loading dialog.
                        handler.sendEmptyMessageDelayed(2, 800);
                        break;
                }
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage("ssl证书验证失败");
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
                // A back key release cancels the SSL load and closes the dialog; any other key
                // returns false, so the dialog's normal key handling continues.
                builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        boolean ok = true;
                        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                            handler.cancel();
                            dialog.dismiss();
                        } else
                            ok = false;
                        return ok;
                    }
                });
                builder.create().show();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                // A page titled, for example, "404 Not Found" closes the fragment; the loading
                // dialog is dismissed first because the delayed dismissal may never come.
                if (s.contains("404")) {
                    LoadingDialog.getInstance().dismiss();
                    closeFragment();
                }
            }
        });
    }

    /**
     * Registered as "appInterface". The WebView calls these methods on its own bridge thread, so
     * each posts its work to the WebView's UI thread before it touches views, dialogs or the
     * fragment.
     */
    private class AppInterface {
        private Context context;

        private AppInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void onTreasureOver() {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    closeFragment();
                }
            });
        }

        @JavascriptInterface
        public void onTakeRule() {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    WebTransportModel model = new WebTransportModel();
                    model.url = AppConfig.baseUrl + "/geocaching";
                    model.title = "游戏规则";
                    // The rules page is opened directly through an intent that carries the model
                    // as a Serializable extra under "msgBanner".
                    if (!model.url.isEmpty()) {
                        Intent intent = new Intent(getActivity(), WebActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("msgBanner", model);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            });
        }

        @JavascriptInterface
        public void onNoCoins() {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    showRechargeDialog();
                }
            });
        }

        @JavascriptInterface
        public void showStart(final int value) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    // Calls the page's showStart function with the same value; since the value is
                    // an int, the script text holds only a number, such as showStart(3).
                    webView.loadUrl("javascript:showStart(" + value + ")");
                }
            });
        }

        @JavascriptInterface
        public void closeWebview() {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    closeFragment();
                }
            });
        }
    }

    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);
        // Only message 2, from onPageFinished, is handled here; the superclass sees every message
        // first.
        switch (msg.what) {
            case 2:
                LoadingDialog.getInstance().dismiss();
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing pending messages stops a delayed dismissal from running after the view is gone.
        handler.removeCallbacksAndMessages(null);
        if (hideTimer != null) {
            hideTimer.cancel();
        }
        if (webView != null) {
            // The WebView is destroyed together with this view; a later view creation inflates and
            // configures a new one.
            webView.destroy();
        }
        // onClosed is reached from closeFragment.
    }

    public void closeFragment() {
        removeFromManager();
    }

    /**
     * The fragment must have been added under the tag "webViewFragment". Adding the removal to the
     * back stack lets a back press restore it, and allowing state loss lets the removal commit
     * even after the activity has saved its state.
     */
    private void removeFromManager() {
        if (getFragmentManager() != null) {
            Fragment f = getFragmentManager().findFragmentByTag("webViewFragment");
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.remove(f);
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
            // The listener hears onClosed as soon as the transaction is committed, before the
            // fragment manager has actually run it.
            if (listener != null) {
                listener.onClosed();
            }
        }
    }

    /**
     * The host implements this to learn when the game view is ready and when the game has closed
     * itself.
     */
    public interface Listener {
        void onReady();

        void onClosed();
    }
}
