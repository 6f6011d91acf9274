package com.calrovel.live.fragment;

/**
 * A fragment that loads when it is first seen: the first time its page shows, onFirstUserVisible
 * and onLazyLoad run; later showings run onVisibleAgain; every showing runs onFragmentVisible and
 * every hiding onInvisible.
 */
public class BaseLazyFragment extends BaseFragment {
    private boolean seen;
    private boolean visible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) {
            changeVisibility(isVisibleToUser);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint() && !isHidden()) {
            changeVisibility(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        changeVisibility(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        changeVisibility(!hidden && getUserVisibleHint());
    }

    private void changeVisibility(boolean nowVisible) {
        if (nowVisible == visible) {
            return;
        }
        visible = nowVisible;
        if (!nowVisible) {
            onInvisible();
            return;
        }
        if (!seen) {
            seen = true;
            onFirstUserVisible();
            onLazyLoad();
        } else {
            onVisibleAgain();
        }
        onFragmentVisible();
    }

    public void onFirstUserVisible() {
    }

    public void onLazyLoad() {
    }

    public void onVisibleAgain() {
    }

    public void onFragmentVisible() {
    }

    public void onInvisible() {
    }
}
