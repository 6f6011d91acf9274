package com.calrovel.live.activity;

/**
 * The page an advertising entry of the room lists opens: the web screen with the entry's link
 * ("msgBanner").
 */
public class AdWebViewActivity extends WebActivity {
}
