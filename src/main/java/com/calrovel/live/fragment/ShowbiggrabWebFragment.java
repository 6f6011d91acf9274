/*
 * Shows a web page from host + "/webview/showbiggrab" in a transparent WebView and exposes an
 * "appInterface" object to its script. startShow stores a key and value and sets pageState to 2,
 * so every later onPageFinished passes them to the page's showStart function. The page can call
 * closeWebview to hide the view and notify the CallBack; a title containing "404" does the same.
 * The WebView is destroyed in onDestroy and set to null, and posted work checks for that null
 * before touching it.
 */
package com.calrovel.live.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calrovel.live.R;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.view.MyWebView;

import org.json.JSONObject;

public class ShowbiggrabWebFragment extends BaseFragment{

    private MyWebView webView;
    private AppInterface appInterface;
    /**
     * Starts at -1 and is set to 2 by startShow; nothing resets it, so from then on every page
     * load calls showStart.
     */
    private int pageState = -1;
    private String startKey,startValue;
    @SuppressLint("AddJavascriptInterface")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window settings go to the host activity and are skipped when the fragment is not
        // attached to one.
        if(getActivity()!=null) {
            getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@Nullable LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = null;
        // Without an inflater the method returns null and initView never runs, so webView stays
        // null.
        if(inflater!=null) {
            view = inflater.inflate(R.layout.fragment_webview, container, false);
            initView(view);
        }
        return view;
    }

    @SuppressLint("AddJavascriptInterface")
    private void initView(View view) {
        appInterface = new AppInterface(getContext());

        webView = (MyWebView) view.findViewById(R.id.webView);

        webView.setScrollContainer(false);
        webView.setScrollbarFadingEnabled(false);
        configWebView();

        // The page script reaches this object through the global name "appInterface".
        webView.addJavascriptInterface(appInterface, "appInterface");
        webView.getSettings().setDefaultTextEncodingName("utf-8");

        loadPage();
    }

    private void loadPage(){
        // The host depends on App.isTestServer.
        String showbiggrabView = (App.isTestServer?AppConfig.testHost:AppConfig.imageHost)+"/webview/showbiggrab";
        webView.loadUrl(showbiggrabView);
        webView.setVisibility(View.VISIBLE);
    }

    private ShowbiggrabWebFragment.CallBack callBack;

    public void setCallBack(ShowbiggrabWebFragment.CallBack callBack){
        this.callBack = callBack;
    }
    public interface CallBack{
        void onClose();
    }

    /**
     * If the view does not exist yet, only the values are stored; the first loadPage from initView
     * then finishes with pageState 2 and still calls showStart.
     */
    public void startShow(String startKey,String startValue){
        pageState =  2;
        this.startKey = startKey;
        this.startValue = startValue;
        if(webView!=null)
            loadPage();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void configWebView() {
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.getSettings().setJavaScriptEnabled(true);

        // These two settings exist only from API 16 on, so older devices skip them.
        if (Build.VERSION.SDK_INT >= 16) {
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
        }
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setAllowFileAccess(true);

        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // LOAD_NO_CACHE makes every loadPage fetch the page again instead of using a cached copy.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        //设置背景色
        webView.setBackgroundColor(0);

        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                switch (pageState){
                    case 2:
                        appInterface.showStart(startKey,startValue);
                        break;
                }
                if(webView!=null)
                    webView.invalidate();
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Any title containing "404", such as "404 Not Found", counts as a failed load and
                // closes the view.
                if (title.contains("404")) {
                    hideWebView();
                    if (callBack != null)
                        callBack.onClose();
                }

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
        // Drops pending messages and callbacks on the BaseFragment handler once the view is gone.
        handler.removeCallbacksAndMessages(null);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            // Once webView is null, the runnables posted by AppInterface and later onPageFinished
            // calls skip their work.
            if (webView != null) {
                webView.removeAllViews();
                webView.destroy();
                webView = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    private class AppInterface {
        private Context context;
        private AppInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        private void showStart(final String key,final String value){
            if (webView != null) {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (webView == null)
                            return;
                        String script = "showStart(" + JSONObject.quote(key) + "," + JSONObject.quote(value) + ")";
                        if (Build.VERSION.SDK_INT >= 19)
                            webView.evaluateJavascript(script, null);
                        else
                            webView.loadUrl("javascript:" + script);
                    }
                });
            }
        }
        @JavascriptInterface
        public void closeWebview(){
            if (webView != null) {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (webView == null)
                            return;
                        hideWebView();
                        if(callBack!=null)
                            callBack.onClose();
                    }
                });
            }

        }
    }
    /**
     * Callers must make sure webView is non-null; loading about:blank replaces the shown page
     * while the view is hidden.
     */
    public void hideWebView(){
        webView.setVisibility(View.GONE);
        webView.loadUrl("about:blank");
    }
}
