package com.calrovel.live.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;

/**
 * The claw machine game's web page over the room; the room hears when it shows and hides, and the
 * page's bridge ("appInterface") tells it of a prize won, a tap on the daily tasks and closing.
 */
public class WebViewPrizeClaw extends Fragment {
    private OnPrizeListener listener;
    private WebView webView;
    private String url;

    /** Told of a prize won, of a tap on the daily tasks, and of the panel showing and hiding. */
    public interface OnPrizeListener {
        void onPrize(String giftName, String giftUrl);

        void onDailyTask();

        void onShow();

        void onHide();
    }

    public void setListener(OnPrizeListener listener) {
        this.listener = listener;
        if (url != null) {
            listener.onShow();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new AppInterface(), "appInterface");
        if (url != null) {
            webView.loadUrl(url);
        }
        return webView;
    }

    /** Loads the game for the anchor's room. */
    public void load(String hostUid) {
        url = AppConfig.baseUrl + "/webview/prizeclaw?auid=" + hostUid + "&uid=" + App.user.uid;
        if (webView != null) {
            webView.loadUrl(url);
        }
        if (listener != null) {
            listener.onShow();
        }
    }

    public void close() {
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
        url = null;
        if (listener != null) {
            listener.onHide();
        }
    }

    /** What the page calls, on the bridge's thread: each is handed to the room on the main thread. */
    private class AppInterface {
        private final Handler main = new Handler(Looper.getMainLooper());

        @JavascriptInterface
        public void prize(final String giftName, final String giftUrl) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onPrize(giftName, giftUrl);
                    }
                }
            });
        }

        @JavascriptInterface
        public void dailyTask() {
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onDailyTask();
                    }
                }
            });
        }

        @JavascriptInterface
        public void closeWebview() {
            main.post(new Runnable() {
                @Override
                public void run() {
                    close();
                }
            });
        }
    }
}
