package com.calrovel.live.fragment;

/**
 * The logistics information pages; only the page last shown is known (read by the tab indicator).
 */
public class LogisticsInformationFragment extends BaseFragment {
    public static int currentPage;
}
