package com.pince.frame.mvvm.architecture;

import android.app.Application;
import android.arch.lifecycle.MutableLiveData;
import android.os.Bundle;

/**
 * Stand-in for the maker's framework (com.pince.frame): a view model with a toast-message and a
 * loading-flag live data, and access to the repositories.
 */
public class BaseViewModel extends VMSupport {
    private final MutableLiveData<String> toastData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> loadingData = new MutableLiveData<>();

    public BaseViewModel(Application application) {
        super(application);
    }

    public BaseViewModel(Application application, Bundle savedInstanceState) {
        super(application);
    }

    /** Loading flag: true shows the loading dialog, false hides it. */
    public MutableLiveData<Boolean> getLoadingData() {
        return loadingData;
    }

    /** Messages shown as toasts. */
    public MutableLiveData<String> getToastData() {
        return toastData;
    }

    public <T> T getService(Class<T> cls) {
        return ReposityManager.getInstance().obtainReposity(cls);
    }

    public <T> T getRepository(Class<T> cls) {
        return getService(cls);
    }
}
