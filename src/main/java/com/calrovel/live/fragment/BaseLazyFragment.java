package com.calrovel.live.fragment;

/**
 * The base of the app's pages that live in tabs and pagers.
 */
public class BaseLazyFragment extends BaseFragment {
}
