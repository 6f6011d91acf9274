/*
 * Abstract base fragment that, like the activity base, shows a view model's toast messages and
 * drives a single LoadDialog, created on first use, from the loading flag. It keeps the attached
 * context for MobclickAgent pause and resume reporting and pauses and resumes ImageLoader requests
 * with the fragment. It also offers EventBus register and unregister helpers that are safe to call
 * repeatedly.
 */
package com.galmeto.base;

import android.app.Dialog;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.support.annotation.Nullable;

import com.pince.frame.mvvm.FinalVMFragment;
import com.pince.frame.mvvm.architecture.BaseViewModel;
import com.pince.imageloader.ImageLoader;
import com.pince.toast.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment<M extends BaseViewModel> extends FinalVMFragment<M> {
    private LoadDialog loadDialog = null;
    protected Context mContext;


    protected void hideLoadDialog() {
        if (null != loadDialog && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored at attach so the analytics calls in onPause and onResume have a context to
        // report.
        this.mContext = context;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissed along with the view so the dialog does not stay on screen after the fragment's
        // UI is gone.
        hideLoadDialog();
    }

    @Override
    protected void onFragmentCreateStart() {
        super.onFragmentCreateStart();
        //toastObserver...
        if (viewModel != null) {
            viewModel.getToastData().observe(this, new Observer<String>() {
                @Override
                public void onChanged(@Nullable String msg) {
                    // The fragment is the lifecycle owner passed to observe, so messages arrive
                    // only while it is at least started.
                    ToastUtil.show(getActivity(), msg);
                }
            });

            //loadingObserver...
            viewModel.getLoadingData().observe(this, new Observer<Boolean>() {
                @Override
                public void onChanged(@Nullable Boolean isShow) {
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
    public void onPause() {
        // umeng
        MobclickAgent.onPause(mContext);
        // Image requests are paused before super.onPause and resumed after super.onResume, so
        // loading is held while the fragment is not resumed.
        ImageLoader.pauseRequests((Object) this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(mContext);
        ImageLoader.resumeRequests(this);
    }

    protected void registEventBus(
            final Object subscribe) {
        // The isRegistered check makes repeated calls harmless; EventBus throws if the same
        // subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(subscribe)) {
            EventBus.getDefault().register(subscribe);
        }
    }

    protected void showLoadDialog(@Nullable String msg) {
        if (loadDialog == null) {
            // The dialog is built on getActivity, so the first call must happen while the fragment
            // is attached.
            loadDialog = new LoadDialog(getActivity());
        }
        loadDialog.showOnce(msg);
    }

    protected void unregisterEventBus(
            final Object subscribe) {
        if (EventBus.getDefault().isRegistered(subscribe)) {
            EventBus.getDefault().unregister(subscribe);
        }
    }

}
