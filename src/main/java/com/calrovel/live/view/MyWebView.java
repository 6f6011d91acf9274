package com.calrovel.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The web view of the big-gift page (ShowbiggrabWebFragment's layout) and the room's web panels,
 * JavaScript switched on.
 */
public class MyWebView extends WebView {
    public MyWebView(Context context) {
        super(context);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
    }
}
