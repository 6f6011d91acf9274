package com.calrovel.live.activity;

/**
 * The fragment host of {@link FragmentMgrActivity} over a see-through window (its theme in the
 * manifest).
 */
public class FragmentTransparentActivtiy extends FragmentMgrActivity {
}
