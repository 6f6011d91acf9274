/*
 * Abstract base activity that binds a view model to the screen and hands lifecycle, theme,
 * permission and event-bus work to an ActivityProxyImpl created at the start of creation. When a
 * view model exists, its toast data is shown with ToastUtil, and its loading flag shows or hides a
 * single LoadDialog that is created on first use and then reused. The lifecycle overrides also
 * report pause and resume to MobclickAgent and clear Glide's memory cache on destroy.
 */
package com.galmeto.base;

import android.app.Dialog;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.Observer;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.bumptech.glide.Glide;
import com.pince.frame.mvvm.FinalVMActivity;
import com.pince.frame.mvvm.architecture.BaseViewModel;
import com.pince.logger.LogUtil;
import com.pince.permission.PermissionHelper;
import com.pince.toast.ToastUtil;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity<M extends BaseViewModel> extends FinalVMActivity<M> implements IActivityProxy {

    private ActivityProxyImpl activityProxy = null;
    private LoadDialog loadDialog = null;


    @Override
    protected void onActivityCreateStart() {
        // The proxy is created before super.onActivityCreateStart, so the delegating methods below
        // never find it null, even if they are reached during the parent's setup.
        activityProxy = new ActivityProxyImpl(this);
        super.onActivityCreateStart();
        LogUtil.d("onCreate--> " + BaseActivity.class.getName());

        //toastObserver...
        if (viewModel != null) {
            // With this activity as the lifecycle owner, messages are delivered only while it is
            // at least started, and the observer is removed when it is destroyed.
            viewModel.getToastData().observe(this, new Observer<String>() {
                @Override
                public void onChanged(@Nullable String msg) {
                    ToastUtil.show(BaseActivity.this, msg);
                }
            });

            //loadingObserver...
            viewModel.getLoadingData().observe(this, new Observer<Boolean>() {
                @Override
                public void onChanged(@Nullable Boolean isShow) {
                    // The Boolean is auto-unboxed, so a null value throws NullPointerException;
                    // true shows the dialog with no message and false hides it.
                    if (isShow) {
                        showLoadDialog(null);
                    } else {
                        hideLoadDialog();
                    }
                }
            });
        }

    }


    @Override
    public <T> LifecycleTransformer<T> bindUntilEvent(@NonNull Lifecycle.Event event) {
        return activityProxy.bindUntilEvent(event);
    }


    @Override
    public void changeTheme() {
        activityProxy.changeTheme();
    }

    public LoadDialog getLoadDialog() {
        return loadDialog;
    }

    @Override
    public PermissionHelper getPermissionHelper() {
        return activityProxy.getPermissionHelper();
    }

    protected void hideLoadDialog() {
        // Dismisses only a dialog that was created and is on screen, so a call before any
        // showLoadDialog, or a second call in a row, does nothing.
        if (null != loadDialog && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }

    @Override
    protected boolean checkData(Bundle savedInstanceState) {
        // Returns true for every bundle, including null.
        return true;
    }

    @Override
    protected void onDestroy() {
        activityProxy.onDestroy();
        // Clears Glide's in-memory image cache for the whole application each time any activity is
        // destroyed, not only this activity's images.
        Glide.get(getApplicationContext()).clearMemory();
        super.onDestroy();

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        activityProxy.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        activityProxy.onResume();
    }


    @Override
    protected void onStart() {
        super.onStart();
        activityProxy.onStart();
    }

    @Override
    protected void onStop() {
        // The proxy is stopped before super.onStop, mirroring onStart, where it is started after
        // super.onStart.
        activityProxy.onStop();
        super.onStop();
    }

    @Override
    protected void preDestroy() {
        // Dismisses the loading dialog before teardown so it is not left showing on a finishing
        // activity.
        hideLoadDialog();
    }


    @Override
    public void registerEventBus(Object o) {
        activityProxy.registerEventBus(o);
    }

    @Override
    protected int requestNavigationIcon() {
        return R.drawable.btn_back_black;
    }

    @Override
    protected Drawable requestToolBarBackground() {
        // The drawable is resolved from requestToolBarBackgroundRes, so a subclass can change the
        // toolbar background by overriding only the resource id.
        return ContextCompat.getDrawable(this, requestToolBarBackgroundRes());
    }

    protected int requestToolBarBackgroundRes() {
        return R.drawable.base_shape_toolbar_bg;
    }

    protected void showLoadDialog(@Nullable String msg) {
        // The dialog is built once and reused, and showOnce runs on every request, so repeated
        // true values go to the same instance.
        if (loadDialog == null) {
            loadDialog = new LoadDialog(this);
        }
        loadDialog.showOnce(msg);
    }


    @Override
    public void unregisterEventBus(Object o) {
        activityProxy.unregisterEventBus(o);
    }

    /**
     * title是否居中
     */
    @Override
    protected boolean isTitleCenter() {
        return true;
    }

    @Override
    protected void initView(View rootView) {

    }

}
